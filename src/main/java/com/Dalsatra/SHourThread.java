/*
 * Runnable for hourly work; its run method currently does nothing.
 */
package com.Dalsatra;

/**
 * 小时资源的任务进行计算
 *
 */
public class SHourThread implements Runnable
{


	public void run() 
	{
	}
	
}
