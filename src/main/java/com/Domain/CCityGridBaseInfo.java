/*
 * Keeps one shared, process-wide store of per-city grid measurement data. Cities are held in a map
 * keyed by city ID, and a separate list records the IDs. Each city carries its coordinate bounds
 * and grid dimensions, plus a map from grid ID to that grid's sample tallies. Callers reach the
 * store through getInstance, read a city with GetCityInfo, and wipe everything with ClearNetData.
 */
package com.Domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CCityGridBaseInfo {
	public final static int Con_Div = 100;	 //每一个网格为100米
	public final static int Con_LevelCount = 5;  //电平级别
	public final static int Con_MrQulityCount = 4;  //质量级别
	public final static int Con_TrafficCount = 5;
	public final static        int	Con_NoiseCount = 4;
	public final static        int	Con_CiCount = 37;
	/**
	 * Created on the first getInstance call and then reused for the life of the process.
	 */
	private static CCityGridBaseInfo _instance= null;

	/**
	 * Sample tallies for one grid; each array slot counts samples in one bucket, so level arrays
	 * use indexes 0 to 4 and quality arrays use 0 to 3.
	 */
	class TMrItem
	{       
		public int grid_id;           	
		public int     nCount;           //采点总数	
		public int[]    rxlev_up_non_pc = new int[Con_LevelCount];		//rxlev_up 	非小邻区采点 
		public int[]    rxlev_down_non_pc = new int[Con_LevelCount];	// 	rxlev_down
		public int[]    rxlev_up_pc = new int[Con_LevelCount];	// 	rxlev_up 小邻区采点
		public int[]    rxlev_down_pc = new int[Con_LevelCount];	// 	rxlev_down
		public int[]    rxqual_full_up = new int[Con_MrQulityCount]; // rxqual_full_up 0-3档采点
		public int[]    rxqual_sub_up = new int[Con_MrQulityCount];
		public int[]    rxqual_full_down = new int[Con_MrQulityCount]; // rxqual_full_down 0-3档采点
		public int[]    rxqual_sub_down = new int[Con_MrQulityCount];
		public int   bts_power;    //	bts_power
		public int   ms_power;   //    ms_power  
		public int   PATH_BALANCE;   //    上下行路径损耗差数和
		public int   TIMING_ADVANCE;  // 	TIMING_ADVANCE
		public double   CI;     //	   各个grid内所有CI和
		public int   NOISERATE;      //    噪声
	};

	/**
	 * Describes one city's area and grid layout, and holds its per-grid tallies keyed by grid ID.
	 */
	class TCityGridInfo
	{ 
	public        int		 nStartID;
	public        String     sCityName;
	public        double	dMinLon;	//最小经度
	public        double	dMaxLon;	//最大经度
	public        double	dMinLat;	//最小纬度
	public        double	dMaxLat;	//最大纬度
	public        int		nMaxRow;	//行号
	public        int		nMaxCol;	//列号
	public		double 	dOffx;		//经度方向偏移量(米)
	public		double	dOffy;		//纬度方向偏移量(米)
	public       	int 		nGridCount;
	public Map<Integer, TMrItem> m_GridDataMap = 
		new HashMap<Integer, TMrItem>();
	};

	public  ArrayList<Integer> m_CityGridlst = new ArrayList<Integer>(); //设置的外链层ID	
	public Map<Integer,TCityGridInfo> m_CityGridMap = new HashMap<Integer,TCityGridInfo>();
	/**
	 * Synchronized so that two threads calling at the same time on first use still create only one
	 * instance.
	 */
	public static synchronized CCityGridBaseInfo getInstance(){
		if(_instance == null){
			_instance  = new CCityGridBaseInfo();
		}
		return _instance;
	}
	/**
	 * Walks the ID list to empty each city's grid map, so every listed ID is expected to have an
	 * entry in m_CityGridMap.
	 */
	public synchronized void ClearNetData()
	{
		for(int i = 0 ; i < m_CityGridlst.size(); i++ ) 
		{
			int nCityID = m_CityGridlst.get(i);
			TCityGridInfo pCityGridInfo = m_CityGridMap.get(nCityID);
			pCityGridInfo.m_GridDataMap.clear();
		}
		m_CityGridlst.clear();
		m_CityGridMap.clear();
	}
	/**
	 * Not synchronized; returns null when the ID has no entry.
	 */
	public TCityGridInfo GetCityInfo(int nCityID)
	{
		return m_CityGridMap.get(nCityID);
	}
}
