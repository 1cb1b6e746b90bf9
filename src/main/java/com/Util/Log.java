/*
 * Writes messages to the console or to a named file, and every public writer is synchronized on
 * the class so callers in one JVM do not interleave output. Each public method picks file or
 * console by whether logFile is null. File writes of messages go through printToFile, which first
 * calls createFile to check writability, roll an oversized file to a backup, or create the parent
 * directory.
 */
package com.Util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Calendar;

/**
 * 日志类，提供简单的日志管理
 */

public class Log {
	/**
	 * flag selects the outputs: 2 prints the raw msg to the console, 1 writes a time-prefixed copy
	 * to logFile (or to the console when logFile is null), and 3 does both, so flag 3 with a null
	 * logFile prints two lines; any other flag writes nothing.
	 */
	public static synchronized void printEvent(String msg,String logFile,int flag){
		if (flag == 2 || flag==3)
			System.out.println(msg);
		if( flag==1 || flag==3 ) {
			msg = "时间："+CTime.getTime(Calendar.MINUTE)+" 事件消息:  "+msg;
			if((logFile != null ))
				printToFile(msg,logFile);
			else
				print(msg);
		}
	}
	/**
	 * Unlike the other writers this opens the file without append, so each call replaces the
	 * file's contents with msg and a newline.
	 */
	public static synchronized void writeFile(String msg, String logFile){
		if((logFile != null ))
			printToFile(msg,logFile,false);
		else
			print(msg);
	}
  /**
   * 输出日志信息到文件或控制台
   * @param String msg 日志信息
   * @param String logFile 输出文件名称
   */
	public static synchronized void printState(String msg,String logFile){
		if((logFile != null )){
			printToFile(msg,logFile);
		}
		else
			print(msg);
	}
  /**
   * 输出异常信息到文件或控制台
   * @param Throwable e 异常信息
   * @param String msg 日志信息
   * @param String logFile 输出文件名称
   */
	public static synchronized void printError(Throwable e,String msg,String logFile){
		StringBuffer errors = new StringBuffer(100);
		errors.append("时间：");
		errors.append(CTime.getTime(Calendar.MILLISECOND));
		errors.append("消息：");
		errors.append(msg);
		errors.append(" Exception: ");
		// The stack trace is written only when a file is given; it is appended after the header
		// line through a separate writer, and a failure there is ignored.
		if( logFile != null ){
			printToFile(errors.toString().trim(),logFile);
			try{
			PrintWriter pw = new PrintWriter(new FileWriter(logFile,true),true);
			e.printStackTrace(pw);
			pw.close();
			}catch(Exception e1){}
		}else
			print(errors.toString().trim());
	}
	public static synchronized void printError(Throwable e,String msg,String logFile,boolean flag){
		if( flag==true )
			System.out.println(msg);
		printError(e,msg,logFile);
	}
	/**
	 * 功能描述:输出字符串到控制台
	 * @param String msg 日志信息
	 */
	private static void print(String msg){
		System.out.println(msg);
	}
	private static void printToFile(String msg,String logFile) {
		printToFile(msg, logFile, true);
	}
	/**
	 * 功能描述:输出日志信息到文件
	 * @param String msg 日志信息
	 * @param String logFile 文件名
	 */
	private static void printToFile(String msg, String logFile,boolean isAppend) {
		BufferedWriter mBufWriter = null;
		try {
			boolean isvalid = createFile(logFile);
			if( !isvalid )
				return;
			FileWriter fileWriter = new FileWriter(logFile,isAppend);
			mBufWriter = new BufferedWriter(fileWriter);
			mBufWriter.write(msg);
			mBufWriter.newLine();
			mBufWriter.flush();
			mBufWriter.close();
		} catch (Throwable ex) {
			try {
				mBufWriter.close();
			} catch (Throwable ex1) {}
		} 
	}
	public static boolean createFile(String fileName) throws Exception { 
		File file = new File(fileName);
		// A file under 1 MiB only has to be writable; a file of 1 GiB or more is copied to its
		// name plus _bak_ and the CTime.getTime(Calendar.MINUTE) value, then deleted and recreated
		// empty; any other case falls through to creating the parent directory.
		if( file.exists() && file.length()<1<<20 ){
			if( !file.canWrite() ) return false;
		}
		else if( file.exists() && file.length()>=1<<30 ){
			if( !file.canWrite() ) return false;
		    String bakFileName = fileName + "_bak_" + CTime.getTime(Calendar.MINUTE);
		    FileOutputStream ous = new FileOutputStream(bakFileName);
			FileInputStream inputStream = new FileInputStream(fileName);
			byte [] tmp = new byte[1024];
			int lenth = 0;
			while((lenth=inputStream.read(tmp))!=-1){
				ous.write(tmp,0,lenth);
			}
			ous.flush();
			ous.close();
			inputStream.close();
			file.delete();
			FileOutputStream ous1 = new FileOutputStream(fileName);
			ous1.flush();
			ous1.close();
		}
		else {
			String path = null;
			int firstSlash = fileName.indexOf(File.separatorChar);
			int finalSlash = fileName.lastIndexOf(File.separatorChar);
			// The directory comes from the separator positions, e.g. logs/app.log (one separator)
			// gives logs/ and /var/log/app.log gives /var/log.
			if( finalSlash!=0 ){
				if( finalSlash==1 )
					path = File.separator;
				else if( firstSlash == finalSlash )
					path = fileName.substring(0,finalSlash+1);
				else
					path = fileName.substring(0,finalSlash);
			}
			File dir = new File(path);
			dir.mkdirs();
		}
		return true;
	}
}
