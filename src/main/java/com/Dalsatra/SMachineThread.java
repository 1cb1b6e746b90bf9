/*
 * Runnable started per group by SMainThread; its run body is empty.
 */
package com.Dalsatra;

/**
 * 机组资源的任务分析
 *
 */
public class SMachineThread implements Runnable
{


	public void run() 
	{
		
	}

}
