/*
 * Starts either a one-off grid calculation for a single city or an endless scheduler, depending on
 * the command-line arguments. In scheduling mode each round runs CCalculateThread to completion,
 * then loads tasks from the database into the CTaskBaseInfo singleton. It then starts or restarts
 * one CCalMrGridThread per task ID, capped by the MaxThread setting, and sleeps before the next
 * round. The map from task ID to thread lives across rounds, so a task whose thread is still
 * working is not started twice.
 */
package com.Galmenix;

import com.DB.CReadTaskDB;
import com.Domain.CTaskBase;
import com.Domain.CTaskBaseInfo;
import com.Util.Config;
import com.Util.Log;
import com.Util.UtilFace;
import com.Util.WorkdateService;

import java.util.Date;
import java.util.HashMap;

public class CMainThread
{
	/**
	 * Read once when the class loads, so later changes to the Config instance are not seen by the
	 * scheduler.
	 */
	private static Config config=Config.getInstance();
	private static int m_nchourfilecount=config.m_nCHourFileCount;
	private  String logFile = config.logFile;
	private  String errorFile = config.errorFile;
	public static void main(String[] args)
	{
	         // With no arguments the scheduler runs in mode "s". With one argument that has a
	         // comma after its first character it is a single-city run. Any other single argument
	         // is the mode, and with two or more the second is passed as sCalCount.
	         if(args.length<1)
	         {
	        	 (new CMainThread()).startSystem("s","1");
	         }
	         else if(args.length==1 && args[0].indexOf(',')>0)
	         {
	        	 (new CMainThread()).startsinglefile(args[0]);
	         }
	         else if(args.length==1)
	         {
	        	 (new CMainThread()).startSystem(args[0],"1");
	         }
	         else if(args.length>=2)
	         {
	           (new CMainThread()).startSystem(args[0],args[1]);
	         }	
	}
	 /** 启动单个城市*/
	 public void startsinglefile(String args)
	 {
        try{
        	 // Polling isAlive every 2000 ms means the grid calculation below only begins after
        	 // CCalculateThread has finished.
        	 Thread pCalculateThread =new Thread(new CCalculateThread(),"CalculateThread");
        	 pCalculateThread.start();
        	 while(pCalculateThread.isAlive())
        	 {
        		 Thread.sleep(2000);
        	 }	
        }catch( Exception e)
        {
      	   e.printStackTrace();
         }
          // The argument fields are, in order, city ID, city name, vendor, start time and a fifth
          // value for run_sigle, for example "310,Name,Vendor,2009042209,x". Fewer than five
          // fields throws ArrayIndexOutOfBoundsException, which is not caught here.
          CTaskBase taskbase=new CTaskBase();
          String[] paras= args.split(",");
          taskbase.setCityID(UtilFace.parseInt(paras[0]));
          taskbase.setCityName(paras[1]);
          taskbase.setVendor(paras[2]);
          taskbase.setStartTime(paras[3]);
          taskbase.setMrcaltype(1);
         /*启动栅格计算*/
           CCalMrGridThread pCalMrGridThread = new CCalMrGridThread(taskbase);
           // run_sigle is called directly rather than through start, so the calculation runs on
           // the calling thread and the method returns only when it ends.
           pCalMrGridThread.run_sigle(paras[4]);
     }
	 
