/*
 * Loads the enabled tasks assigned to this host from cfg_mrcal_task into the shared task list, and
 * attaches an hourly file collection to each task. The SQL column list is built per database
 * dialect, chosen from the configured driver name. It also finds the earliest hour stamp among
 * .txt files in a task's source directories, and runs update statements through DBAccess. Log file
 * names and the log display level are read from Config once, when the class loads.
 */
package com.DB;

import com.Domain.CTaskBase;
import com.Domain.CTaskBaseInfo;
import com.Util.CollectFile;
import com.Util.Config;
import com.Util.Log;

import java.io.File;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

/**
 * 读取任务表
 * 1、源路径、任务路径当前时间
 * 2、城市ID
 */
public class CReadTaskDB {

	
    private static Config config = Config.getInstance();
    private static String logFile = config.logFile;
    private static String errorFile = config.errorFile;


    
    public static String m_sMaxDateTime;
   
    private static int m_nShowLog = config.m_nShowLog;

    /**
     * 读取本机名对应的启用任务，加入任务列表
     */
    public synchronized static void getDBInfo(CTaskBaseInfo dbInfList) throws Exception {
        // Counts only rows that were added, so rows skipped for a null SRCTABLE are not included.
        int nTaskCount = 0;
        String sSrcTable;
        CTaskBase pTaskBase;
        StringBuffer sbSql = null;
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
    	   String strDriver = config.getProps().getProperty("Driver");
            // Only rows whose mrcal_name equals the local host name are selected, so each host
            // picks up only its own tasks.
            String strHostName= InetAddress.getLocalHost().getHostName();
           
            sbSql = new StringBuffer();
            sbSql.append("select task_id,");
            // The check is case-sensitive. For "oracle", starttime is aly_time as yyyymmddhh24,
            // and isrun is 1 when aly_time is null or at least 1/24 of a day (one hour) old. If
            // the driver matches neither dialect, no starttime or isrun column is added and
            // SRCTABLE follows task_id directly.
            if(strDriver.contains("oracle")){//距上次分析是否已满一小时
            	sbSql.append("to_char(a.aly_time,'yyyymmddhh24') as starttime,a.aly_time,");
                sbSql.append("a.city_id,city_name,");
                sbSql.append("case when aly_time is null then 1 when sysdate-aly_time>=1/24 then 1 else 0 end isrun,");
            }else if(strDriver.contains("sybase")){
            	// Builds the current date and hour as one string; the hour is padded to two
            	// digits, so hour 7 gives right('07',2) = "07".
            	sbSql.append("rtrim(convert(char,getdate(),112)) || right('0'+rtrim(convert(char,datepart(hour,getdate()))),2) starttime,a.aly_time,");
                sbSql.append("a.city_id,city_name,");
                sbSql.append("case when aly_time is null then 1 ");
                sbSql.append("     when datediff(hh,aly_time,getdate())>=1 then 1 ");
                sbSql.append("     else 0 end isrun,");
            }
            sbSql.append("SRCTABLE,vendor,ALY_SUC_TIME,timefiled,beginhour,skiphour,laghour,lagflag,lag_basetime,mrcal_name,mrcal_type,delfileflag");
            sbSql.append(" from cfg_mrcal_task a where is_used=1 and mrcal_name ='"+strHostName+"'" );
            sbSql.append(" order by a.aly_time");

            // Uses the shared static connection, which is why the finally block closes only the
            // result set and the statement.
            con = DBAccess.getConnection();
            Log.printEvent(" 任务SQL : " + sbSql.toString(), logFile, m_nShowLog);
            stmt = con.prepareStatement(sbSql.toString());
            rs = stmt.executeQuery();
            // The list is cleared only after the query succeeds, so a failed query leaves the
            // previous tasks in place.
            dbInfList.get_vList().clear();
            
            while (rs.next()) {
            	
                sSrcTable = rs.getString("SRCTABLE");
                if (sSrcTable == null) {
                    continue;
                }
                pTaskBase = new CTaskBase();
                // copyData must fill the task from the current row before CollectFile is built
                // from it.
                pTaskBase.copyData(rs);
                Log.printEvent("开始时间：" + pTaskBase.getStartTime(), logFile, m_nShowLog);
                CollectFile collectFile=new CollectFile(pTaskBase);
                pTaskBase.setHourFileList(collectFile);
               dbInfList.add(pTaskBase);
                
                nTaskCount++;
                pTaskBase = null;
            }
            Log.printEvent("共"+nTaskCount+"任务", logFile, m_nShowLog); 
            sbSql = null;
      
        } catch (Exception e) {
        	e.printStackTrace();
            Log.printError(e, "线程" + Thread.currentThread().getName() + "读取任务时出错！", errorFile, true);
            // The exception is logged and then rethrown, so callers see the failure.
            throw e;
        } finally {
            try {
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
            } catch (Exception e) {
                Log.printError(e, "线程" + Thread.currentThread().getName() + "读取任务退出时出错！", errorFile, true);
            }
            
           
        }
    }
    private List getsucesscollect()
    {
    	
		return null;
    	
    }
    /**
     * 从源目录下的txt文件名中取最早的时间
     * @param sSrcTbl 以分号分隔的源目录
     * @return yyyymmddhh，无txt文件时为null
     */
    public static String getStartTime(String sSrcTbl) {
        // Splits the input on ';' and skips entries that are not existing directories. Among .txt
        // names whose third '_' field has at least 10 characters, it keeps the smallest by string
        // order and returns its first 10 characters. For "a_b_1000000005.txt" and
        // "a_b_0900000009.txt" it returns "0900000009".
        File mrDir;
        File[] mrFiles;
        String strFileName;
        String strExt;
        String[] fields;
        String strRet = null;
        String[] strPaths = sSrcTbl.split(";");
        for (int i = 0; i < strPaths.length; i++){
            mrDir = new File(strPaths[i]);

            if (!mrDir.exists() || !mrDir.isDirectory()) {
                continue;
            }
            mrFiles = mrDir.listFiles();
            for (int j = 0; j < mrFiles.length; j++) {
                if (mrFiles[j].isFile()) {
                    strFileName = mrFiles[j].getName();
                    // With no dot, lastIndexOf gives -1 and Math.max makes the whole name the
                    // extension, so such files never match ".txt".
                    strExt = strFileName.substring(Math.max(0, strFileName.lastIndexOf(".")));
                    if (strExt.compareToIgnoreCase(".txt") == 0) {
                    	fields= strFileName.split("_");
                    	// fields[2] still carries the ".txt" suffix; for "a_b_1234567890.txt" it
                    	// is "1234567890.txt", and the final substring trims it to ten characters.
                    	if (fields.length < 3 || fields[2].length() < 10) continue;
                    	if (strRet == null) {
                            strRet = fields[2];//取此比较作为判断条件
                        } else {
                            strRet = (strRet.compareTo(fields[2])<0) ? strRet : fields[2];
                        }
                    }
                }
            }
        }

        return strRet == null ? null : strRet.substring(0, 10);//yyyymmddhh
    }

   
    /**
     * 直接执行不返回结果的SQL
     * 
     * @param sSql
     *            支持 insert update delete
     * @throws Exception
     */
    public synchronized static void executeUpdate(String sSql) throws Exception {
        // Each call goes through a new DBAccess, which runs the statement on the shared
        // connection.
        DBAccess dba = new DBAccess();
        dba.update(sSql);
    }
}
