/*
 * Scans files grouped by key for the task's source table and start time, stops if the scan is
 * empty or the file check returns true, then starts one thread per group and waits for all.
 */
package com.Dalsatra;

import com.Prilatia.AbstracCheck;
import com.Prilatia.FileFullCheck;
import com.Domain.CTaskBase;
import com.Util.CFile;

import java.util.HashMap;

/**
 * 1.设备名list集合
 *
 */
public class SMainThread
{
	/**
	 *对应任务
	 **/
	private CTaskBase pTaskBase;
	public void run()
	{
		// Without a task set through the setter, run does nothing.
		if(pTaskBase==null) return;
		/*扫描目录下所有设备目录*/
		HashMap groupfile=CFile.getFile(pTaskBase.getSrcTable(),pTaskBase.getStartTime());
		if(groupfile==null || groupfile.size()<=0) return;
		AbstracCheck filecheck= new FileFullCheck();
		if(filecheck.check())
		{
			return;
		}
		String []groupkeys=(String[])groupfile.keySet().toArray(new String[0]);
		Thread []SrGridThreads=new Thread[groupkeys.length];
		/*为每一个拓扑机组创建线程*/
		for(int i=0;i<groupkeys.length;i++)
		{
			String groupid=groupkeys[i];
			// The group key only names the thread.
			SrGridThreads[i]=new Thread(new SMachineThread(),"machinegroup_"+groupid);
			SrGridThreads[i].start();
		}
		for(int i=0;i<groupkeys.length;i++)
		{
			while(SrGridThreads[i].isAlive())
			{
			 }
		}
	}
	
	public CTaskBase getPTaskBase()
	{
		return pTaskBase;
	}
	
	public void setPTaskBase(CTaskBase taskBase)
	{
		pTaskBase = taskBase;
	}
}
