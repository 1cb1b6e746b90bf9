/*
 * Builds and starts command lines for loading data files: bcp into a table, and an aldabex command
 * whose control, bad and log files share one path prefix. RunBcp and RunAldabex run their command
 * through BalySqlloadThread, while getBcpCmd and getAldabexCmd only return the string for the
 * caller to run. All connection settings come from the Config properties Url, User, Password and
 * Service. StreamGobbler reads a stream to its end.
 */
package com.DB;

import com.Util.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 通过bcp或sqlldr装载数据文件
 */
public class DBalySqlload {
	
	/**
	 * 用bcp将数据文件导入指定表
	 * @param strDataFile
	 * @param strTable
	 */
	public void RunBcp(String strDataFile, String strTable) {
        
    	
    	try
    	{    		
    		String strUrl = Config.getProps().getProperty("Url");
            // The database name is the text after the last '/' of Url, so ".../dbname" gives
            // "dbname"; with no '/', lastIndexOf is -1 and the whole Url is used.
            String strBase = strUrl.substring(strUrl.lastIndexOf("/")+1);
            String strUserName = Config.getProps().getProperty("User");
            String strPassword = Config.getProps().getProperty("Password");
            String strService = Config.getProps().getProperty("Service");
            String strLog = strDataFile + ".log";

            // Passing an array keeps each value as one argument. -t; sets ';' as the field
            // terminator, -r\n sets newline as the row terminator, -c selects character mode, and
            // -e writes errors to the data file name plus ".log".
            String[] cmd = {"bcp", strBase + ".." + strTable, "in", strDataFile, "-U" + strUserName, "-P" + strPassword, "-S" + strService, "-t;", "-r\\n", "-c", "-e", strLog};
            new BalySqlloadThread().runcmd(cmd);
    	}
        catch(Exception e)
        {
        	System.out.println("BCP Error:"+e.toString());
        }
    	
        
    }
	
	/**
	 * A non-empty SQLLDRCHARSET gives "CHARACTERSET <value> "; otherwise AL32UTF8 is used. The
	 * trailing space lets the clause be joined straight to the next one.
	 */
	public String getAldabexCharset() {
        String ret = "";

        String CHARACTERSET = Config.getProps().getProperty("SQLLDRCHARSET");
        if ((CHARACTERSET != null) && (CHARACTERSET.length() > 0)) {
            ret = "CHARACTERSET " + CHARACTERSET + " ";
        } else {
            ret = "CHARACTERSET AL32UTF8 ";
        }
        
        return ret;
    }
	
	/**
     * 在后台线程中执行sqlldr，控制、bad和log文件均为 sPath+strCtlNameHead 加扩展名
     * @param sPath
     * @param strCtlNameHead
     */
    public void RunAldabex(String sPath, String strCtlNameHead) {
        String strOracleBase = Config.getProps().getProperty("Service");
        String strOracleUserName = Config.getProps().getProperty("User");
        String strOraclePassword = Config.getProps().getProperty("Password");
        // sPath is joined directly to the head, so it must end with a separator; for "/d/V/12/"
        // and "t_Grid" this gives control=/d/V/12/t_Grid.ctl, bad=/d/V/12/t_Grid.bad and
        // log=/d/V/12/t_Grid.log.
        String cmd = String.format("aldabex userid=%s/%s@%s skip=1 control=%s%s.ctl bad=%s%s.bad log=%s%s.log errors=99", 
                strOracleUserName, strOraclePassword, strOracleBase, sPath, strCtlNameHead, sPath, strCtlNameHead, sPath, strCtlNameHead);
        try {
            
        	BalySqlloadThread bsqlthread = new BalySqlloadThread();       	
        	bsqlthread.setExeccmd(cmd);
        	// Returns right after starting the thread; the caller is not told how the load ends.
        	bsqlthread.start();
           
        } catch (Exception ex) {
        	System.out.println("process function:loader execute exception"+ex.toString());
        }
    }
	
    /**
     * Reads the stream line by line to its end and discards every line.
     */
    class StreamGobbler extends Thread {
        InputStream is;
        String type;

        StreamGobbler(InputStream is, String type) {
            this.is = is;
            this.type = type;
        }

        public void run() {
            try {
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line = null;
                // 读空输出流，避免子进程阻塞
                while ((line = br.readLine()) != null) {

                }
            } catch (IOException ioe) {
                // Read errors are only printed, and the thread then ends.
                ioe.printStackTrace();
            }
        }
    }
    public String getBcpCmd(String strDataFile, String strTable) {
        String ret=""; 
    	try
    	{    		
    		String strUrl = Config.getProps().getProperty("Url");
            String strBase = strUrl.substring(strUrl.lastIndexOf("/")+1);
            String strUserName = Config.getProps().getProperty("User");
            String strPassword = Config.getProps().getProperty("Password");
            String strService = Config.getProps().getProperty("Service");
            String strLog = strDataFile + ".log";

           // Unlike the array form in RunBcp, this string puts the data file path in quotes. If
           // any step throws, for example because Url is missing, the empty string is returned.
           ret= String.format("bcp %s..%s in \"%s\" -U%s -P%s -S%s -t; -r\\n -c -e %s", strBase, strTable, strDataFile, strUserName, strPassword, strService, strLog);
        
    	}
        catch(Exception e)
        {
        	System.out.println("BCP Error:"+e.toString());
        }
    	return ret;

        
    }
    
    public String getAldabexCmd(String sPath, String strCtlNameHead) {        
    	String ret="";
        String strOracleBase = Config.getProps().getProperty("Service");
        String strOracleUserName = Config.getProps().getProperty("User");
        String strOraclePassword = Config.getProps().getProperty("Password");
        try {
        // Uses the same format as RunAldabex, so both build the same command for the same
        // arguments; ret stays empty only if formatting throws.
        ret = String.format("aldabex userid=%s/%s@%s skip=1 control=%s%s.ctl bad=%s%s.bad log=%s%s.log errors=99", 
                strOracleUserName, strOraclePassword, strOracleBase, sPath, strCtlNameHead, sPath, strCtlNameHead, sPath, strCtlNameHead);
              
        } catch (Exception ex) {
            System.out.println("BCP Error:"+ex.toString());
        }
    return ret;
    }
}