	 /**
	  * Only mode "S", in either case because of the upper-casing, does any work; every other value
	  * returns at once.
	  */
	 public void startSystem(String para,String sCalCount)
	    {
	    	try
	        {
	        	if(para!=null)
	        	{
	        		para=para.toUpperCase();
	        	}
	        	/*并发计算处理*/
	    		if(para!=null ) 
	    		if( "S".equals(para))
	    		{
	    		     int threadCounts=1;
	    				/*得到系统可以开多少线程*/
	    			 		String maxTcounts=Config.getProps().getProperty("MaxThread");
	    			 		// Defaults to 6 live calculation threads; a non-numeric MaxThread is
	    			 		// logged and the 6 is kept.
	    			 		int maxtcount=6;

	    			 		try
	    			 		{
	    			 			if(maxTcounts!=null && !"".equals(maxTcounts))
	    			 			{
	    			 			   maxtcount=Integer.parseInt(maxTcounts);
	    			 			}
	    			 		}
	    			 		catch(Exception e)
	    			 		{
	    			 			Log.printEvent("最大线程数属性值(MaxThread)配置错误或未配置",Config.getInstance().logFile,Config.getInstance().m_nShowLog);
	    			 		}
	    			 		// Keyed by task ID and holding the last thread started for it. Entries
	    			 		// are replaced on restart, never removed.
	    			 		HashMap<Integer,Thread> mrGridThreads=new HashMap<Integer,Thread>();
	    			 		CCalMrGridThread pCalMrGridThread;
	    			 		CTaskBaseInfo taskInfo = CTaskBaseInfo.getInstance();
	    			 		while(true)
	    			 		{
	    			 		  try
	    			 		  {
	    			 			System.out.println("扫描城市栅格线程开始");
	    			 			 Thread pCalculateThread =new Thread(new CCalculateThread(),"CalculateThread");
	    			 			 pCalculateThread.start();
	    			 			 while(pCalculateThread.isAlive())
	    			 			 {
	    			 				 Thread.sleep(2000);
	    			 			 }
	    			 			 System.out.println("扫描城市栅格线程结束");
	    			 			 System.out.println("Current Thread Count:"+Thread.activeCount());
	    			 			
	    			 			 /*从数据库中拿出一批合格的任务来计算*/
	    			 			  CReadTaskDB.getDBInfo(taskInfo);
	    			 			  // The keys are copied into an array before the loop walks the
	    			 			  // tasks.
	    			 			  Integer[] taskkeys=taskInfo.get_vList().keySet().toArray(new Integer[0]);
	    			 			 for(int i=0;i<taskkeys.length;i++)
	    			 			 {
	    			 				CTaskBase taskbase=taskInfo.get(taskkeys[i]);
	    			 				 
	    			 				// A task whose registered thread still reports isIswork is
	    			 				// only logged as active and is not touched this round.
	    			 				if(mrGridThreads.containsKey(taskbase.getTaskID()) &&  (pCalMrGridThread=(CCalMrGridThread)mrGridThreads.get(taskbase.getTaskID())).isIswork( ))
	    			 				{
	    			 					  Log.printEvent("线程"+taskbase.getTaskID()+";"+";active ",logFile,1);
	    			 				}
	    			 				else
	    			 				{
	    			 					/*任务延时*/
	    			 					if(taskbase.getLagflag()==1)
	    			 					{
	    			 						// With lag flag 1, a non-null hour-file list and fewer
	    			 						// files than CollectHourFileCount, the task waits
	    			 						// until its analysis time plus laghour*3600 has
	    			 						// passed. For example, analysis time 10:00 with
	    			 						// laghour 2 is held back while compare against now
	    			 						// stays positive. A null list or enough files lets it
	    			 						// start at once.
	    			 						System.out.println(taskbase.getTaskID()+";比较延时;"+"文件个数"+(taskbase.getHourFileList()==null?0:taskbase.getHourFileList().size())+";应有文件个数"+m_nchourfilecount);
	    			 						/*判断文件是否够*/
	    			 						if(taskbase.getHourFileList()!=null && taskbase.getHourFileList().size()<m_nchourfilecount )
	    			 						{
	    			 						    Date cprdate=WorkdateService.adddate(WorkdateService.parsedatetime(taskbase.getM_alytime()),taskbase.getLaghour()*3600);
	    			 						    System.out.println(taskbase.getTaskID()+";lagtime="+cprdate+";datecompar"+WorkdateService.compare(cprdate,WorkdateService.getcurDate()));
	    			 						    /*判断时间是否到*/
	    			 						    if(WorkdateService.compare(cprdate,WorkdateService.getcurDate())>0)
	    			 						    {
	    			 						    	    Log.printEvent("线程"+taskbase.getTaskID()+";"+" 时间 "+taskbase.getStartTime()+" 未到延时执行时间",Config.getInstance().logFile,Config.getInstance().m_nShowLog);
	    				       	 			 		      continue;
	    			 						    }
	    			 						    
	    			 						}
	    			 					}
	    			 				   /*运行中的计算线程数已达最大线程数则等下一轮*/
	    			 				   threadCounts=0;
	    			 				   // Live threads are recounted for each task. If six are
	    			 				   // alive and maxtcount is 6, this task is skipped and picked
	    			 				   // up again in a later round.
	    			 				   for(Thread pThread:mrGridThreads.values()) if(pThread.isAlive()) threadCounts++;
	    			 				   if(threadCounts>=maxtcount) continue;
	    			 				   // An unseen task ID gets a new thread, registered in the
	    			 				   // map before it starts.
	    			 				   if(!mrGridThreads.containsKey(taskbase.getTaskID()))
	    			 					{
	    			 						 pCalMrGridThread = new CCalMrGridThread(taskbase);
	   								  		 mrGridThreads.put(taskbase.getTaskID(), pCalMrGridThread);
	   								  		Log.printEvent("线程"+taskbase.getTaskID()+";"+"beginstart ",logFile,1);
	   								  		pCalMrGridThread.start();
	    							  	}
	    			 					else
	    			 					{
	    			 						  pCalMrGridThread=(CCalMrGridThread)mrGridThreads.get(taskbase.getTaskID());
	    			 							if(!pCalMrGridThread.isIswork())
	    			 							{
	    			 								Log.printEvent("线程"+taskbase.getTaskID()+";"+"restart ",logFile,1);
	    			 								// A finished Thread cannot be started again, so an
	    			 								// idle task gets a fresh CCalMrGridThread that
	    			 								// replaces the old map entry.
	    			 								pCalMrGridThread = new CCalMrGridThread(taskbase);
	    			 								mrGridThreads.put(taskbase.getTaskID(), pCalMrGridThread);
	    			 								pCalMrGridThread.start();
	    			 							} 
	    			 					 }
	    			 				}
	    			 			 }
	    			 		  }
	    			 		  catch(Exception e)
	    			 		  {
	    			 			  /*本轮出错不结束调度，下一轮再扫描*/
	    			 			  e.printStackTrace();
	    			 			  // An exception here ends only this round; the while loop carries
	    			 			  // on to the pause and the next scan.
	    			 			  Log.printError(e,"扫描任务出错！",errorFile,true);
	    			 		  }
	    			 			 // Two 120000 ms sleeps with a gc after each make about four
	    			 			 // minutes between rounds, on top of the CCalculateThread run. An
	    			 			 // interrupt during these sleeps is outside the inner try and ends
	    			 			 // the scheduler through the outer catch.
	    			 			 for(int i=0;i<2;i++)
	   	    				     {
		    				      	 Thread.sleep(120000);
		    				      	 System.gc();
	   	    				     }
	    			 		}
	    		 }	    
	        }
	    	catch( Exception ex)
	        {
	            ex.printStackTrace();
	        }
	    }
}
