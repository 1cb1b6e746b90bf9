/*
 * Holds run settings read from ./config/props.properties as a lazily created singleton. The
 * constructor reads each key with a default, parses the numbers and clamps the sleep time and run
 * hour. getProps reloads the file on every call, so direct callers always see its current
 * contents.
 */
package com.Util;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * 配置文件管理模块
 */

public class Config {
	private static Config _instance = null;
	private static String separator = System.getProperty ("file.separator");
	/**
	 * Relative to the working directory, so the config folder must sit under the directory the
	 * program is started from.
	 */
	private static String initPath = "." + separator+"config"+separator ;
	
	/** 是否显示日志 1 显示
	 * 0 不显示
	 * **/
	public int m_nShowLog = 1;
	
	/** CalculateThread的Sleep值 */
	public int calculateSleepTime = 15;
	/** 删除表时的 SleepTime */
	public int deltableSleepTime = 300000;
	/** 日志文件名，记录运行日志 */
	public String logFile = null;
	/** 错误文件名，记录错误信息 */
	public String errorFile = null;
	/**清除处理的日志*/
	public String DellogFile = null;
	/** 运行时间点 */
	public  int nRunHour = 2;
	/** Properties 配置文件相关实例 */
	public Properties props = null;
	/** 目前系统路径 */
	public static String g_scurPath = "." + separator;
	/**
	 * 工参向量大小
	 */ 
	public int m_nVectorSize=100;
	/** 计算类型 */
	public int m_nCalType =3;
	
	/** 保存小时表数 */
	public int m_nRefreshNeihour=8;
	
	/** 计算全网模式 0单城市 1全网 */
	public int m_nCalSwitch=0;
	
	/** 导入个数*/
	public int m_nTestCount = 50000;
	
	
	/** 剖分级别 */
	public int m_nCalLevel =4;
	
	/**应收集小时文件数*/
	public int m_nCHourFileCount = 1;
	/**数据源1:表示文件 2：表示数据库*/
	public int m_iDataSrc;
	
	/**最大sqlldr进程数*/
	public int m_nMaxAldabexCount = 4;
	
	/**是否删除栅格*/
	public boolean deleteGrid=false;
	
	/**
	 * The constructor overwrites the field initialisers, for example m_nCalType becomes 1 and
	 * m_nRefreshNeihour 7 when their keys are absent. A non-numeric value for a key parsed outside
	 * the try below throws NumberFormatException out of getInstance.
	 */
	private Config() {
		props = getProps();
		logFile = props.getProperty("logFile", "coll_log.log");
		errorFile = props.getProperty("errorFile", "coll_err_log.log");
		DellogFile = props.getProperty("DelFile", "del_log.log");
		calculateSleepTime = Integer.parseInt(props.getProperty("calculateSleepTime","10000"));
		m_nVectorSize=Integer.parseInt(props.getProperty("VectorSize","100"));
		m_nCalType=Integer.parseInt(props.getProperty("CalType","1"));
		m_nCalLevel=Integer.parseInt(props.getProperty("CalLevel","4"));
		m_nRefreshNeihour=Integer.parseInt(props.getProperty("RreshNeiHour","7"));
		m_nCalSwitch=Integer.parseInt(props.getProperty("IsCalSwitch","0"));
		m_nShowLog=Integer.parseInt(props.getProperty("ShowLog","1"));
		// A bad value in this block stops the parses after it: m_nTestCount is set to 500000 and
		// fields not yet reached keep their initialisers, such as m_nMaxAldabexCount 4.
		try
		{
			String delgrid=props.getProperty("DeleteGrid","0");
			// DeleteGrid is true only for "1" or "true" in any case; anything else keeps false.
			if("1".equalsIgnoreCase(delgrid) || "true".equalsIgnoreCase(delgrid))
			{
				this.deleteGrid=true;
			}
			System.out.println(this.m_nCHourFileCount+"="+props.getProperty("CollectHourFileCount"));
			m_nCHourFileCount=Integer.parseInt(props.getProperty("CollectHourFileCount","1"));
			m_nTestCount=Integer.parseInt(props.getProperty("TestCount","500000"));
			m_nMaxAldabexCount=Integer.parseInt(props.getProperty("MaxAldabexCount","4"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
			m_nTestCount=500000;
		}
		if (calculateSleepTime > 1800000)
		{
			// 如果超过30分钟则默认30分钟
			calculateSleepTime = 1800000;
		}
   	    nRunHour = Integer.parseInt(props.getProperty("runHour", "2"));
   	    // Values above 23 fall back to hour 2; negative values are not checked.
   	    if(nRunHour>23)
		{
			nRunHour=2;
		}
		m_iDataSrc=Integer.parseInt(props.getProperty("DataSrc","1"));
	} 

	/**
	 * 获取属性对象
	 * @return Properties
	 */
	public static synchronized Properties getProps() {
		// A missing or unreadable file is printed and yields an empty Properties, so every lookup
		// falls back to its default.
		File f = new File(initPath + "props.properties");
		Properties prop = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(f);
			prop.load(fis);
			fis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				if (fis != null)
					fis.close();
			} catch (Exception e) {
			}
		}
		return prop;
	}

	/**
	 * The lock on the class makes concurrent first calls share a single instance.
	 */
	public static synchronized Config getInstance() {
		if (_instance == null)
			_instance = new Config();
		return _instance;
	}
	
	public static void main (String[] args) {
		Config ts = Config.getInstance ();
		System.out.println(ts.deleteGrid);
	}
}
