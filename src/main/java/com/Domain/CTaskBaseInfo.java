/*
 * Keeps one shared table of tasks keyed by task ID, reached through getInstance, plus a separate
 * counter that add raises and countSubtract lowers. The counter is not tied to the table size:
 * adding a task whose ID is already present replaces the entry but still raises the count.
 */
package com.Domain;

import java.util.Hashtable;

/**
 * 任务信息类(单件)
 */
public class CTaskBaseInfo {
	private static CTaskBaseInfo _instance = null;
	private Hashtable<Integer, CTaskBase> _vList;
	private int m_nCount;
	
	/**
	 * 获得采集任务单件实例
	 * @return:CTaskBaseInfo 
	 */
	public static synchronized CTaskBaseInfo getInstance()
	{
		if(_instance == null){
			_instance  = new CTaskBaseInfo();
		}
		return _instance;
	}
	
	public CTaskBaseInfo(){
		m_nCount = 0;
		_vList = new Hashtable<Integer, CTaskBase>();
	}
	
	public int getSize(){
		return _vList.size();        
	}
	
	/**
	 * 计数值增1
	 */
	private synchronized void countAdd()
	{
		m_nCount++;
	}

	/**
	 * 获取计数器数值
	 * @return m_nCount int
	 */
	public synchronized int getCount()
	{
		return m_nCount;
	}
	
	/**
	 * 按任务号增加一条任务(同步添加)
	 * @param:CTaskBase pTaskBase 任务信息
	 */
	public synchronized void add(CTaskBase pTaskBase)
	{
		_vList.put(pTaskBase.getTaskID(), pTaskBase);
		countAdd();
	}
	
	/**
	 * 获取指定任务号的任务信息
	 * @param:taskid 任务号
	 * @return:CTaskBase 任务信息
	 */
	public synchronized CTaskBase get(int taskid)
	{
		return _vList.get(taskid);
	}
	
	/**
	 * 获取任务信息个数
	 * @return:nSize int
	 */
	public synchronized int size(){
		return _vList.size();
	}
	
	/**
	 * 计数值减1
	 */
	public synchronized void countSubtract()
	{
		m_nCount--;
	}

	/**
	 * Returns the live table; changes made through it do not touch the counter.
	 */
	public synchronized Hashtable<Integer, CTaskBase> get_vList() {
		return _vList;
	}

	public synchronized void set_vList(Hashtable<Integer, CTaskBase> list) {
		_vList = list;
	}
	
}
