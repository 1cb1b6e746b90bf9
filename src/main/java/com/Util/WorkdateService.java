/*
 * Static date and time helpers for getting the current time, shifting a Date by seconds,
 * formatting and parsing with fixed or given patterns, and comparing times at minute precision or
 * against a working-hours window. Each formatting or parsing method assigns a new SimpleDateFormat
 * to the shared static format field just before using it, so the field holds the pattern of the
 * most recent call.
 */
package com.Util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WorkdateService {
	   private static SimpleDateFormat format;
	   private static String formatlongstr="yyyy-MM-dd HH:mm:ss";
	   private static String formattimestr="HHmmss";
	   private String sendtime;

	   public static String getcurDatestr(){
	    format = new SimpleDateFormat(formatlongstr);
	    Calendar calendar = Calendar.getInstance();
	    return format.format(calendar.getTime());
	   }
	   /*
	   methodname:getcurDate
	   param:none
	   return:Date
	   desc:获取系统当前日期
	   */
	   public static Date getcurDate(){
	    Calendar calendar = Calendar.getInstance();
	    return calendar.getTime();
	   }
	   /*
	   methodname:adddate
	   param:cdate Date
	         amount seconds
	   return:Date
	   desc:返回当前参数加上amount秒后的日期
	   */
	   public static Date adddate(Date cdate,long amount){
	    // amount is in seconds and is multiplied by 1000 before being added to the millisecond
	    // time, so amount 90 moves the date 90000 ms later and a negative amount moves it earlier.
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTime(cdate);
	    calendar.setTimeInMillis(calendar.getTimeInMillis()+amount*1000);
	    return calendar.getTime();
	   }
	   
	   public static int compare(Date date1, Date date2){
		   // Both dates are reduced to yyyyMMddHHmm numbers, so seconds are ignored: two times
		   // within the same minute give -1, as an earlier date1 does; 1 means date1 falls in a
		   // later minute, and 0 is returned only if formatting or parsing throws.
		   format = new SimpleDateFormat("yyyyMMddHHmm");
		   int ret=0;
		   try {
			    String d1str= format.format(date1);
			    String d2str= format.format(date2);
			    System.out.println("compare:"+d1str+ "  : "+d2str);
		        if( Long.parseLong(d1str)>Long.parseLong(d2str) )
		        	ret=1;
		        else
		        	ret=-1;
		   }catch (Exception ex){
			    
		   }
		   return ret;
	   }
	   /*
	   methodname:subdate
	   param:cdate Date
	         amount seconds
	   return:Date
	   desc:返回当前参数减去amount秒后的日期
	   */
	   public static Date subdate(Date cdate,long amount){
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTime(cdate);
	    calendar.setTimeInMillis(calendar.getTimeInMillis()-amount*1000);
	    return calendar.getTime();
	   }
	   /*
	   methodname:checkWorkTime
	   param:btime 起始时间   六位（HHMM00）
               etime      结束时间
	         curtime    检测时间
	   return:==true(在正常时间内)   
	          ==false(超出正常时间) 
	   desc:检测是否超出正常工作时间
	   */
	   public static boolean checkWorkTime(int btime,int etime,Date curtime){
	    // curtime becomes a six-digit HHmmss integer, e.g. 09:30:15 gives 93015; both bounds are
	    // exclusive, so with btime 90000 and etime 180000, exactly 09:00:00 returns false and
	    // 09:00:01 returns true.
	    format = new SimpleDateFormat(formattimestr);
	    String curtimestr = format.format(curtime);
	    int curinttime;
	    try{
	      curinttime=Integer.parseInt(curtimestr);
	    }catch(Exception e){
	      System.out.println("checkworktime:"+e.toString());
	      return false;
	    }
	    System.out.println("checkworktime:"+curinttime);
	    if(curinttime>btime && curinttime<etime)
	      return true;
	    else
	      return false;
	   }
	   /*
	   methodname:formatdate
	   param:Date
	   return:datetime format string
	   desc:根据预定义格式串格式化传入日期,返回日期字符串"yyyy-mm-dd hh:mm:ss"
	   */
	   public static String formatdate(Date date){
	    format = new SimpleDateFormat(formatlongstr);
	    return format.format(date);
	   }
	   
	   public static boolean isdate(String date){
		format = new SimpleDateFormat("yyyy-MM-dd");
		// SimpleDateFormat is lenient by default and parse(String) may stop before the end of the
		// text, so this returns true whenever the start of the string reads as yyyy-MM-dd.
		try{ 
  		    format.parse(date);
  		    return true;
  		}catch (Exception ex){
  			return false;  			
  		}
	   }
	   /*
	   methodname:formatdate(Date,String)
	   param:Date
	   return:datetime format string
	   desc:根据传入格式串格式化传入日期,返回日期字符串
	   */
	   public static String formatdate(Date date,String formatstr){
	    format = new SimpleDateFormat(formatstr);
	    return format.format(date);
	   }
	   /*
	   methodname:parsedatetime
	   param:datetime
	   return:Date
	   desc:将传入的时间字符串解析成日期
	   */
	   public static Date parsedatetime(String datetime){
	    Date date;
	    try{
	      // Expects yyyy-MM-dd HH:mm:ss; on failure the stack trace is printed and null is
	      // returned, so callers must check for null.
	      format = new SimpleDateFormat(formatlongstr);
	      date=format.parse(datetime);
	    }catch(Exception fe){
	      fe.printStackTrace();
	      return null;
	    }
	    return date;
	   }
	   

       public static Date parsedate(String datetime){
	    Date date;
	    try{
	      format = new SimpleDateFormat("yyyy-MM-dd");
	      date=format.parse(datetime);
	    }catch(Exception fe){
	      fe.printStackTrace();
	      return null;
	    }
	    return date;
	   }

	   public static void main(String[] args) {
	    getcurDate();
		try {
			  // Demo only: prints the compare result for two parsed times and shows zero padding,
			  // where 10 formats as 00010.
			  DecimalFormat d = new DecimalFormat("00000");
		      format = new SimpleDateFormat(formatlongstr);
			  System.out.println("compare="+compare(format.parse("2009-04-01 00:00:00"),
			    		  format.parse("2009-04-07 02:00:00")) );
			  System.out.println(d.format(10L));
			  
		} catch (Exception e) {
			  e.printStackTrace();
		}

	   }
	   
	   public static boolean checkmaxtime(Date occurtime,Date curtime,long maxlong){
	    // The gap is in milliseconds and the test is strict: with maxlong 60000, a gap of 61000
	    // returns true and exactly 60000 returns false; a curtime earlier than occurtime gives a
	    // negative gap and false.
	    long subtime=curtime.getTime()-occurtime.getTime();
	    if(subtime>maxlong)
	      return true;
	    else
	      return false;
	   }
	   


}
