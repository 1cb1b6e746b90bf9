/*
 * Aggregates measurement records for one city and one task hour into per-grid, per-cell and
 * per-neighbour statistics, then bulk-loads them into database tables. run() picks a path from the
 * task's calculation type. It refreshes the city's configured neighbour relations in
 * CCalculateThread's static maps and loads the city's grid geometry. It then reads records from
 * text files or a source table and feeds each one to the grid, dimension and switch accumulators
 * that the configuration enables, optionally archiving raw lines through MRWriter. Afterwards the
 * accumulated maps are written as pipe-delimited .dat files with loader control files, logs are
 * inserted, the task row is advanced, and ClearNetData releases all per-run state.
 */
package com.Galmenix;

import cn.uway.mrfile.write.MRWriter;

import com.DB.BalySqlloadThread;
import com.DB.CReadTaskDB;
import com.DB.DBAccess;
import com.DB.DBalySqlload;
import com.Domain.CTaskBase;
import com.Domain.CTaskBaseInfo;
import com.Public.CMapLonLat;
import com.Util.CTime;
import com.Util.CollectFile;
import com.Util.Config;
import com.Util.Log;
import com.Util.WorkdateService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CCalMrGridThread extends Thread
{
	/**
	 * Grid cell edge length in the units returned by CMapLonLat.distance; LoadCityGridBaseInfo
	 * divides each city edge by it and rounds up, so an edge of 2,350 gives ceil(23.5) = 24 cells.
	 */
	public final static int Con_Div = 100;	//栅格精度
	/**
	 * Progress interval for GetDataFromDB: an "already collected" line is logged every 50,000
	 * rows.
	 */
	public final static int con_mrgrid_sqlloadcount = 50000;//阀值
	public final static int con_city_sqlloadcount = 100000;//阀值
	
	/**
	 * Four thresholds in Con_ArrRxLevel split levels into five ranges, so each level histogram in
	 * TMrItem has five buckets.
	 */
	public final static int Con_LevelCount = 5;		//场强个数
	/**
	 * GetQulityIndex compares against the first three entries of Con_ArrMrQulityLevel, which gives
	 * indexes 0 to 3 and therefore four buckets.
	 */
	public final static int Con_MrQulityCount = 4; //MR质量个数
	public final static int Con_TrafficCount = 5;	//业务量强度个数
	public final static int Con_NoiseCount = 4;	//噪声水平个数
	public final static int Con_CiCount = 37;		//CI值个数
	
	/**
	 * GetLevelIndex returns the first k whose threshold is above the value: -95 gives 0, -88 gives
	 * 1, -81 gives 2, -76 gives 3, and -75 or stronger gives 4.
	 */
	static public int Con_ArrRxLevel[] = {-90,-85,-80,-75};				//场强分级
	/**
	 * Quality buckets use "less than or equal": 0 gives 0, 1 to 3 give 1, 4 and 5 give 2, and
	 * anything above 5 gives 3; the last entry, 7, is never consulted.
	 */
	static public int Con_ArrMrQulityLevel[] = {0,3,5,7};				//MR质量分级
	/**
	 * Bounds for GetTrafficIndex applied to a grid's record count: 0 maps to 0, 1 to 1999 to 1,
	 * 2000 to 4999 to 2, 5000 to 9999 to 3, and 10000 or more to 4.
	 */
	static public int Con_ArrTraffic[] = {0,2000, 5000, 10000};				//业务量强度分级
	/**
	 * Bounds for GetNoiceIndex applied to the noisy share of a grid's records: 0 maps to 0, below
	 * 0.15 to 1, below 0.3 to 2, and 0.3 or more to 3.
	 */
	static public double Con_ArrnoiseLevel[] = {0, 0.15, 0.3};				//噪声水平分级
	public static int MR_TestCount = 50000;
	/**
	 * MR_MachineCount times MR_FileCount (16) is the file-count threshold at which GetDataFromFile
	 * switches the per-file log flag from 0 to 1.
	 */
	public static int MR_MachineCount = 4;
	public static int MR_FileCount = 4;
	/**
	 * Shared by all instances; stopThread clears it only after the CTaskBaseInfo queue has
	 * drained.
	 */
	private static boolean flag = true;
	
	/**
	 * Per-grid accumulator. The arrays count records per level or quality bucket. The power, path
	 * balance and TA fields hold running sums until InsertMrGridToTable divides them by nCount in
	 * place.
	 */
	class TMrItem
	{
		/**
		 * Zero-based row-major cell index (row * nMaxCol + column); nStartID is added only when
		 * the row is exported.
		 */
		public int grid_id;
		public int nCount;
		public int rxlev_up_non_pc[];		// 场强等级
		public int rxlev_down_non_pc[];
		public int rxlev_up_pc[];
		public int rxlev_down_pc[];
		public int rxqual_full_up[]; 		// MR质量等级
		public int rxqual_sub_up[];
		public int rxqual_full_down[];
		public int rxqual_sub_down[];
		
		/**
		 * Sums of raw values while accumulating; they become truncated integer averages only at
		 * export.
		 */
		public int bts_power; 				//上下行功率(最后取平均)
		public int ms_power;
		public int PATH_BALANCE;			//路径平衡度(最后取平均)
		public int TIMING_ADVANCE;			//时间超前(最后取平均)
		public double CI;			//干扰度

		/**
		 * Number of records that met the noise rule; at export it is divided by nCount to give a
		 * ratio between 0 and 1.
		 */
		public int NOISERATE; 		//噪声水平
		
		/**
		 * The bucket arrays start at zero by Java array initialisation; the explicit zeroing of
		 * the sums has the same effect.
		 */
		public TMrItem()
		{				
			rxlev_up_non_pc= new int[Con_LevelCount];
			rxlev_down_non_pc= new int[Con_LevelCount];
			rxlev_up_pc= new int[Con_LevelCount];
			rxlev_down_pc= new int[Con_LevelCount];
			
			rxqual_full_up= new int[Con_MrQulityCount];
			rxqual_sub_up= new int[Con_MrQulityCount];
			rxqual_full_down= new int[Con_MrQulityCount];
			rxqual_sub_down= new int[Con_MrQulityCount];
			
			bts_power = 0;
			ms_power = 0;
			PATH_BALANCE = 0;
			TIMING_ADVANCE = 0;
		}
	}//end MrItem
	
	/**
	 * City bounding box and grid geometry, filled by LoadCityGridBaseInfo, plus the grid items
	 * accumulated for the current run.
	 */
	class TCityGridInfo
	{
		/**
		 * Base value added to every local grid index so that exported GRID_ID values are unique
		 * across cities.
		 */
		public int nStartID;			//城市的起始ID
		public String sCityName;
		public double dMinLon;
		public double dMaxLon;
		public double dMinLat;
		public double dMaxLat;
		/**
		 * Row and column counts of the grid; a cell index is valid only when it is below nMaxRow *
		 * nMaxCol.
		 */
		public int nMaxRow;
		public int nMaxCol;
		/**
		 * Degrees of longitude (dOffx) and latitude (dOffy) covered by one cell, so nMaxCol *
		 * dOffx spans the whole box.
		 */
		public double dOffx;
		public double dOffy;
		public int nGridCount;
		/**
		 * Grid keys in first-seen order. Export walks this list by position up to the map size, so
		 * every put into the map must be matched by one add here.
		 */
		public ArrayList<Integer> m_GridDatalst;		//用来存栅格数据
		public Map<Integer,TMrItem> m_GridDataMap;		//用来存栅格数据
		
		public TCityGridInfo()
		{
			m_GridDatalst = new ArrayList<Integer>();
			// Presized for 40,000 grid cells to limit rehashing while a city's records stream in.
			m_GridDataMap = new HashMap<Integer,TMrItem>(40000);
		}
	};
	
	/**
	 * Per-cell histograms, keyed by cell or by cell and carrier. The index ranges are: quality 0
	 * to 7, level offset by +110 and clamped to 0 to 63, TA and powers 0 to 31, and path balance
	 * offset by +40 and clamped to 0 to 80.
	 */
	class TMrStat 		//1维及2维统计
	{	
		public int nRxq_u[];		//上行质量个数
		public int nRxq_d[];		//下行质量个数
		public int nRxl_u[]; 
		public int nRxl_d[]; 
		public int nTa[];			//TA统计
		
		public int nMsPower[];
		public int nBtsPower[];
		public int nPb[];
		/**
		 * Joint counts. The first index is always the clamped downlink level; the second is
		 * downlink quality, TA or uplink level.
		 */
		int[][] nRxld_Rxqd;
		int[][] nRxld_Ta;
		int[][] nRxld_nRxlu;
		int nTotal;
		int[][] nRxqu_Rxqd;
		/**
		 * Indexed [BTS power][MS power] by AddMrDimensionValue and exported in that order as group
		 * type 5.
		 */
		int[][] nMsPower_BtsPower;
		/**
		 * Both values are copied from the first record seen for the key and are not changed
		 * afterwards.
		 */
		String sNe_sys_ID;
		int nCarrier;
		
		public TMrStat()
		{		
			nRxq_u= new int[8];
			nRxq_d= new int[8];
			nRxl_u= new int[64];
			nRxl_d= new int[64];
			nTa = new int[32];
		
			nMsPower = new int[32];
			nBtsPower = new int[32];
			nPb = new int[81];
			
			nRxld_Rxqd = new int[64][8];
			nRxld_Ta = new int[64][32];
			nRxld_nRxlu = new int[64][64];
			nRxqu_Rxqd = new int[8][8];
			nMsPower_BtsPower = new int[32][32];
		}
	}//end MrStat
	
	/**
	 * Statistics for one neighbour (keyed by "bcch_bsic") that was reported from one source cell
	 * during this run.
	 */
	public class TStaticNeighInfo
	{
		public int m_nBCCH;
		public int m_nBSIC;	
		public int m_nLac;
		
		public String m_sNeSysID;
		public String m_sBtsSysID;
		/**
		 * "1" when the bcch_bsic pair matches a configured neighbour of the source cell, otherwise
		 * "0"; the destination IDs and adjstate are filled only for "1".
		 */
		public String m_sAdj;		//0否，1是
		/**
		 * Counts every report of this neighbour, including those whose level difference falls
		 * outside the histogram.
		 */
		public int m_nCount;
		public int m_nAdjstat;
		/**
		 * Index equals serving downlink level minus neighbour level, plus 30. For example, -70
		 * minus -78 gives 8, which lands in slot 38.
		 */
		public int[] nLevelCount;		//与邻区电平差分布(-30~30)
		
		public TStaticNeighInfo()
		{
			nLevelCount = new int[61];
		}
	}
	
	/**
	 * Observed source cell for the switch statistics; it is created only when the cell also exists
	 * in the configured neighbour data.
	 */
	public class TStaticSrcCellInfo
	{
		public int m_nLac;
		public String m_sNeSysID;
		public String m_sBtsSysID;

		/**
		 * Keyed by "bcch_bsic"; m_NeighInfolst keeps the same keys in first-seen order for export.
		 */
		public Map<String,TStaticNeighInfo> m_NeighInfoMap;
		public ArrayList<String> m_NeighInfolst;
		
		public TStaticSrcCellInfo()
		{
			m_NeighInfoMap = new HashMap<String,TStaticNeighInfo>();
			m_NeighInfolst = new ArrayList<String>();
		}
	}
	
	/**
	 * One configured neighbour row read from para_adj_g by LoadNeNeighourInfo.
	 */
	public class TNeighInfo
	{
		public int m_nLac;
		public String m_sNeSysID;
		public String m_sBtsSysID;
		public int m_nBCCH;
		public int m_nBSIC;
		public int m_nAdjstat;
	}
	
	/**
	 * Configured neighbours of one source cell, keyed by "bcch_bsic" built from the integer BCCH
	 * and BSIC.
	 */
	public class TSrcCellInfo
	{
		public String m_sBtsSysID;
		public Map<String,TNeighInfo> m_NeighInfoMap;	

		public TSrcCellInfo()
		{
			m_NeighInfoMap = new HashMap<String,TNeighInfo>(); 
		}	
	}
	
	/**
	 * Cached configured neighbour data for one city. It is kept in CCalculateThread's static map
	 * and is shared by every calculation thread for that city.
	 */
	public class TNeiCityInfo
	{
		public int m_nCityID;
		/**
		 * Time stamp from CTime.getTime at the last load. A matching stamp makes
		 * LoadNeNeighourInfo return without reloading; null forces a reload.
		 */
		public String m_sDay;
		/**
		 * Volatile so that threads waiting in deleteGridData or GetDataFromDB see the loader set
		 * it to true.
		 */
		public volatile boolean m_bRefreshOK;
		public Map<String,TSrcCellInfo> m_SrcCellInfoMap;
		public ArrayList<String> m_SrcCellInfolst;
		
		public TNeiCityInfo()
		{
			m_bRefreshOK = false;
			m_SrcCellInfoMap = new HashMap<String,TSrcCellInfo>();
			m_SrcCellInfolst = new ArrayList<String>();
		}
	}
	
	/**
	 * One neighbour triple parsed from a record line by GetOneMr.
	 */
	public class NeiInfo{
		public int nei_bcch;		//邻区bcch
		public int nei_bsic;		//邻区bsic
		public int nei_rxlev;		//邻区场强
	}
	/**
	 * One record parsed from a semicolon-separated line; the file paths pass it to the grid,
	 * dimension and switch accumulators.
	 */
	public class MR{
		public int lac;					//MR lac
		public int carrier;				//载波
		public int rxlev_up_non_pc;		//上行非功控电平值
		public int rxlev_down_non_pc;	//下行非功控电平值
		public int rxlev_up_pc;			//上行功控电平值
		public int rxlev_down_pc;		//下行功控电平值
		public int rxqual_full_up;		//上行全部rxqual
		public int rxqual_sub_up;		//上行子rxqual
		public int rxqual_full_down;	//下行全部rxqual
		public int rxqual_sub_down;		//下行子rxqual
		public int bts_power;			//基站功率
		public int ms_power;			//MS功率
		public int path_balance;		//上下行路径平衡值
		public int timing_advance;		//TA
		public double ms_longitude;		//经度
		public double ms_latitude;		//纬度
		/**
		 * The count exactly as read from the line. neiInfo has six slots, and only the first
		 * min(nei_num, 6) are filled.
		 */
		public int nei_num;
		public NeiInfo[] neiInfo;		//NeiInfo
		public String ne_sys_id;		//小区网元编号
	}
	
	/**
	 * These settings are copied from the Config singleton when the instance is created, so later
	 * configuration changes do not reach a running thread.
	 */
	private Config config = Config.getInstance();
	private String logFile = config.logFile;
	private String errorFile = config.errorFile;
	private int sleepTime = config.calculateSleepTime;	
	/**
	 * Selects the accumulators: 1 or 3 enables the grid statistics, and 2 or 3 enables the one-
	 * and two-dimensional cell statistics.
	 */
	private int m_nCalType = config.m_nCalType;
	/**
	 * Value 5 keys the cell statistics by cell and carrier and routes them to the *_carrier tables
	 * with an extra carrier column.
	 */
	private int m_nCalLevel = config.m_nCalLevel;

	private TCityGridInfo m_pCityGridInfo;
	
	/**
	 * Cell-statistic keys in first-seen order. As with the grid list, the export loops index this
	 * list and look the key up in the map.
	 */
	public ArrayList<String> m_CellStatDatalst;				//用来存小区统计数据
	public Map<String,TMrStat> m_CellStatDataMap;		//用来存小区统计数据
	
	private TMrStat m_pMrStat;
	
	/**
	 * Set to true by any Insert* method that reaches its write loop; GetDataFromDB uses it to
	 * choose between success and plain status updates.
	 */
	private boolean m_bHasData;
	private static CTaskBaseInfo dbInfo = CTaskBaseInfo.getInstance();
	
	/**
	 * Any value above zero enables neighbour (switch) statistics, their deletion before recompute,
	 * and their export.
	 */
	private int m_nCalSwitch = config.m_nCalSwitch;	
	/**
	 * Modulus for the progress and memory logs in the file paths. A value of zero would make every
	 * modulus throw.
	 */
	private int m_nTestCount = config.m_nTestCount;
	
	/**
	 * Per-run neighbour statistics per source cell, paired with m_StatSrcCellInfolst in the same
	 * way as the other list and map pairs.
	 */
	private Map<String,TStaticSrcCellInfo> m_StatSrcCellInfoMap;
	private ArrayList<String> m_StatSrcCellInfolst ;
	/**
	 * Neighbour data is reloaded when the current hour of day is at or below this value, or when
	 * nothing has been cached yet.
	 */
	private int m_nRefreshNeihour = config.m_nRefreshNeihour;
	private int m_nShowLog = config.m_nShowLog;
	
	private CTaskBase pTaskBase = null;
	private CollectFile pTaskFiles = null;
	/**
	 * Volatile and also read and written through the synchronized accessors; run() sets it to true
	 * on entry and false in its finally block.
	 */
	private volatile boolean iswork = false;
	
	/*
	 *外部调用停止 
	 * 
	 * */
	public static void stopThread(){
		
		// Polls every 100 ms until the shared CTaskBaseInfo reports size zero, then clears the
		// flag. Interrupts are swallowed, so the loop ends only when the queue drains.
		while(dbInfo.getSize()>0){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
		}
		flag = false;
	}

	/**
	 * Allocates empty accumulators, with the cell-statistics map presized for 500,000 keys. Grid
	 * geometry is not loaded until LoadCityGridBaseInfo runs.
	 */
	public CCalMrGridThread(CTaskBase taskBase)
	{
		m_pCityGridInfo = new TCityGridInfo();
		m_CellStatDatalst = new ArrayList<String>();
		m_CellStatDataMap = new HashMap<String,TMrStat>(500000);
		m_pMrStat = new TMrStat();	
		m_StatSrcCellInfoMap = new HashMap<String,TStaticSrcCellInfo>();
		m_StatSrcCellInfolst	= new ArrayList<String>();
		m_bHasData = false;
		
		pTaskBase = taskBase;
	}
	
	//小区分时
	public void run_sigle(String filename)
	{	
		// Processes one named file. The neighbour reload and geometry load must precede reading,
		// because gridding divides by the offsets those loads compute.
		Calendar time = Calendar.getInstance();
		int nHour = time.get(Calendar.HOUR_OF_DAY);
		// Reloads when the current hour is at or below m_nRefreshNeihour or when the shared cache
		// is empty. For example, with a setting of 6, a call at 03:00 reloads and a call at 09:00
		// reloads only for an empty cache.
		if((m_nRefreshNeihour >=  nHour) ||(CCalculateThread.m_NeiCityInfoMap.size() == 0))
			LoadNeNeighourInfo(pTaskBase.getCityID());
		
		LoadCityGridBaseInfo(pTaskBase.getCityID());
		
		if(config.m_iDataSrc==1){
			GetDataFromsingleFile(filename);
		}
	}	
	
	//追加
	public void GetDataFromsingleFile(String filename)
	{
		// Follows the per-file part of GetDataFromFile for a single path. It does not update the
		// task status or clear accumulated data; callers must do that.
		long nRecCount = 0;	//总记录数
		long nMrwCount = 0;	//总记录数(只用来存储的数量)
		
		final Runtime runtime = Runtime.getRuntime();
		try 
		{
			// Calculation types 1 to 3 remove this hour's earlier output before recomputing, but
			// only when config.deleteGrid is set; other types keep existing rows.
			switch(pTaskBase.getMrcaltype())
			{	
			case 1:
			case 2:
			case 3:
				if(config.deleteGrid){
					deleteGridData();			//删除该时段的栅格数据
				}
				break;
			}
			
			// Null when no neighbour data has been cached for the city; in that case switch
			// statistics are skipped for every record.
			TNeiCityInfo pCityInfo = CCalculateThread.m_NeiCityInfoMap.get(pTaskBase.getCityID());
			long begTime,endTime;
			long sbegTime = System.currentTimeMillis();
			String bdate = WorkdateService.getcurDatestr();
			// Single-file archiving always uses collect ID "0". getMrwrite returns null for
			// calculation types 2 and 5, which turns archiving off.
			MRWriter mrw = getMrwrite(pTaskBase,"0");
			begTime = System.currentTimeMillis();

			String strFileName = filename;
			File taskFile = new File(strFileName);
			// A missing, unreadable or non-regular file closes the writer and returns. Nothing is
			// logged, exported or recorded in mr_log.
			if (!taskFile.exists() || 
				(taskFile.exists() && !taskFile.canRead()) || 
				!taskFile.isFile())
			{
				if(mrw!=null) mrw.Close();
				return;
			}
			
			strFileName = taskFile.getName();
			// Strips the extension for logging and mr_log. A name without a dot makes substring
			// throw, and the outer catch logs it and skips the whole export.
			strFileName = strFileName.substring(0,strFileName.lastIndexOf("."));
			System.out.println("线程"+pTaskBase.getTaskID()+"开始分析文件"+strFileName+"的栅格数据");

			BufferedReader mrFile = null;
			String strLine = null;
			
			try
			{
				mrFile = new BufferedReader(new FileReader(taskFile));	
				
				long filecount = 0;
				while ((strLine = mrFile.readLine()) != null)
				{
					 try 
					 {
						// Lines that do not split into exactly 45 fields, or that fail to parse,
						// come back as null. They are neither counted nor archived.
						MR mr = GetOneMr(strLine,pTaskBase);				
						if(mr == null){
							continue;			    	   
						}
						// A record counts as noisy when its controlled downlink level is -80 or
						// stronger and its full downlink quality is 4 or worse. For example, -75
						// with quality 5 is noisy, but -82 with quality 6 is not.
						boolean bNoise = false;
						if((mr.rxlev_down_pc >= -80) && (mr.rxqual_full_down >= 4))
						{
							bNoise = true;
						}
						// The dimension branch also runs for type 3, so with type 3 each record
						// feeds both the grid and cell statistics.
						if((m_nCalType==1)||(m_nCalType==3))
							AddMrGridValue(mr,bNoise);
						if((m_nCalType==2)||(m_nCalType==3))
							AddMrDimensionValue(mr);
						
						if ((m_nCalSwitch > 0) && (pCityInfo != null))
							AddMrSwitchValue(mr,pCityInfo);
	
						nRecCount++;
						filecount++;
						//存储MR                    					
						if(mrw!=null)
						{
							// Only lines that parsed are archived; the line is split again because
							// WriteMR takes both the fields and the raw text.
							mrw.WriteMR(strLine.split(";"),strLine);
							
							nMrwCount++;
							// Memory is reported in KB. freeMemory is recomputed as maximum heap
							// minus used memory, that is, the headroom left before the heap limit
							// rather than the free space in the current heap.
							if((nMrwCount % m_nTestCount) == 0)
							{
								//打印内存信息
								final long maxMemory = runtime.maxMemory() / 1024;
								final long totalMemory = runtime.totalMemory() / 1024;
								long freeMemory = runtime.freeMemory() / 1024;
								long usedMemory = totalMemory - freeMemory;
								freeMemory = maxMemory - usedMemory;
	
								Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "
										+pTaskBase.getVendor()+" 时间 "
										+pTaskBase.getStartTime()+" MRWriter已经写入了 "+nMrwCount+" 条数据",logFile,m_nShowLog);
								Log.printEvent("当前已用内存:"+usedMemory+" 当前可用内存:"+freeMemory+" 当前内存总数:"+totalMemory +" 记录条数:"+nMrwCount+" 条数据",logFile,m_nShowLog);
							}
						}
						
						if ((nRecCount % m_nTestCount) == 0)
						{
							Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "
									+pTaskBase.getVendor()+" 时间 "
									+pTaskBase.getStartTime()+" 已经采集了"+nRecCount+" 条数据",logFile,m_nShowLog);
						}
					}catch(Exception e)
					{
						// A failure on one line is written to the error log and that line is
						// skipped; the counters for that line are not incremented if the failure
						// comes before them.
						Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "
								+pTaskBase.getVendor()+" 时间 "
								+e.getMessage(),errorFile,m_nShowLog);
						continue;
					}
				}
				
				// The reader is closed only on the normal path; when reading throws, control goes
				// straight to the catch below.
				mrFile.close();
				endTime = System.currentTimeMillis();
				Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "
						+pTaskBase.getVendor()+" 时间 "
						+pTaskBase.getStartTime()+" 文件 "+strFileName+" 已经汇总数据完成,耗时:"+(endTime-begTime)/1000,logFile,m_nShowLog);
				// Logs the file with flag 0. addMrLog expects the base name to have at least three
				// underscore-separated parts, the third being a yyyyMMddHHmmss stamp.
				addMrLog(strFileName, filecount, 0, endTime-begTime);
				// The source file is deleted only after it has been read to the end without a
				// reader-level failure, and only when the task's delete flag is 1.
				if(pTaskBase.getDelfileflag() == 1)
				{
					taskFile.delete();
				}
			}catch(Exception e) 
			{			
				e.printStackTrace();
				Log.printError(e,"线程"+Thread.currentThread().getName()+"读取MR数据文件时出错！",errorFile,true);
			}
			
			//存储MR
			if(mrw!=null)
			{
				begTime = System.currentTimeMillis();
				Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "
						+pTaskBase.getVendor()+" 时间 "
						+pTaskBase.getStartTime()+" 开始CommitHourBatch",logFile,m_nShowLog);
				// CommitHourBatch must come before Close so that the hour batch opened in
				// getMrwrite is finished.
				mrw.CommitHourBatch();
				mrw.Close();					
				Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "
						+pTaskBase.getVendor()+" 时间 "
						+pTaskBase.getStartTime()+" mrw.CommitHourBatch结束 "
						+"耗时:"+(System.currentTimeMillis()-begTime)/1000,logFile,m_nShowLog);
				
			}
			endTime = System.currentTimeMillis();
			Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "
					+pTaskBase.getVendor()+" 时间 "
					+pTaskBase.getStartTime()+" 所有数据已经汇总完成,耗时:"+(endTime-sbegTime)/1000,logFile,m_nShowLog);
			// The task-level import log records the total number of parsed records together with
			// the time processing began.
			addmodMrLog(bdate, nRecCount);
			Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "
					+pTaskBase.getVendor()+" 时间 "
					+pTaskBase.getStartTime()+" 共"+nRecCount+" 条数据",logFile,m_nShowLog);			
			// Exports run only after the file is exhausted; each Insert method writes whatever its
			// map holds and returns early when the map is empty.
			if((m_nCalType==1)||(m_nCalType==3))
					InsertMrGridToTable(pTaskBase);
			if((m_nCalType==2)||(m_nCalType==3))
			{				
				InsertOneDimensionDataToTable(pTaskBase);	
				InsertTwoDimensionDataToTable(pTaskBase);	
			}
			if (m_nCalSwitch > 0)
			{
				InsertCellSwitchDataToTable(pTaskBase,nRecCount);				
			}
		}catch(Exception e) 
		{			
			e.printStackTrace();
			Log.printError(e,"线程"+Thread.currentThread().getName()+"分析栅格数据时出错！",errorFile,true);
		}		
	}
	
	/**
	 * Thread entry point. It processes one task from file list to status update and then frees the
	 * accumulated data after a one-minute pause.
	 */
	public void run()
	{
		Log.printEvent("MR计算线程"+pTaskBase.getTaskID()+"启动！",logFile,m_nShowLog);		
		System.out.println("开始任务:"+pTaskBase.getTaskID()+";数据来源为:"+config.m_iDataSrc);
		try
		{
			setIswork(true);
			// The hour's file list is fetched even for database tasks. For file tasks, an empty
			// list advances the task status and returns before any loading.
			pTaskFiles = pTaskBase.getHourFileList();
			System.out.println("获取文件,文件个数="+pTaskFiles.size());
			if(config.m_iDataSrc==1 && pTaskFiles.size() == 0)
			{
				UpdateTaskStatue(0,pTaskBase);
				return;
			}
			
			Calendar time = Calendar.getInstance();
			int nHour = time.get(Calendar.HOUR_OF_DAY);
			Log.printEvent("线程"+pTaskBase.getTaskID()+"开始采集"+pTaskBase.getCityName()+pTaskBase.getStartTime()+"中"+pTaskBase.getSrcTable()+"的数据",logFile,m_nShowLog);			
			// Types 1, 2, 4 and 5 aggregate and types 3 and 6 only archive. The pairs differ
			// elsewhere: types 1 and 2 delete old output, and types 1 and 4 get an MRWriter.
			switch (pTaskBase.getMrcaltype())
			{
				case 1:
				case 4:
				{
					// Uses the same reload condition as run_sigle; the reload must precede reading
					// so that AddMrSwitchValue sees the refreshed configuration.
					if((m_nRefreshNeihour >=  nHour) ||(CCalculateThread.m_NeiCityInfoMap.size() == 0))
							LoadNeNeighourInfo(pTaskBase.getCityID());
					
					LoadCityGridBaseInfo(pTaskBase.getCityID());				
					if(config.m_iDataSrc==1){
						GetDataFromFile(pTaskBase);
					}else{
						GetDataFromDB(pTaskBase);
					}
				}
				break;
				case 2:
				case 5:
				{
					if((m_nRefreshNeihour >=  nHour) ||(CCalculateThread.m_NeiCityInfoMap.size() == 0))
							LoadNeNeighourInfo(pTaskBase.getCityID());
					
					LoadCityGridBaseInfo(pTaskBase.getCityID());				
					if(config.m_iDataSrc==1){
						GetDataFromFile(pTaskBase);
					}else{
						GetDataFromDB(pTaskBase);
					}
				}
				break;
				case 3:
				case 6:
				{			
					// Archive-only path: raw lines are written through MRWriter, and no statistics
					// or database exports are produced.
					MrDataSaveToFile();
				}		
				break;
			}
			
			System.out.println("任务id"+pTaskBase+"; iswork="+iswork);
			// Status type 0 is applied after every path. GetDataFromDB has already issued its own
			// type 0 or type 1 update before this call.
			UpdateTaskStatue(0,pTaskBase);
			// Accumulated maps stay in memory for one minute after the status update; ClearNetData
			// then empties them so the instance holds no per-run data.
			Thread.sleep(1000*60);
			ClearNetData();
			
		}catch (Exception e) 
		{
			e.printStackTrace();
			Log.printError(e,"MR计算线程出错！",errorFile,true);
		}finally{
			// Reset in finally so that isIswork() reports false even when processing threw.
			setIswork(false);
			Log.printEvent("线程"+pTaskBase.getTaskID()+";"+";finsh iswork="+iswork,logFile,m_nShowLog);
		}
	}
	
	//清空统计数据
	public synchronized void ClearNetData()
	{
		// Synchronized so that clearing does not overlap LoadCityGridBaseInfo on the same
		// instance. Clearing both the list and the map keeps each pair in step.
		m_pCityGridInfo.m_GridDatalst.clear();
		m_pCityGridInfo.m_GridDataMap.clear();
		m_CellStatDatalst.clear();	
		
		m_CellStatDataMap.clear();
		m_bHasData = false;
		
		// The explicit loops reset the counters of the standalone TMrStat in place instead of
		// allocating a new one.
		m_pMrStat.nTotal = 0;
		int i;
		for(i=0;i<7;i++)	//上下行质量
		{
			m_pMrStat.nRxq_u[i] = 0;
			m_pMrStat.nRxq_d[i] = 0;
			for(int j=0;j<8;j++)
			{
				m_pMrStat.nRxqu_Rxqd[i][j] = 0;
			}
		}
		for(i=0;i<63;i++)
		{
			m_pMrStat.nRxl_u[i] = 0;
			m_pMrStat.nRxl_d[i] = 0;
			for(int j=0;j<8;j++)
			{
				m_pMrStat.nRxld_Rxqd[i][j] = 0;
			}
			for(int j=0;j<32;j++)
			{
				m_pMrStat.nRxld_Ta[i][j] = 0;
			}
			for(int j=0;j<64;j++)
			{
				m_pMrStat.nRxld_nRxlu[i][j] = 0;
			}
		}
		for(i=0;i<32;i++)
		{
			m_pMrStat.nTa[i] = 0;
			m_pMrStat.nMsPower[i] = 0;
			m_pMrStat.nBtsPower[i] = 0;
			for(int j=0;j<32;j++)
			{
				m_pMrStat.nMsPower_BtsPower[i][j] = 0;
			}
		}
		
		for(i=0;i<81;i++)
		{
			m_pMrStat.nPb[i] = 0;
		}
		
		// The neighbour maps inside each source-cell entry are emptied first, then the source-cell
		// list and map themselves.
		for(i=0;i<m_StatSrcCellInfolst.size();i++)
		{
			String sKey = m_StatSrcCellInfolst.get(i);
			TStaticSrcCellInfo pStaSrcInfo = m_StatSrcCellInfoMap.get(sKey);
			pStaSrcInfo.m_NeighInfolst.clear();
			pStaSrcInfo.m_NeighInfoMap.clear();
		}
		m_StatSrcCellInfolst.clear();
		m_StatSrcCellInfoMap.clear();
		
		Log.printEvent("线程"+pTaskBase.getTaskID()+";"+"; runfinsh iswork="+iswork,logFile,m_nShowLog);
	}
	
	//采集城市栅格的信息
	private synchronized void LoadCityGridBaseInfo(int nCityID)
	{
		// Reads the city's row from cfg_city and derives the grid. If several rows match, the last
		// one wins; if none match, the previous geometry stays.
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try 
		{
			StringBuffer sbSql = new StringBuffer();
			sbSql.append("select * from cfg_city where city_id = "+nCityID);
			
			con = DBAccess.getConnection();
			
			Log.printEvent("读取城市经纬度SQL "+sbSql.toString(),logFile,m_nShowLog);
			
			// The connection object from DBAccess is locked while querying, so other threads that
			// use the same connection wait. Only the statement and result set are closed
			// afterwards.
			synchronized(con)
			{
				stmt = con.prepareStatement(sbSql.toString());
				rs = stmt.executeQuery();
				while(rs.next())
				{
					m_pCityGridInfo.sCityName = rs.getString("city_name");
					m_pCityGridInfo.nStartID = rs.getInt("gridstartid");
					
					double dMinLon = rs.getDouble("longitude_lb");
					double dMaxLon = rs.getDouble("longitude_rb");
					double dMinLat = rs.getDouble("latitude_lb");
					double dMaxLat = rs.getDouble("latitude_rb");
					
					m_pCityGridInfo.dMinLon = dMinLon;
					m_pCityGridInfo.dMaxLon = dMaxLon;
					m_pCityGridInfo.dMinLat = dMinLat;
					m_pCityGridInfo.dMaxLat = dMaxLat;
					
					//按经纬度计算边界
					double dAngle[];
					// Geometry is measured along the bottom edge for the column count and along
					// the left edge for the row count.
					CMapLonLat pMapLon = new CMapLonLat();
					CMapLonLat.TJWD pJwdLeftBottom = pMapLon.CreateJwd(dMinLon,dMinLat);
					CMapLonLat.TJWD pJwdTmp = pMapLon.CreateJwd(dMaxLon,dMinLat);
					dAngle = new double[1];
					// dAngle is the output array that distance requires; only the returned
					// distance is used here.
					double dDis1 = pMapLon.distance(pJwdLeftBottom, pJwdTmp,dAngle);
					
					// For example, a bottom edge of 2,350 gives 24 columns, and dOffx becomes the
					// longitude span divided by 24, so the columns tile the box exactly and the
					// last one ends at dMaxLon.
					int nWidth = (int) Math.ceil(dDis1/Con_Div);
					double dOffx = (dMaxLon - dMinLon)/nWidth;
					m_pCityGridInfo.dOffx = dOffx;
					m_pCityGridInfo.nMaxCol = nWidth;
					
					// The temporary point is moved to the top-left corner, so the next distance is
					// the height of the left edge.
					pJwdTmp.SetPoint(dMinLon,dMaxLat);
					
					dDis1 = pMapLon.distance(pJwdLeftBottom, pJwdTmp,dAngle);
					int nHeight = (int) Math.ceil(dDis1/Con_Div);
					double dOffy = (dMaxLat - dMinLat)/nHeight;
					m_pCityGridInfo.dOffy = dOffy;
					m_pCityGridInfo.nMaxRow = nHeight;
					
					// Total number of cells. AddMrGridValue rejects indexes above this value, and
					// the row and column checks already bound them below it.
					m_pCityGridInfo.nGridCount = nHeight*nWidth;		
				}
			}
		}catch(Exception e) 
		{
			e.printStackTrace();
			Log.printError(e,"线程"+Thread.currentThread().getName()+"读取城市基本信息时出错！",errorFile,true);
		}finally
		{
			// The result set and statement are closed even after a failure; a failure while
			// closing is logged and not rethrown.
			try
			{
				if(rs != null) rs.close();
				if(stmt != null) stmt.close();
			}catch(Exception ex)
			{
				Log.printError(ex,"线程"+Thread.currentThread().getName()+"读取城市基本信息退出时出错！",errorFile,true);
			}
		}
	}
	
	//获取资源的分级，返回第几级
	private int GetLevelIndex(int nRxLevel)
	{
		// Linear scan over four thresholds. A value that is not below any of them falls through
		// with k = 4, the strongest bucket.
		int k=0;
		for(k=0; k<4; k++)
		{
			if(nRxLevel < Con_ArrRxLevel[k])		//以场强-90,-85,-80,-75来划分
			{
				return k;
			}	
		}
		return k;
	}
	
	//获取MR质量等级
	private int GetQulityIndex(int nRxLevel)
	{
		// Checks only three thresholds, so a value above 5 leaves the loop with k = 3. Negative
		// values fall into bucket 0.
		int k=0;
		for(k=0; k<3; k++)
		{
			if( nRxLevel <= Con_ArrMrQulityLevel[k])
			{
				return k;
			}	
		}
		return k;
	}
	
	//以场强-90,-85,-80,-75来划分等级分别计数
	private void AddMrGridValue(ResultSet rs,boolean bNoise)
	{
		// Maps one database row to its grid cell and updates that cell's buckets and sums. Rows
		// outside the city box are dropped silently.
		try 
		{
			// The coordinates are read as doubles; a NULL column yields 0, which lies outside any
			// box with positive bounds and is therefore dropped.
			double dLon = rs.getDouble("ms_longitude");
			double dLat = rs.getDouble("ms_latitude");
	
			double dOffx = m_pCityGridInfo.dOffx;
			double dOffy = m_pCityGridInfo.dOffy;
			
			// Column index is floor((lon - minLon) / dOffx). For example, with minLon 116.0 and
			// dOffx 0.001, a longitude of 116.0125 gives column 12.
			int i = (int) Math.floor((dLon - m_pCityGridInfo.dMinLon)/dOffx);		//第几列
			if((i <0) ||(i >= m_pCityGridInfo.nMaxCol))
				return;	
			int j = (int) Math.floor((dLat - m_pCityGridInfo.dMinLat)/dOffy);		//第几行
			if(( j <0) ||(j >= m_pCityGridInfo.nMaxRow))
				return;
			
			// Row-major cell index. For example, row 3 and column 12 on a 24-column grid give 3 *
			// 24 + 12 = 84.
			i = j* m_pCityGridInfo.nMaxCol + i;		//获取哪个栅格

			// Both coordinates have already been bounded, so this check only guards against a grid
			// count that is inconsistent with the row and column counts.
			if((i<0) || (i > m_pCityGridInfo.nGridCount))
				return;	
			
			// The first record for a cell creates its item, and the key is added to the list so
			// that the export order follows first appearance.
			TMrItem pMrItem = m_pCityGridInfo.m_GridDataMap.get(i);
			
			if(pMrItem==null)
			{	
				pMrItem = new TMrItem();				
				pMrItem.grid_id = i;
				
				m_pCityGridInfo.m_GridDataMap.put(i,pMrItem);
				m_pCityGridInfo.m_GridDatalst.add(i);
			}
			
			// nCount is the divisor for every average and for the noise ratio at export, so it
			// must rise exactly once per accepted record.
			pMrItem.nCount++;
			
			//下面开始分析 rxlev_up_non_pc
			int nLevel = GetLevelIndex(rs.getInt("rxlev_up_non_pc"));
			pMrItem.rxlev_up_non_pc[nLevel]++;	//统计各场强等级个数
			
			nLevel = GetLevelIndex(rs.getInt("rxlev_down_non_pc"));
			pMrItem.rxlev_down_non_pc[nLevel]++;
			
			nLevel = GetLevelIndex(rs.getInt("rxlev_up_pc"));
			pMrItem.rxlev_up_pc[nLevel]++;
			
			nLevel = GetLevelIndex(rs.getInt("rxlev_down_pc"));
			pMrItem.rxlev_down_pc[nLevel]++;
			
			nLevel = GetQulityIndex(rs.getInt("rxqual_full_up"));
			pMrItem.rxqual_full_up[nLevel]++;
			
			nLevel = GetQulityIndex(rs.getInt("rxqual_sub_up"));
			pMrItem.rxqual_sub_up[nLevel]++;
			
			nLevel = GetQulityIndex(rs.getInt("rxqual_full_down"));
			pMrItem.rxqual_full_down[nLevel]++;
			
			nLevel = GetQulityIndex(rs.getInt("rxqual_sub_down"));
			pMrItem.rxqual_sub_down[nLevel]++;
			
				
			// Raw values are summed here; the averaging in InsertMrGridToTable truncates toward
			// zero.
			pMrItem.bts_power += rs.getInt("bts_power");
			
			pMrItem.ms_power += rs.getInt("ms_power");
			
			pMrItem.PATH_BALANCE += rs.getInt("PATH_BALANCE");

			pMrItem.TIMING_ADVANCE += rs.getInt("TIMING_ADVANCE");			
		
			// Counts noisy records only; the ratio is formed at export from NOISERATE and nCount.
			if (bNoise)
				pMrItem.NOISERATE++;
			
		}catch(Exception e) 
		{
			e.printStackTrace();
			Log.printError(e,"线程"+Thread.currentThread().getName()+"匹配数据到网格时出错！",errorFile,true);
		}
	}
	
	//以场强-90,-85,-80,-75来划分等级分别计数
		private void AddMrGridValue(MR mr,boolean bNoise)
		{
			// Same gridding and bucketing as the ResultSet overload, taking values from a parsed
			// line. File records always carry rxlev_down_non_pc = 0, so that histogram fills
			// bucket 4.
			try 
			{
				double dLon = mr.ms_longitude;
				double dLat = mr.ms_latitude;
		
				double dOffx = m_pCityGridInfo.dOffx;
				double dOffy = m_pCityGridInfo.dOffy;
				
				// The column and row bounds make records outside the city box return without
				// touching any item.
				int i = (int) Math.floor((dLon - m_pCityGridInfo.dMinLon)/dOffx);		//第几列
				if((i <0) ||(i >= m_pCityGridInfo.nMaxCol))
					return;	
				int j = (int) Math.floor((dLat - m_pCityGridInfo.dMinLat)/dOffy);		//第几行
				if(( j <0) ||(j >= m_pCityGridInfo.nMaxRow))
					return;
				
				i = j* m_pCityGridInfo.nMaxCol + i;		//获取哪个栅格
				if((i<0) || (i > m_pCityGridInfo.nGridCount))
					return;	
				
				// containsKey followed by get looks the key up twice, but the result matches the
				// null check in the ResultSet overload.
				TMrItem pMrItem = null;
				if(!m_pCityGridInfo.m_GridDataMap.containsKey(i)){	
					pMrItem = new TMrItem();				
					pMrItem.grid_id = i;
					
					m_pCityGridInfo.m_GridDataMap.put(i,pMrItem);
					m_pCityGridInfo.m_GridDatalst.add(i);
				}else{
					pMrItem = m_pCityGridInfo.m_GridDataMap.get(i);
				}
				
				pMrItem.nCount++;
				
				//下面开始分析 rxlev_up_non_pc
				int nLevel = GetLevelIndex(mr.rxlev_up_non_pc);
				// Each level and quality field goes to its own histogram, so one record adds one
				// count to each of the eight arrays.
				pMrItem.rxlev_up_non_pc[nLevel]++;	//统计各场强等级个数
				
				nLevel = GetLevelIndex(mr.rxlev_down_non_pc);
				pMrItem.rxlev_down_non_pc[nLevel]++;
				
				nLevel = GetLevelIndex(mr.rxlev_up_pc);
				pMrItem.rxlev_up_pc[nLevel]++;
				
				nLevel = GetLevelIndex(mr.rxlev_down_pc);
				pMrItem.rxlev_down_pc[nLevel]++;
				
				nLevel = GetQulityIndex(mr.rxqual_full_up);
				pMrItem.rxqual_full_up[nLevel]++;
				
				nLevel = GetQulityIndex(mr.rxqual_sub_up);
				pMrItem.rxqual_sub_up[nLevel]++;
				
				nLevel = GetQulityIndex(mr.rxqual_full_down);
				pMrItem.rxqual_full_down[nLevel]++;
				
				nLevel = GetQulityIndex(mr.rxqual_sub_down);
				pMrItem.rxqual_sub_down[nLevel]++;
				
					
				pMrItem.bts_power += mr.bts_power;
				
				pMrItem.ms_power += mr.ms_power;
				
				pMrItem.PATH_BALANCE += mr.path_balance;

				pMrItem.TIMING_ADVANCE += mr.timing_advance;			
			
				if (bNoise)
					pMrItem.NOISERATE++;
				
			}catch(Exception e) 
			{
				e.printStackTrace();
				Log.printError(e,"线程"+Thread.currentThread().getName()+"匹配数据到网格时出错！",errorFile,true);
			}
		}

	//分析1、2维数据
	private void AddMrDimensionValue(ResultSet rs)
	{
		// Adds one database row to the per-cell histograms and joint counts. Out-of-range values
		// are clamped to the edge buckets, never dropped.
		String sKey;
		try
		{
			int nTemp;
			
			// With level 5, each carrier of a cell keeps its own statistics. For example, cell "X"
			// on carrier 3 uses the key "X_3".
			if (m_nCalLevel == 5)
			{
				sKey = rs.getString("ne_sys_id") + "_" + rs.getString("carrier");
			}
			else 
				sKey = rs.getString("ne_sys_id");
			
			// A missing key creates a new TMrStat and appends the key to m_CellStatDatalst, which
			// keeps the map and list in step for export.
			TMrStat pMrStat = m_CellStatDataMap.get(sKey);
			
			if(pMrStat == null)        //如果没找到的话就新建
			{
				pMrStat = new TMrStat();		//构造一个
				m_CellStatDataMap.put(sKey,pMrStat);
				m_CellStatDatalst.add(sKey);
				// Carrier and cell ID are stored once from the first row; they are written to
				// every exported row for this key.
				pMrStat.nCarrier = rs.getInt("carrier");
				pMrStat.sNe_sys_ID = rs.getString("ne_sys_id");
			}
			
			int nRxq_u,nRxq_d,nRxl_u,nRxl_d,nMsPower,nBtsPower,nTa;
			
			// Quality is clamped to 0 to 7. A value of 9 is counted in bucket 7 and a value of -1
			// in bucket 0.
			nTemp = rs.getInt("RXQUAL_SUB_UP");
			nTemp = (nTemp<0) ? 0 : nTemp;
			nTemp = (nTemp>7) ? 7 : nTemp;
			nRxq_u = nTemp;
			pMrStat.nRxq_u[nTemp] ++;
			
			nTemp = rs.getInt("rxqual_sub_down");
			nTemp = (nTemp<0) ? 0 : nTemp;
			nTemp = (nTemp>7) ?  7 : nTemp;
			nRxq_d = nTemp;//
			pMrStat.nRxq_d[nTemp] ++;
			
			// Level is shifted by +110 and clamped to 0 to 63. For example, -70 becomes 40, -115
			// becomes -5 and then 0, and -40 becomes 70 and then 63.
			nTemp = rs.getInt("RXLEV_UP_PC");
			nTemp += 110;
			nTemp = (nTemp<0) ? 0 : nTemp;
			nTemp = (nTemp>63) ? 63 : nTemp;
			nRxl_u = nTemp;
			pMrStat.nRxl_u[nTemp] ++;
			
			nTemp = rs.getInt("RXLEV_DOWN_PC");
			nTemp += 110;
			nTemp = (nTemp<0) ? 0 : nTemp;
			nTemp = (nTemp>63) ? 63 : nTemp;
			nRxl_d = nTemp;
			pMrStat.nRxl_d[nTemp] ++;
			
			// TA, MS power and BTS power are each clamped to 0 to 31; a TA of 40 is counted in
			// bucket 31.
			nTemp = rs.getInt("TIMING_ADVANCE");
			nTemp = (nTemp<0) ? 0 : nTemp;
			nTemp = (nTemp>31) ? 31 : nTemp;
			nTa = nTemp;
			pMrStat.nTa[nTemp] ++;
			
			nTemp = rs.getInt("MS_POWER");
			
			nTemp = (nTemp<0) ? 0 : nTemp;
			nTemp = (nTemp>31) ? 31 : nTemp;
			nMsPower = nTemp;
			pMrStat.nMsPower[nTemp] ++;
			
			nTemp = rs.getInt("BTS_POWER");
			nTemp = (nTemp<0) ? 0 : nTemp;
			nTemp = (nTemp>31) ? 31 : nTemp;
			nBtsPower = nTemp;
			pMrStat.nBtsPower[nTemp] ++;
			
			// Path balance is shifted by +40 and clamped to 0 to 80. For example, -12 becomes 28,
			// and -50 becomes -10 and then 0.
			nTemp = rs.getInt("PATH_BALANCE");
			nTemp += 40;
			nTemp = (nTemp<0) ? 0 : nTemp;
			nTemp = (nTemp>80) ? 80 : nTemp;
			pMrStat.nPb[nTemp] ++;
			
			// nTotal counts the rows behind this key and is exported as TOTAL.
			pMrStat.nTotal++;
			
			//2维
			pMrStat.nRxld_Rxqd[nRxl_d][nRxq_d]++;
			// Joint counts reuse the clamped indexes computed above, so each joint matrix agrees
			// with the one-dimensional histograms.
			pMrStat.nRxld_Ta[nRxl_d][nTa]++;
			pMrStat.nRxld_nRxlu[nRxl_d][nRxl_u]++;
			pMrStat.nRxqu_Rxqd[nRxq_u][nRxq_d]++;
			// The row index is BTS power and the column index is MS power.
			pMrStat.nMsPower_BtsPower[nBtsPower][nMsPower]++;
			
		}catch(Exception e) 
		{
			e.printStackTrace();
			Log.printError(e,"线程"+Thread.currentThread().getName()+"统计到1维2维数据时出错！",errorFile,true);
		}
	}	
	
	/**
	 * Same clamping and keying as the ResultSet overload, applied to a parsed line; uplink quality
	 * comes from rxqual_sub_up and downlink quality from rxqual_sub_down.
	 */
	private void AddMrDimensionValue(MR mr)
	{
		String sKey;
		try
		{
			int nTemp;
			
			// Same keying rule as the ResultSet overload; the carrier number is appended to the
			// cell ID in decimal.
			if (m_nCalLevel == 5)
			{
				sKey = mr.ne_sys_id + "_" + mr.carrier;
			}
			else 
				sKey = mr.ne_sys_id;
			
			TMrStat pMrStat = m_CellStatDataMap.get(sKey);
			
			if(pMrStat == null)        //如果没找到的话就新建
			{
				pMrStat = new TMrStat();		//构造一个
				m_CellStatDataMap.put(sKey,pMrStat);
				m_CellStatDatalst.add(sKey);
				pMrStat.nCarrier = mr.carrier;
				pMrStat.sNe_sys_ID = mr.ne_sys_id;
			}
			
			int nRxq_u,nRxq_d,nRxl_u,nRxl_d,nMsPower,nBtsPower,nTa;
			
			nTemp = mr.rxqual_sub_up;
			nTemp = (nTemp<0) ? 0 : nTemp;
			nTemp = (nTemp>7) ? 7 : nTemp;
			nRxq_u = nTemp;
			pMrStat.nRxq_u[nTemp] ++;
			
			nTemp = mr.rxqual_sub_down;
			nTemp = (nTemp<0) ? 0 : nTemp;
			nTemp = (nTemp>7) ?  7 : nTemp;
			nRxq_d = nTemp;//
			pMrStat.nRxq_d[nTemp] ++;
			
			// Levels use the same +110 shift, so a downlink level of -60 falls in bucket 50 of
			// nRxl_d.
			nTemp = mr.rxlev_up_pc;
			nTemp += 110;
			nTemp = (nTemp<0) ? 0 : nTemp;
			nTemp = (nTemp>63) ? 63 : nTemp;
			nRxl_u = nTemp;
			pMrStat.nRxl_u[nTemp] ++;
			
			nTemp = mr.rxlev_down_pc;
			nTemp += 110;
			nTemp = (nTemp<0) ? 0 : nTemp;
			nTemp = (nTemp>63) ? 63 : nTemp;
			nRxl_d = nTemp;
			pMrStat.nRxl_d[nTemp] ++;
			
			nTemp = mr.timing_advance;
			nTemp = (nTemp<0) ? 0 : nTemp;
			nTemp = (nTemp>31) ? 31 : nTemp;
			nTa = nTemp;
			pMrStat.nTa[nTemp] ++;
			
			nTemp = mr.ms_power;			
			nTemp = (nTemp<0) ? 0 : nTemp;
			nTemp = (nTemp>31) ? 31 : nTemp;
			nMsPower = nTemp;
			pMrStat.nMsPower[nTemp] ++;
			
			nTemp = mr.bts_power;
			nTemp = (nTemp<0) ? 0 : nTemp;
			nTemp = (nTemp>31) ? 31 : nTemp;
			nBtsPower = nTemp;
			pMrStat.nBtsPower[nTemp] ++;
			
			nTemp = mr.path_balance;
			nTemp += 40;
			nTemp = (nTemp<0) ? 0 : nTemp;
			nTemp = (nTemp>80) ? 80 : nTemp;
			pMrStat.nPb[nTemp] ++;
			
			pMrStat.nTotal++;
			
			//2维
			pMrStat.nRxld_Rxqd[nRxl_d][nRxq_d]++;
			pMrStat.nRxld_Ta[nRxl_d][nTa]++;
			pMrStat.nRxld_nRxlu[nRxl_d][nRxl_u]++;
			pMrStat.nRxqu_Rxqd[nRxq_u][nRxq_d]++;
			// This is the last update for the record; a failure on any earlier line leaves the
			// counts before it incremented.
			pMrStat.nMsPower_BtsPower[nBtsPower][nMsPower]++;
			
		}catch(Exception e) 
		{
			e.printStackTrace();
			Log.printError(e,"线程"+Thread.currentThread().getName()+"统计到1维2维数据时出错！",errorFile,true);
		}
	}
	
	//分析切换数据
	private void AddMrSwitchValue(ResultSet rs,TNeiCityInfo pCityInfo)
	{		
		// Builds the neighbour statistics for one database row; only source cells present in the
		// configured neighbour data are tracked.
		try
		{
			// The key is the cell ID alone, even when m_nCalLevel keys the cell statistics by
			// carrier.
			String sKey = rs.getString("ne_sys_id");
			TStaticSrcCellInfo pStaSrcCell = m_StatSrcCellInfoMap.get(sKey);
			TSrcCellInfo pSrcCell = pCityInfo.m_SrcCellInfoMap.get(sKey);
			
			// A new source cell is created only when the configured data knows it; otherwise the
			// row adds nothing to the switch statistics.
			if (pStaSrcCell == null)
			{
				if (pSrcCell == null)
					return;	
				
				// Source LAC comes from the first row and BTS ID from the configuration; later
				// rows do not change them.
				pStaSrcCell = new TStaticSrcCellInfo();	
				pStaSrcCell.m_nLac = rs.getInt("lac");
				pStaSrcCell.m_sNeSysID = sKey;
				pStaSrcCell.m_sBtsSysID = pSrcCell.m_sBtsSysID;
				
				m_StatSrcCellInfoMap.put(sKey,pStaSrcCell);
				m_StatSrcCellInfolst.add(sKey);
			}
			
			// At most six neighbours are read. The columns are numbered from 1 here (nei_bcch1 to
			// nei_bcch6), unlike the zero-based array in the MR overload.
			int nnei_num = rs.getInt("nei_num");
			nnei_num = (nnei_num>6) ? 6 :nnei_num;		
			
			// A row with nei_num of zero or less runs no iterations.
			for(int i=1;i<=nnei_num;i++)
			{
				// The key text must match LoadNeNeighourInfo's "bcch_bsic" format; for example,
				// BCCH 62 and BSIC 35 give "62_35".
				String sBCCH = rs.getString("nei_bcch"+i)+"_"+rs.getString("nei_bsic"+i);				
				TStaticNeighInfo pStaNeiInfo = null;
				try {
					pStaNeiInfo = pStaSrcCell.m_NeighInfoMap.get(sBCCH);
					if (pStaNeiInfo == null)
					{
						pStaNeiInfo = new TStaticNeighInfo();
						pStaNeiInfo.m_nBCCH = rs.getInt("nei_bcch"+i);
						pStaNeiInfo.m_nBSIC = rs.getInt("nei_bsic"+i);
						pStaNeiInfo.m_nCount = 0;
	
						for(int j=0;j<61;j++)
							pStaNeiInfo.nLevelCount[j] = 0;
						
						if(sBCCH==null)
							continue;
						// A hit in the configured neighbours marks the pair as adjacent and copies
						// the destination cell, BTS, LAC and adjstate.
						TNeighInfo pNeighInfo = pSrcCell.m_NeighInfoMap.get(sBCCH);
						if (pNeighInfo == null)
							pStaNeiInfo.m_sAdj = "0";
						else
						{
							pStaNeiInfo.m_sAdj = "1";
							pStaNeiInfo.m_nLac = pNeighInfo.m_nLac;
							pStaNeiInfo.m_sBtsSysID = pNeighInfo.m_sBtsSysID;
							pStaNeiInfo.m_sNeSysID = pNeighInfo.m_sNeSysID;
							pStaNeiInfo.m_nAdjstat = pNeighInfo.m_nAdjstat;
						}
	
						// The new neighbour is registered in both the map and the list before it
						// is counted, so export sees it even if none of its differences fall in
						// range.
						pStaSrcCell.m_NeighInfoMap.put(sBCCH,pStaNeiInfo);
						pStaSrcCell.m_NeighInfolst.add(sBCCH);
					}
				} catch (Exception e1) {
					// Any failure while creating a neighbour entry skips only that neighbour; the
					// remaining neighbours in the row are still processed.
					continue;
				}
				
				// For example, a serving level of -70 and a neighbour level of -105 give 35, which
				// increments m_nCount but lies beyond +30 and is kept out of the histogram.
				int nIndex = rs.getInt("RXLEV_DOWN_PC") - rs.getInt("nei_rxlev"+i) ;	
				pStaNeiInfo.m_nCount++;
						
				if ((nIndex < -30) || (nIndex > 30))
					continue;
				
				pStaNeiInfo.nLevelCount[nIndex+30]++;
			}
		}catch(Exception e) 
		{
			e.printStackTrace();
			Log.printError(e,"线程"+Thread.currentThread().getName()+"统计切换数据时出错！",errorFile,true);
		}
	}
	
	/**
	 * Same switch logic as the ResultSet overload, reading neighbours from the zero-based neiInfo
	 * array filled by GetOneMr.
	 */
	private void AddMrSwitchValue(MR mr,TNeiCityInfo pCityInfo)
	{		
		try
		{
			String sKey = mr.ne_sys_id;
			TStaticSrcCellInfo pStaSrcCell = m_StatSrcCellInfoMap.get(sKey);
			// The configured source cell is looked up on every call, but it is consulted only for
			// new source cells and new neighbours.
			TSrcCellInfo pSrcCell = pCityInfo.m_SrcCellInfoMap.get(sKey);
			
			if (pStaSrcCell == null)
			{
				if (pSrcCell == null)
					return;	
				
				pStaSrcCell = new TStaticSrcCellInfo();	
				pStaSrcCell.m_nLac = mr.lac;
				pStaSrcCell.m_sNeSysID = sKey;
				pStaSrcCell.m_sBtsSysID = pSrcCell.m_sBtsSysID;
				
				m_StatSrcCellInfoMap.put(sKey,pStaSrcCell);
				m_StatSrcCellInfolst.add(sKey);
			}
			
			// GetOneMr already limits the filled slots to six; this cap keeps the loop within the
			// filled entries.
			int nnei_num = mr.nei_num;
			nnei_num = (nnei_num>6) ? 6 :nnei_num;		
			
			for(int i=0;i<nnei_num;i++)
			{
				// Integer fields are joined into the same "bcch_bsic" text that LoadNeNeighourInfo
				// builds from its integer columns.
				String sBCCH = mr.neiInfo[i].nei_bcch+"_"+mr.neiInfo[i].nei_bsic;				
				TStaticNeighInfo pStaNeiInfo = null;
				try {
					pStaNeiInfo = pStaSrcCell.m_NeighInfoMap.get(sBCCH);
					if (pStaNeiInfo == null)
					{
						pStaNeiInfo = new TStaticNeighInfo();
						pStaNeiInfo.m_nBCCH = mr.neiInfo[i].nei_bcch;
						pStaNeiInfo.m_nBSIC = mr.neiInfo[i].nei_bsic;
						pStaNeiInfo.m_nCount = 0;
	
						for(int j=0;j<61;j++)
							pStaNeiInfo.nLevelCount[j] = 0;
						
						if(sBCCH==null)
							continue;
						TNeighInfo pNeighInfo = pSrcCell.m_NeighInfoMap.get(sBCCH);
						if (pNeighInfo == null)
							pStaNeiInfo.m_sAdj = "0";
						else
						{
							pStaNeiInfo.m_sAdj = "1";
							pStaNeiInfo.m_nLac = pNeighInfo.m_nLac;
							pStaNeiInfo.m_sBtsSysID = pNeighInfo.m_sBtsSysID;
							pStaNeiInfo.m_sNeSysID = pNeighInfo.m_sNeSysID;
							pStaNeiInfo.m_nAdjstat = pNeighInfo.m_nAdjstat;
						}
	
						pStaSrcCell.m_NeighInfoMap.put(sBCCH,pStaNeiInfo);
						pStaSrcCell.m_NeighInfolst.add(sBCCH);
					}
				} catch (Exception e1) {
					continue;
				}
				
				// The difference uses the controlled downlink level; the +30 offset below maps -30
				// to slot 0 and +30 to slot 60.
				int nIndex = mr.rxlev_down_pc - mr.neiInfo[i].nei_rxlev ;	
				pStaNeiInfo.m_nCount++;
						
				if ((nIndex < -30) || (nIndex > 30))
					continue;
				
				pStaNeiInfo.nLevelCount[nIndex+30]++;
			}
		}catch(Exception e) 
		{
			e.printStackTrace();
			Log.printError(e,"线程"+Thread.currentThread().getName()+"统计切换数据时出错！",errorFile,true);
		}
	}
	
	/**
	 * Parses one semicolon-separated line into an MR by fixed field positions. Any malformed line
	 * yields null instead of throwing.
	 */
	private MR GetOneMr(String strLine,CTaskBase taskBase) 
	{
		// String.split drops trailing empty strings, so a line that ends in empty fields splits
		// into fewer parts and fails the count check.
		String[] fields = strLine.split(";");
		// Exactly 45 fields are required. Other lengths return null, and callers skip such lines
		// without counting them.
		if(fields.length!=45)
			return null;
		
		MR mr = new MR();
		try 
		{
			// Field positions: 2 is LAC, 4 carrier, 8 and 9 uplink levels, 10 and 11 uplink
			// qualities, 12 BTS power, 13 MS power, 14 TA, 17 controlled downlink level, and 19
			// and 20 downlink qualities.
			mr.lac = Integer.parseInt(fields[2]);
			mr.carrier = Integer.parseInt(fields[4]);
			mr.rxlev_up_non_pc = Integer.parseInt(fields[8]);
			mr.rxlev_up_pc = Integer.parseInt(fields[9]);
			mr.rxqual_full_up = Integer.parseInt(fields[10]);
			mr.rxqual_sub_up = Integer.parseInt(fields[11]);
			mr.bts_power = Integer.parseInt(fields[12]);
			mr.ms_power = Integer.parseInt(fields[13]);
			mr.timing_advance = Integer.parseInt(fields[14]);
			mr.rxlev_down_pc = Integer.parseInt(fields[17]);
			// The uncontrolled downlink level is not read from the line and is fixed at 0.
			mr.rxlev_down_non_pc = 0;
			mr.rxqual_full_down = Integer.parseInt(fields[19]);
			mr.rxqual_sub_down = Integer.parseInt(fields[20]);
			mr.path_balance = Integer.parseInt(fields[21]);
			// Field 22 gives the neighbour count, and fields 23 to 40 hold up to six triples of
			// level, BCCH and BSIC.
			mr.nei_num = Integer.parseInt(fields[22]);
			
			// Six slots are always allocated; slots past nei_num stay null and are never read by
			// AddMrSwitchValue.
			mr.neiInfo = new NeiInfo[6];
			for(int i=0;i<mr.nei_num && i<6;i++){
				mr.neiInfo[i] = new NeiInfo();
				// Neighbour i uses fields 3i+23 to 3i+25; for example, i = 2 reads fields 29, 30
				// and 31.
				mr.neiInfo[i].nei_rxlev = Integer.parseInt(fields[3*i+23]);
				mr.neiInfo[i].nei_bcch = Integer.parseInt(fields[3*i+24]);
				mr.neiInfo[i].nei_bsic = Integer.parseInt(fields[3*i+25]);
			}
			// Fields 41 and 42 hold longitude and latitude, and field 44 holds the cell ID used as
			// the statistics key.
			mr.ms_longitude = Double.parseDouble(fields[41]);
			mr.ms_latitude = Double.parseDouble(fields[42]);
			mr.ne_sys_id = fields[44];
			return mr;
			
		} catch (Exception e) {
			// Parse failures print a stack trace and return null, so a bad line never stops the
			// file loop.
			e.printStackTrace();
			return null;
		}
	}
	
	/*
	 * 删除该时段的栅格及统计数据
	 * */
	private void deleteGridData(){
		// Deletes this hour's rows for the city and vendor from every table that the enabled
		// calculations will reload, so a recompute does not duplicate rows.
		String sOneDimTable = "mod_mr_statdata";
		String sTwoDimTable = "mod_mr_statdata_2d";
		if (m_nCalLevel == 5)
		{
			sOneDimTable = "mod_mr_statdata_carrier";
			sTwoDimTable = "mod_mr_statdata_2d_carrier";
		}
		
		try {
			
			StringBuffer sbSql = new StringBuffer();
			String strStart = pTaskBase.getStartTime();
			// The task start is parsed as yyyyMMddHH, reformatted to yyyy-MM-dd HH:mm:ss, and then
			// handed to CTime to build the SQL time literal.
			SimpleDateFormat format = new SimpleDateFormat( "yyyyMMddHH" );
			Date tStart =  format.parse(strStart);
			format.applyPattern("yyyy-MM-dd HH:mm:ss");
			strStart = format.format(tStart);
			strStart = CTime.TimeStringToDBString(strStart);		
			
			// The grid table is cleared only when grid statistics are enabled (type 1 or 3); the
			// dimension tables follow the same rule for types 2 and 3.
			if ((m_nCalType==1) || (m_nCalType==3))
			{
				sbSql.append("delete from mod_mr_GRID where start_time="+strStart);
				sbSql.append(" and city_id = "+pTaskBase.getCityID());
				sbSql.append(" and vendor = '"+pTaskBase.getVendor()+"'");				
				CReadTaskDB.executeUpdate(sbSql.toString());
			}
			System.out.println("deletegriddate:="+sbSql.toString());
			// The buffer is emptied before each statement because the same StringBuffer builds
			// every delete.
			if ((m_nCalType==2) || (m_nCalType==3))
			{	
				sbSql.delete(0, sbSql.length());
				sbSql.append("delete from "+sOneDimTable+" where msg_time="+strStart);
				sbSql.append(" and city_id = "+pTaskBase.getCityID());
				sbSql.append(" and vendor = '"+pTaskBase.getVendor()+"'");
				CReadTaskDB.executeUpdate(sbSql.toString());
				System.out.println("deletegriddate:="+sbSql.toString());
				sbSql.delete(0, sbSql.length());
				sbSql.append("delete from "+sTwoDimTable+" where msg_time="+strStart);
				sbSql.append(" and city_id = "+pTaskBase.getCityID());
				sbSql.append(" and vendor = '"+pTaskBase.getVendor()+"'");
				CReadTaskDB.executeUpdate(sbSql.toString());
				System.out.println("deletegriddate:="+sbSql.toString());
			}
			// With switch statistics on, this waits in 10-second steps until the city's neighbour
			// load has finished; LoadNeNeighourInfo sets the flag even after a failed load, which
			// ends the wait.
			if (m_nCalSwitch > 0)
			{
				sbSql.delete(0, sbSql.length());
				sbSql.append("delete from MOD_MRALYS_ADJSTATISTICS where STAMPTIME="+strStart);
				sbSql.append(" and city_id = "+pTaskBase.getCityID());
				sbSql.append(" and vendor = '"+pTaskBase.getVendor()+"'");
				CReadTaskDB.executeUpdate(sbSql.toString());
				
				TNeiCityInfo pNeiCityInfo = CCalculateThread.m_NeiCityInfoMap.get(pTaskBase.getCityID());
				// Without a cached entry for the city there is nothing to wait for, and the loop
				// is skipped.
				while((pNeiCityInfo != null) && (!pNeiCityInfo.m_bRefreshOK))
					Thread.sleep(10000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * Mr 文件保存
	 */
	private void MrDataSaveToFile(){
		// Archive-only path for calculation types 3 and 6: copies every parsable line of every
		// .txt file into MRWriter, with one writer per collect path.
		int nMrwCount = 0;
		final Runtime runtime = Runtime.getRuntime();
		try 
		{
			MRWriter mrw = null;
			System.out.println("线程"+pTaskBase.getTaskID()+";"+"MR数据开始入文件库,文件个数="+pTaskFiles.size());
			
			// Collect paths come from the keys of the task's path map; their order follows the
			// map's key set.
			String[] collectpaths = (String[]) pTaskFiles.getCollectPathMap().keySet().toArray(new String[0]);
			
			// The loop runs one extra time (i equal to the length) to handle the plain MR path
			// list with an empty collect ID.
			for(int i=0;i<=collectpaths.length;i++){
				ArrayList filelist = null;
				String cpath = "";
				if(i==collectpaths.length){
					filelist = pTaskFiles.getMrPathlist();
				}else{
					filelist = (ArrayList) pTaskFiles.getCollectPathMap().get(collectpaths[i]);
					cpath = collectpaths[i];
				}
				// The collect path text is parsed as the writer's numeric ID; the empty ID of the
				// last pass becomes 0 in getMrwrite.
				mrw = getMrwrite(pTaskBase,cpath);		
				
				for(int j=0;j<filelist.size();j++){
					
					String strFileName = (String)filelist.get(j);
					System.out.println("线程"+pTaskBase.getTaskID()+";"+"开始读文件"+strFileName+"的MR数据");
					File taskFile = new File(strFileName);
					// Missing, unreadable or non-regular files are skipped without a log entry.
					if (taskFile.exists() && taskFile.canRead() && taskFile.isFile())
					{				
						strFileName = taskFile.getName();
						// The extension includes the dot; a file name with no dot makes substring
						// throw, which ends the whole method in the outer catch.
						String strExt = strFileName.substring(strFileName.lastIndexOf("."));
						strFileName = strFileName.substring(0,strFileName.lastIndexOf("."));
						
						// Only .txt files are read, compared case-insensitively; other files are
						// left in place and are not deleted.
						if(strExt.compareToIgnoreCase(".txt") == 0)
						{					
							BufferedReader mrFile = null;
							String strLine = null;
							try
							{
								mrFile = new BufferedReader(new FileReader(taskFile));
								while ((strLine = mrFile.readLine()) != null)
								{
									MR mr = GetOneMr(strLine,pTaskBase);
									// Lines that GetOneMr rejects are not archived.
									if(mr == null)
										continue;
									//存储MR					
									mrw.WriteMR(strLine.split(";"),strLine);
									nMrwCount++;
									
									// Progress and memory are logged at the same interval and with
									// the same headroom calculation as the aggregating paths.
									if((nMrwCount % m_nTestCount) == 0)
									{
										//打印内存信息
										final long maxMemory = runtime.maxMemory() / 1024;
										final long totalMemory = runtime.totalMemory() / 1024;
										long freeMemory = runtime.freeMemory() / 1024;
										long usedMemory = totalMemory - freeMemory;
										freeMemory = maxMemory - usedMemory;
			
										Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "+pTaskBase.getVendor()+" 时间 "+pTaskBase.getStartTime()+" MRWriter(只存储)已经写入了 "+nMrwCount+" 条数据",logFile,m_nShowLog);
										Log.printEvent("当前已用内存:"+usedMemory+" 当前可用内存:"+freeMemory+" 当前内存总数:"+totalMemory +" 记录条数:"+nMrwCount+" 条数据",logFile,m_nShowLog);
									}
								}
								mrFile.close();
							}catch (Exception e){
								//读写出错的文件不删除
								Log.printError(e,"线程"+Thread.currentThread().getName()+"存储MR数据文件"+strFileName+"时出错！",errorFile,true);
								continue;
							}					
							// A file is deleted only when its read finished and the task's delete
							// flag is 1.
							if(pTaskBase.getDelfileflag() == 1)
							{
								taskFile.delete();
							}
						}
					}
				}
				//存储MR
				if(mrw!=null)
				{
					long begTime = System.currentTimeMillis();
					Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "
							+pTaskBase.getVendor()+" 时间 "
							+pTaskBase.getStartTime()+" 开始CommitHourBatch;cpath="+cpath,logFile,m_nShowLog);
					// Each collect path's batch is committed and closed before the next path opens
					// its own writer.
					mrw.CommitHourBatch();
					mrw.Close();					
					Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "
							+pTaskBase.getVendor()+" 时间 "
							+pTaskBase.getStartTime()+";cpath="+cpath+" mrw.CommitHourBatch结束 "
							+"耗时:"+(System.currentTimeMillis()-begTime)/1000,logFile,m_nShowLog);
				}
			}			
		}catch(Exception e)
		{
			e.printStackTrace();
			Log.printError(e,"线程"+Thread.currentThread().getName()+"分析栅格数据时出错！",errorFile,true);
		}	
	}

	private void filecollect()
	{
		
	}
	
	/**
	 * Builds an MRWriter for the task hour, or returns null for calculation types other than 1, 3,
	 * 4 and 6. Callers treat null as archiving turned off.
	 */
	private MRWriter getMrwrite(CTaskBase pTaskBase,String cpath) 
	{
		// The archive root is read from the MRPath property on every call.
		String strMRPath = Config.getProps().getProperty("MRPath");
		MRWriter mrw = null;
		int cid = 0;
		// A non-numeric collect path, including the empty string, prints a stack trace and keeps
		// the ID at 0.
		try {
			cid = Integer.parseInt(cpath);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try 
		{
			switch (pTaskBase.getMrcaltype())
			{
				case 1:
				case 3:
				case 4:
				case 6:
				{
					mrw = new MRWriter();
					// Init receives the numeric collect ID and root path; BeginHourBatch then
					// opens the batch for the task's start hour, parsed as yyyyMMddHH.
					mrw.Init(cid,strMRPath);
					SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHH");
					Date dStart =  f.parse(pTaskBase.getStartTime());
					mrw.BeginHourBatch(dStart);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
		// Exceptions from Init or BeginHourBatch are swallowed, so the caller gets whatever has
		// been assigned to mrw by that point.
		return mrw;
	}
	
	/**
	 * Aggregating file path: reads every file of every collect path, archiving and aggregating
	 * each parsed line, then exports all statistics once at the end.
	 */
	public void GetDataFromFile(CTaskBase pTaskBase)
	{
		long nRecCount = 0;	//总记录数
		long nMrwCount = 0;	//总记录数(只用来存储的数量)
		final Runtime runtime = Runtime.getRuntime();
		try 
		{
			// Deletion follows the same type and deleteGrid rule as GetDataFromsingleFile.
			switch(pTaskBase.getMrcaltype())
			{	
			case 1:
			case 2:
			case 3:
				if(config.deleteGrid){
					deleteGridData();			//删除该时段的栅格数据
				}
				break;
			}
			
			TNeiCityInfo pCityInfo = CCalculateThread.m_NeiCityInfoMap.get(pTaskBase.getCityID());
			// The file list is initialised from the instance's task before the collect-path map is
			// read below.
			pTaskFiles.initFilelist(this.pTaskBase);
			int logflag = 0;
			// For example, with 20 files, which is at least 4 * 4 = 16, each per-file mr_log row
			// gets flag 1; with 10 files it gets 0.
			if(pTaskFiles.size()< MR_MachineCount*MR_FileCount)
			{
				logflag = 0;
			}else{
				logflag = 1;
			}
			System.out.println("线程"+pTaskBase.getTaskID()+"开始分析栅格数据,文件个数="+pTaskFiles.size());
			long begTime,endTime;
			long sbegTime = System.currentTimeMillis();
			String bdate = WorkdateService.getcurDatestr();
			// Each collect path gets its own MRWriter, and the final pass handles the plain path
			// list, as in MrDataSaveToFile.
			String[] collectpaths = (String[]) pTaskFiles.getCollectPathMap().keySet().toArray(new String[0]);
			
			for(int i=0;i<=collectpaths.length;i++){
				MRWriter mrw = null;
				ArrayList filelist = null;
				String cpath = "";
				if(i==collectpaths.length){
					filelist = pTaskFiles.getMrPathlist();
				}else{
					filelist = (ArrayList) pTaskFiles.getCollectPathMap().get(collectpaths[i]);
					cpath = collectpaths[i];
				}
				// The writer is created per group, so a failed or null writer affects only the
				// archiving of that group, not its aggregation.
				mrw = getMrwrite(pTaskBase,cpath);
				
				// A null list for a key is treated as empty.
				for(int j=0;filelist!=null&&j<filelist.size();j++){
					begTime = System.currentTimeMillis();
					String strFileName = (String)filelist.get(j);
					File taskFile = new File(strFileName);
					// Unusable paths are skipped silently and produce no mr_log row.
					if (!taskFile.exists() ||(taskFile.exists() && !taskFile.canRead() ) || !taskFile.isFile())
						continue;
					
					strFileName = taskFile.getName();
					strFileName = strFileName.substring(0,strFileName.lastIndexOf("."));
					System.out.println("线程"+pTaskBase.getTaskID()+"开始分析文件"+strFileName+"的栅格数据");

					BufferedReader mrFile = null;
					String strLine = null;
					
					try
					{
						mrFile = new BufferedReader(new FileReader(taskFile));	
						
						long filecount = 0;
						while ((strLine = mrFile.readLine()) != null)
						{
							 try 
							 {
								MR mr = GetOneMr(strLine,pTaskBase);				
								if(mr == null){
									continue;			    	   
								}					
								//存储MR
								if(mrw!=null)
								{
									// Here the line is archived before it is aggregated, whereas
									// GetDataFromsingleFile aggregates first.
									mrw.WriteMR(strLine.split(";"),strLine);		
									nMrwCount++;
									if((nMrwCount % m_nTestCount) == 0)
									{
										//打印内存信息
										final long maxMemory = runtime.maxMemory() / 1024;
										final long totalMemory = runtime.totalMemory() / 1024;
										long freeMemory = runtime.freeMemory() / 1024;
										long usedMemory = totalMemory - freeMemory;
										freeMemory = maxMemory - usedMemory;
			
										Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "
												+pTaskBase.getVendor()+" 时间 "
												+pTaskBase.getStartTime()+" MRWriter已经写入了 "+nMrwCount+" 条数据",logFile,m_nShowLog);
										Log.printEvent("当前已用内存:"+usedMemory+" 当前可用内存:"+freeMemory+" 当前内存总数:"+totalMemory +" 记录条数:"+nMrwCount+" 条数据",logFile,m_nShowLog);
									}										
								}
								// Same noise rule and accumulator dispatch as in
								// GetDataFromsingleFile; nRecCount runs across all files and
								// groups.
								boolean bNoise = false;
								if((mr.rxlev_down_pc >= -80) && (mr.rxqual_full_down >= 4))
								{
									bNoise = true;
								}
								
								if((m_nCalType==1)||(m_nCalType==3))
									AddMrGridValue(mr,bNoise);
								if((m_nCalType==2)||(m_nCalType==3))
									AddMrDimensionValue(mr);
								
								if ((m_nCalSwitch > 0) && (pCityInfo != null))
									AddMrSwitchValue(mr,pCityInfo);
			
								nRecCount++;
								filecount++;
								
								if ((nRecCount % m_nTestCount) == 0)
								{
									Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "
											+pTaskBase.getVendor()+" 时间 "
											+pTaskBase.getStartTime()+" 已经采集了"+nRecCount+" 条数据",logFile,m_nShowLog);
								}
							}catch(Exception e)
							{
								// The message omits the start time, and the line is dropped from
								// the totals.
								Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "
										+pTaskBase.getVendor()+" 时间 "
										+e.getMessage(),errorFile,m_nShowLog);
								continue;
							}
						}
						
						mrFile.close();
						endTime = System.currentTimeMillis();
						Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "
								+pTaskBase.getVendor()+" 时间 "
								+pTaskBase.getStartTime()+" 文件 "+strFileName+" 已经汇总数据完成,耗时:"+(endTime-begTime)/1000,logFile,m_nShowLog);
						// Elapsed time is measured from the start of this file's iteration,
						// including the file checks.
						addMrLog(strFileName, filecount, logflag, endTime-begTime);
						if(this.pTaskBase.getDelfileflag() == 1)
						{
							taskFile.delete();
						}
					}catch(Exception e) 
					{			
						e.printStackTrace();
						Log.printError(e,"线程"+Thread.currentThread().getName()+"读取MR数据文件时出错！",errorFile,true);
					}
				}
				//存储MR
				if(mrw!=null)
				{
					begTime = System.currentTimeMillis();
					Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "
							+pTaskBase.getVendor()+" 时间 "
							+pTaskBase.getStartTime()+" 开始CommitHourBatch;cpath="+cpath,logFile,m_nShowLog);
					// Commit happens once per group, after all of that group's files.
					mrw.CommitHourBatch();
					mrw.Close();					
					Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "
							+pTaskBase.getVendor()+" 时间 "
							+pTaskBase.getStartTime()+";cpath="+cpath+" mrw.CommitHourBatch结束 "
							+"耗时:"+(System.currentTimeMillis()-begTime)/1000,logFile,m_nShowLog);
					
				}
			}				
			
			endTime = System.currentTimeMillis();
			Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "
					+pTaskBase.getVendor()+" 时间 "
					+pTaskBase.getStartTime()+" 所有数据已经汇总完成,耗时:"+(endTime-sbegTime)/1000,logFile,m_nShowLog);
			// The task-level log is written before the exports, so it records the parsed record
			// count even if an export later fails.
			addmodMrLog(bdate, nRecCount);
			Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "
					+pTaskBase.getVendor()+" 时间 "
					+pTaskBase.getStartTime()+" 共"+nRecCount+" 条数据",logFile,m_nShowLog);			
			// Exports run once for the whole task, after every group has been read.
			if((m_nCalType==1)||(m_nCalType==3))
					InsertMrGridToTable(pTaskBase);
			if((m_nCalType==2)||(m_nCalType==3))
			{				
				InsertOneDimensionDataToTable(pTaskBase);	
				InsertTwoDimensionDataToTable(pTaskBase);	
			}
			if (m_nCalSwitch > 0)
			{
				InsertCellSwitchDataToTable(pTaskBase,nRecCount);		
			}
		}catch(Exception e) 
		{			
			e.printStackTrace();
			Log.printError(e,"线程"+Thread.currentThread().getName()+"分析栅格数据时出错！",errorFile,true);
		}		
	}
	
	/*
	 * 按任务写导入日志
	 * */
	public void addmodMrLog(String stime,long recordnum)
	{
		// Inserts one task-level row into mod_mralys_import_log. Failures are logged and never
		// rethrown to the caller.
		StringBuffer sbSql = new StringBuffer();
		try
		{
			String strDriver = Config.getProps().getProperty("Driver");
			
			// FINISH_TIME is taken from the current time, START_TIME from the stime argument, and
			// GATHER_DATE from the task hour.
			String fdate =CTime.TimeStringToDBString(WorkdateService.getcurDatestr());
			SimpleDateFormat format = new SimpleDateFormat( "yyyyMMddHH" );
			Date tmpgdate = format.parse(pTaskBase.getStartTime());	
			format.applyPattern("yyyy-MM-dd HH:mm:ss");
			String gdate = format.format(tmpgdate);
			gdate = CTime.TimeStringToDBString(gdate);
			// stime is expected in a format that CTime.TimeStringToDBString accepts, such as the
			// value WorkdateService.getcurDatestr returns.
			String bdate =CTime.TimeStringToDBString(stime);
			
			// Both driver branches build the same statement; only the oracle branch also prints it
			// to the console.
			if (strDriver.contains("oracle"))
			{
				sbSql.append("insert into mod_mralys_import_log (ID,START_TIME,FINISH_TIME,EXPORT_USER,RECORD_NUM,ISSUCCEED,TASK_DESC,DELSIGNED,GATHER_DATE,FILECOUNT) values(");
				// The ID is the current maximum plus one, computed inside the insert. FILECOUNT is
				// the task's file count, or 1 when no file list was loaded, as on the run_sigle
				// path.
				sbSql.append("(Select Max(Id)+1 From mod_mralys_import_log),"+bdate+","+fdate+",'admin',"+recordnum+",'1','存入成功"+recordnum+"条MR数据',1,"+gdate+",'"+(pTaskFiles==null?1:pTaskFiles.size())+"')");
				System.out.println(sbSql.toString());
			}else{
				sbSql.append("insert into mod_mralys_import_log (ID,START_TIME,FINISH_TIME,EXPORT_USER,RECORD_NUM,ISSUCCEED,TASK_DESC,DELSIGNED,GATHER_DATE,FILECOUNT) values(");
				sbSql.append("(Select Max(Id)+1 From mod_mralys_import_log),"+bdate+","+fdate+",'admin',"+recordnum+",'1','存入成功"+recordnum+"条MR数据',1,"+gdate+",'"+(pTaskFiles==null?1:pTaskFiles.size())+"')");
			}
			CReadTaskDB.executeUpdate(sbSql.toString());
		}catch(Exception e)
		{
			Log.printError(e,"线程"+Thread.currentThread().getName()+"写MR日志出错！",errorFile,true);
		}
	}
	
	/*
	 * 以文件为单位
	 * */
	public void addMrLog(String filename,long mrcount,long logflag,long usetime)
	{
		// Inserts one mr_log row per processed file. The file name supplies the gathering machine
		// ID and gather time; the task supplies the front machine ID.
		StringBuffer sbSql = new StringBuffer();
		try
		{
			String strDriver = Config.getProps().getProperty("Driver");
			
			String f_date =CTime.TimeStringToDBString(WorkdateService.getcurDatestr());
			// Text values pass through quoteLiteral so that a single quote inside them does not
			// end the SQL string.
			String frontmachineid =quoteLiteral(pTaskBase.getMrcal_name());
			SimpleDateFormat format = new SimpleDateFormat( "yyyyMMddHHmmss" );
			String gdate;
			String gname;
			// For example, a base name "x_M07_<14 digits>" yields the machine ID "M07" and a
			// yyyyMMddHHmmss gather time. Fewer than three parts throws, and no row is written.
			String[] fnames = filename.split("_");
			gdate = fnames[2];
			gname = quoteLiteral(fnames[1]);
			String sFileName = quoteLiteral(filename);
			// Parsing uses the 14-digit pattern first; the pattern is then switched so that the
			// same formatter produces the literal CTime converts.
			Date tmpgdate = format.parse(gdate);	
			format.applyPattern("yyyy-MM-dd HH:mm:ss");
			gdate = format.format(tmpgdate);
			gdate = CTime.TimeStringToDBString(gdate);

			// A statement is built only for driver names containing oracle or sybase.
			if (strDriver.contains("oracle"))
			{
				sbSql.append("insert into mr_log (f_date,gather_date,gathermachine_id,file_name,frontmachine_id,mrcount,log_flag,usetime) values(");
				sbSql.append(f_date+","+gdate+",'"+gname+"','"+sFileName+"','"+frontmachineid+"',"+mrcount+","+logflag+","+usetime+")");
			}else if (strDriver.contains("sybase"))
			{
				sbSql.append("insert into mr_log (f_date,gather_date,gathermachine_id,file_name,frontmachine_id,mrcount,log_flag,usetime) values(");
				sbSql.append(f_date+","+gdate+",'"+gname+"','"+sFileName+"','"+frontmachineid+"',"+mrcount+","+logflag+","+usetime+")");
			}
			// The same StringBuffer content is executed whichever branch built it.
			CReadTaskDB.executeUpdate(sbSql.toString());
		}catch(Exception e)
		{
			Log.printError(e,"线程"+Thread.currentThread().getName()+"写MR日志出错！",errorFile,true);
		}
	}
	
	//字符串常量中的单引号转义
	private static String quoteLiteral(String value)
	{
		// Doubles each single quote, so O'Neil becomes O''Neil; null is passed through unchanged.
		return (value == null) ? null : value.replace("'", "''");
	}
	
	/**
	 * Aggregating database path: clears this hour's output, streams the source table's rows for
	 * the hour, exports the statistics and updates the task status itself.
	 */
	public void GetDataFromDB(CTaskBase pTaskBase)
	{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		String sOneDimTable = "mod_mr_statdata";
		String sTwoDimTable = "mod_mr_statdata_2d";
		// Level 5 selects the carrier-level tables for both the deletes below and the dimension
		// exports.
		if (m_nCalLevel == 5)
		{
			sOneDimTable = "mod_mr_statdata_carrier";
			sTwoDimTable = "mod_mr_statdata_2d_carrier";
		}
		
		try 
		{
			TNeiCityInfo pCityInfo = CCalculateThread.m_NeiCityInfoMap.get(pTaskBase.getCityID());
			String strStart = pTaskBase.getStartTime();
			SimpleDateFormat format = new SimpleDateFormat( "yyyyMMddHH" );
			// tStart is kept because the query's upper bound is computed from it.
			Date tStart =  format.parse(strStart);
			format.applyPattern("yyyy-MM-dd HH:mm:ss");
			strStart = format.format(tStart);
			strStart = CTime.TimeStringToDBString(strStart);		
			
			StringBuffer sbSql = new StringBuffer();
			// Unlike the file paths, these deletes do not depend on config.deleteGrid.
			if ((m_nCalType==1) || (m_nCalType==3))
			{
				sbSql.append("delete from mod_mr_GRID where start_time="+strStart);
				sbSql.append(" and city_id = "+pTaskBase.getCityID());
				sbSql.append(" and vendor = '"+pTaskBase.getVendor()+"'");
				CReadTaskDB.executeUpdate(sbSql.toString());
			}
			if ((m_nCalType==2) || (m_nCalType==3))
			{	
				sbSql.delete(0, sbSql.length());
				sbSql.append("delete from "+sOneDimTable+" where msg_time="+strStart);
				sbSql.append(" and city_id = "+pTaskBase.getCityID());
				sbSql.append(" and vendor = '"+pTaskBase.getVendor()+"'");
				CReadTaskDB.executeUpdate(sbSql.toString());
				
				sbSql.delete(0, sbSql.length());
				sbSql.append("delete from "+sTwoDimTable+" where msg_time="+strStart);
				sbSql.append(" and city_id = "+pTaskBase.getCityID());
				sbSql.append(" and vendor = '"+pTaskBase.getVendor()+"'");
				CReadTaskDB.executeUpdate(sbSql.toString());
			}
			
			// This waits for the city's neighbour load, as in deleteGridData, before rows are
			// matched against it.
			if (m_nCalSwitch > 0)
			{
				sbSql.delete(0, sbSql.length());
				sbSql.append("delete from MOD_MRALYS_ADJSTATISTICS where STAMPTIME="+strStart);
				sbSql.append(" and city_id = "+pTaskBase.getCityID());
				sbSql.append(" and vendor = '"+pTaskBase.getVendor()+"'");
				CReadTaskDB.executeUpdate(sbSql.toString());
				
				TNeiCityInfo pNeiCityInfo = CCalculateThread.m_NeiCityInfoMap.get(pTaskBase.getCityID());
				while((pNeiCityInfo != null) && (!pNeiCityInfo.m_bRefreshOK))
					Thread.sleep(10000);
			}
			
			// Adds 3,600,000 ms, one hour; the query takes start inclusive and end exclusive, so
			// hour 10 covers 10:00:00 up to but not including 11:00:00.
			Date tEnd = new Date(tStart.getTime()+3600000);
			String strEnd = format.format(tEnd);
			strEnd = CTime.TimeStringToDBString(strEnd);
			
				sbSql.delete(0, sbSql.length());
				// Table and time column names come from the task and are concatenated into the SQL
				// unchanged.
				sbSql.append("select * from "+pTaskBase.getSrcTable()+" where ");
				sbSql.append(pTaskBase.getTimeField()+" >= "+strStart);
				sbSql.append(" and "+pTaskBase.getTimeField()+" <"+strEnd);
				// Only rows with meavalid = 0 for this city are read.
				sbSql.append(" and city_id = "+pTaskBase.getCityID()+" and meavalid=0");
				
				// Rows are kept only when both controlled levels are -47 or weaker, both full
				// qualities lie in 0 to 7, BTS power is below 63 and TA is below 63.
				sbSql.append(" and (RXLEV_UP_PC  <=-47) and (RXLEV_DOWN_PC <=-47) ");
				sbSql.append(" and (RXQUAL_FULL_UP>=0 and RXQUAL_FULL_UP<=7) and ");
				sbSql.append("(RXQUAL_FULL_DOWN >=0 and RXQUAL_FULL_DOWN<=7) and ");
				sbSql.append("(BTS_POWER<63)  and (TIMING_ADVANCE < 63) ");
			con = DBAccess.getConnection();
			
			Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "
					+pTaskBase.getVendor()+" 时间 "
					+pTaskBase.getStartTime()+"SQL "+sbSql.toString(),logFile,m_nShowLog);
			
			int nRecCount = 0;
			
			// The whole result set is consumed while this thread holds the connection lock, so
			// other users of that connection wait for the full read.
			synchronized(con)
			{
				stmt = con.prepareStatement(sbSql.toString());
				rs = stmt.executeQuery();
				
				while(rs.next())
				{
					boolean bNoise = false;
					// Same noise rule as the file paths, applied to the row's columns.
					if((rs.getInt("rxlev_down_pc") >= -80) && (rs.getInt("rxqual_full_down") >= 4))
					{
						bNoise = true;
					}
					
					if((m_nCalType==1)||(m_nCalType==3))
						AddMrGridValue(rs,bNoise);
					if((m_nCalType==2)||(m_nCalType==3))
						AddMrDimensionValue(rs);
					
					if ((m_nCalSwitch > 0) && (pCityInfo != null))
						AddMrSwitchValue(rs,pCityInfo);

					nRecCount++;
					
					// Progress is logged every con_mrgrid_sqlloadcount rows instead of every
					// m_nTestCount rows.
					if ((nRecCount % con_mrgrid_sqlloadcount) == 0)
					{
						Log.printEvent("线程"+pTaskBase.getTaskID()+";"+pTaskBase.getCityName()+" "
								+pTaskBase.getVendor()+" 时间 "
								+pTaskBase.getStartTime()+" 已经采集了"+nRecCount+" 条数据",logFile,m_nShowLog);
					}
				}				
				Log.printEvent(pTaskBase.getCityName()+" "
						+pTaskBase.getVendor()+" 时间 "
						+pTaskBase.getStartTime()+" 共"+nRecCount+" 条数据",logFile,m_nShowLog);	
			}
			
			if ((m_nCalType==1)||(m_nCalType==3))
					InsertMrGridToTable(pTaskBase);
			
			if ((m_nCalType==2)||(m_nCalType==3))
			{				
				InsertOneDimensionDataToTable(pTaskBase);	
				InsertTwoDimensionDataToTable(pTaskBase);	
			}
			if (m_nCalSwitch > 0)
			{
				InsertCellSwitchDataToTable(pTaskBase,nRecCount);		
			}
			
			// Status 1 is used when any export reached its write loop, that is, when at least one
			// statistics map held data.
			if(m_bHasData == true)
			{
				UpdateTaskStatue(1,pTaskBase);
			}else{
				UpdateTaskStatue(0,pTaskBase);
			}
		}catch(Exception e) 
		{			
			e.printStackTrace();
			Log.printError(e,"线程"+Thread.currentThread().getName()+"分析栅格数据时出错！",errorFile,true);
		}finally
		{
			try
			{
				if(rs != null) rs.close();
				if(stmt != null) stmt.close();
			}catch(Exception ex)
			{
				Log.printError(ex,"线程"+Thread.currentThread().getName()+"分析栅格数据退出时出错！",errorFile,true);
			}
		}		
	}
	
	/**
	 * Advances the task row in cfg_mrcal_task. Type 0 sets aly_time to the next start; type 1
	 * records a successful hour.
	 */
	private void UpdateTaskStatue(int nType,CTaskBase pTaskBase)
	{
		String strMax;
		try
		{			
			// The start time is parsed and shifted by getSkiphour, but strMax is reassigned from
			// getNextStartTime before use.
			SimpleDateFormat format = new SimpleDateFormat( "yyyyMMddHH" );		
			Date tStart =  format.parse(pTaskBase.getStartTime());
			format.applyPattern("yyyy-MM-dd HH:mm:ss");
			Calendar curdate = Calendar.getInstance();
			curdate.setTime(tStart);
			curdate.add(Calendar.HOUR_OF_DAY, pTaskBase.getSkiphour());
			tStart = curdate.getTime();
			strMax = format.format(tStart);
			strMax  = CTime.TimeStringToDBString(strMax );
			
			String strNow = CTime.TimeStringToDBString(null);
			
			StringBuffer sbSql = new StringBuffer();
			
			// initSkiptime must run before getNextStartTime so that the next start reflects the
			// task's skip settings.
			pTaskBase.initSkiptime();
			strMax = pTaskBase.getNextStartTime();
			strMax  = CTime.TimeStringToDBString(strMax );
			Log.printEvent("线程"+pTaskBase.getTaskID()+";"+";UpdateTaskStatue starttime= "+pTaskBase.getStartTime()+" ;nexttime="+strMax,logFile,m_nShowLog);
			String exdsql = "";
			// Calculation types 4 to 6 also reset is_used to 0 in the same update.
			switch(pTaskBase.getMrcaltype())
			{
				case 4:
				case 5:
				case 6:
				exdsql = " ,is_used = 0";
				break;
			}
			
			// Type 0 moves aly_time to the next start unconditionally.
			if (nType == 0) 
			{
				sbSql.append("update cfg_mrcal_task set aly_time="+strMax);
				sbSql.append(exdsql);
				sbSql.append(" where task_id = "+pTaskBase.getTaskID());	
			}else
				if(nType == 1)
				{
					// For type 1, aly_suc_time moves to the next start and aly_time to the value
					// of strNow.
					sbSql.append("update cfg_mrcal_task set aly_suc_time="+strMax);
					sbSql.append(exdsql);
					sbSql.append(",aly_time="+strNow+" where task_id = "+pTaskBase.getTaskID());
					// The aly_suc_time < strMax guard makes the update a no-op when the stored
					// success time is already at or beyond this hour, so it never moves backwards.
					sbSql.append(" and aly_suc_time<"+strMax);
				}
			
			CReadTaskDB.executeUpdate(sbSql.toString());
		}catch(Exception e)
		{
			e.printStackTrace();
			Log.printError(e,"线程"+Thread.currentThread().getName()+"更新任务表时出错！",errorFile,true);
		}
	}
	
	/**
	 * Returns the bucket with the most records in one of the four level histograms (0 to 3 select
	 * the array). The strict comparison keeps the lowest index on ties: counts {3,7,7,1,0} give 1.
	 */
	private int GetStatLevelIndex(int nRxType,TMrItem pMrItem)
	{
		int k;
		// Starting below any possible count makes bucket 0 win the first comparison; an unknown
		// type changes nothing and returns -10.
		int nMax = -10;
		int nMaxIndex = nMax;
	
		for(k=0;k<Con_LevelCount;k++)
		{
			switch(nRxType)
			{
			case 0:
				if (pMrItem.rxlev_up_non_pc[k] > nMax)
				{
					nMax = pMrItem.rxlev_up_non_pc[k];
					nMaxIndex = k;
				}
				break;
			
			case 1:
				if (pMrItem.rxlev_down_non_pc[k] > nMax)
				{
					nMax = pMrItem.rxlev_down_non_pc[k];
					nMaxIndex = k;
				}
				break;
			
			case 2:
				if (pMrItem.rxlev_up_pc[k] > nMax)
				{
					nMax = pMrItem.rxlev_up_pc[k];
					nMaxIndex = k;
				}
				break;
				
			case 3:
				if (pMrItem.rxlev_down_pc[k] > nMax)
				{
					nMax = pMrItem.rxlev_down_pc[k];
					nMaxIndex = k;
				}
				break;
			default:
				break;
			}
		}
	
		// For types 0 to 3, the result is always between 0 and 4.
		return nMaxIndex;
	}
	
	//取本质量级别最多的级别
	private int GetQulityIndex(int nRxType,TMrItem pMrItem)
	{
		// Same mode search over the four quality histograms: for example, counts {0,5,2,5} give 1,
		// and an unknown type returns -10.
		int k;
		int nMax = -10;
		int nMaxIndex = nMax;
		for(k=0;k<Con_MrQulityCount;k++)
		{
			switch(nRxType)
			{
			case 0:
				if (pMrItem.rxqual_full_up[k] > nMax)
				{
					nMax = pMrItem.rxqual_full_up[k];
					nMaxIndex = k;
				}
				break;
			
			case 1:
				if (pMrItem.rxqual_sub_up[k] > nMax)
				{
					nMax = pMrItem.rxqual_sub_up[k];
					nMaxIndex = k;
				}
				break;
			
			case 2:
				if (pMrItem.rxqual_full_down[k] > nMax)
				{
					nMax = pMrItem.rxqual_full_down[k];
					nMaxIndex = k;
				}
				break;
				
			case 3:
				if (pMrItem.rxqual_sub_down[k] > nMax)
				{
					nMax = pMrItem.rxqual_sub_down[k];
					nMaxIndex = k;
				}
				break;
				
			default:
				break;
			}
		}
		return nMaxIndex;
	}
	
	/**
	 * Buckets a grid's record count. For example, 1,500 gives 1, 5,000 gives 3 (not below 5,000,
	 * but below 10,000), and 12,000 falls through to 4.
	 */
	private int GetTrafficIndex(int nRxLevel)
	{	
		int k=0;
		for(k=0; k<=3; k++)
		{
			// Only the first bound is inclusive, so a count of 0 lands in bucket 0 and a count of
			// 1 in bucket 1.
			if(k==0){
				if(nRxLevel <= Con_ArrTraffic[k])
				{
					return k;
				}
			}else{
				if(nRxLevel < Con_ArrTraffic[k])
				{
					return k;
				}			
			}	
		}
		return k;
	}
	
	/**
	 * Buckets the noisy share. For example, 3 noisy records out of 20 give 0.15, which is not
	 * below 0.15, so the result is 2; a share of 0.3 or more returns 3.
	 */
	private int GetNoiceIndex(double dRxLevel)
	{	
		int k=0;
		for(k=0; k<=2; k++)
		{
			if(k==0){
				if(dRxLevel <= Con_ArrnoiseLevel[k])
				{
					return k;
				}
			}else{
				if(dRxLevel < Con_ArrnoiseLevel[k])
				{
					return k;
				}			
			}	
		}
		return k;
	}
	
	/**
	 * Starts loader commands for the Grid, One, Two and Switch files of the current task hour,
	 * using the same directory layout as the Insert methods.
	 */
	public void testsqld(){
		long l = System.currentTimeMillis();
		System.out.println("开始测试");
        String strCurPath = Config.g_scurPath;
        String sPath = strCurPath + pTaskBase.getVendor();
		String sHead = pTaskBase.getStartTime() + "_Grid";
		
		sPath = sPath + File.separatorChar + Integer.toString(pTaskBase.getCityID()) + File.separatorChar;
		// Each loader runs on its own BalySqlloadThread. The printed times cover only creating and
		// starting those threads, not the loads.
		BalySqlloadThread dBalySqlloadThread = new BalySqlloadThread();
		DBalySqlload dbsqlldr = new DBalySqlload();
		dBalySqlloadThread.setExeccmd(dbsqlldr.getAldabexCmd(sPath, sHead));
		dBalySqlloadThread.start();
		System.out.println("grid耗时:"+(System.currentTimeMillis()-l));
		l = System.currentTimeMillis();
		sHead = pTaskBase.getStartTime() + "_One";
		BalySqlloadThread dBalySqlloadThread1 = new BalySqlloadThread();
		dBalySqlloadThread1.setExeccmd(dbsqlldr.getAldabexCmd(sPath, sHead));
		dBalySqlloadThread1.start();
		System.out.println("1耗时:"+(System.currentTimeMillis()-l));
		l = System.currentTimeMillis();
		sHead = pTaskBase.getStartTime() + "_Two";
		BalySqlloadThread dBalySqlloadThread2 = new BalySqlloadThread();
		dBalySqlloadThread2.setExeccmd(dbsqlldr.getAldabexCmd(sPath, sHead));
		dBalySqlloadThread2.start();
		System.out.println("2耗时:"+(System.currentTimeMillis()-l));
		l = System.currentTimeMillis();
		sHead = pTaskBase.getStartTime() + "_Switch";
		BalySqlloadThread dBalySqlloadThread3 = new BalySqlloadThread();
		dBalySqlloadThread3.setExeccmd(dbsqlldr.getAldabexCmd(sPath, sHead));
		dBalySqlloadThread3.start();
		System.out.println("3耗时:"+(System.currentTimeMillis()-l));
	
		l = System.currentTimeMillis();
		System.out.println("开始结束");
	}
	
	//**********************************************************
	//栅格入库
	// ************************************************************
	public void InsertMrGridToTable(CTaskBase pTaskBase)
	{	
		// Writes one pipe-delimited row per grid item to <start>_Grid.dat, writes a matching
		// control file and runs the loader for the configured database.
		try 
		{	
			// An empty grid map logs "no data" and returns before any file is created or
			// m_bHasData is set.
			if(m_pCityGridInfo.m_GridDataMap.size() == 0) 
			{
				Log.printEvent(pTaskBase.getCityName()+" "
						+pTaskBase.getVendor()+"栅格无数据",logFile,m_nShowLog);			
				return;
			}
			
			String strCurPath = Config.g_scurPath;
			
	        // Files go under g_scurPath/vendor/cityID/, with data in a data subdirectory. Each
	        // task hour uses its own file names, and rewriting an hour overwrites them.
	        String sPath = strCurPath + pTaskBase.getVendor();
			String sHead = pTaskBase.getStartTime() + "_Grid";
			
			sPath = sPath + File.separatorChar + Integer.toString(pTaskBase.getCityID()) + File.separatorChar;
			String sCtrFileName = sPath + sHead + ".ctl";

			//数据
			File ctlfile =new File(sPath+"data"+File.separatorChar, "");    
			ctlfile.mkdirs();		
			// The data file is opened with append set to false, so earlier content for the same
			// hour is replaced.
			String sDataFileName = sPath + "data" + File.separatorChar + sHead + ".dat";
			BufferedWriter bwData = new BufferedWriter(new FileWriter(sDataFileName, false));
			
			// The first line of the .dat file is the column list in parentheses, in the same order
			// as the control file.
			bwData.write("(START_TIME,GRID_ID,");
			bwData.write("GRID_M,GRID_N,MIN_LAT,MIN_LON,MAX_LAT,MAX_LON ,CITY_ID, CITY_NAME,");
			bwData.write("RXLEV_UP_NON_PC,RXLEV_DOWN_NON_PC ,RXLEV_UP_PC ,RXLEV_DOWN_PC, ");
			bwData.write("RXQUAL_FULL_UP,RXQUAL_SUB_UP,RXQUAL_FULL_DOWN,RXQUAL_SUB_DOWN ,");
			bwData.write("BTS_POWER ,MS_POWER , PATH_BALANCE,TIMING_ADVANCE,TRAFFICCOUNT,");
			bwData.write("NOISERATE,vendor)");
			bwData.write(System.getProperty("line.separator"));
			
			int nTextIndex = 0;
			
			double dMinLon = m_pCityGridInfo.dMinLon;
			double dMinLat = m_pCityGridInfo.dMinLat;
			double dMaxLon = m_pCityGridInfo.dMaxLon;
			double dMaxLat = m_pCityGridInfo.dMaxLat;
			int nIndex = m_pCityGridInfo.nStartID;
		
			double dOffx = m_pCityGridInfo.dOffx;
			double dOffy = m_pCityGridInfo.dOffy;
			
			int nWidth = m_pCityGridInfo.nMaxCol;
			int nHeight = m_pCityGridInfo.nMaxRow;
			
			// Set before the loop, so any grid export that gets this far counts as "has data" for
			// GetDataFromDB.
			m_bHasData = true;
			// Iterates positions of m_GridDatalst up to the map size, which relies on the list and
			// map holding the same keys.
			for(int k=0; k<=m_pCityGridInfo.m_GridDataMap.size()-1; k++)
			{			
				int nItemID = m_pCityGridInfo.m_GridDatalst.get(k);
				TMrItem pMrItem = m_pCityGridInfo.m_GridDataMap.get(nItemID);	

				// Recovers the row and column from the row-major index. For example, index 84 with
				// 24 columns gives row 3 and column 12; the exported ID is nStartID + 84.
				int grid_m = pMrItem.grid_id/m_pCityGridInfo.nMaxCol;
				int grid_n = pMrItem.grid_id%m_pCityGridInfo.nMaxCol;
				
				int grid_id = nIndex + pMrItem.grid_id;
				double min_lat = dMinLat + grid_m * dOffy;        
				double min_lon = dMinLon + grid_n * dOffx;
				// The last column and row take the box's maximum directly, so rounding in dOffx *
				// count cannot leave a gap at the edge.
				double max_lon = (grid_n == nWidth-1) ? dMaxLon : (min_lon+ dOffx);
				double max_lat = (grid_m == nHeight-1) ? dMaxLat : (min_lat + dOffy) ;
				
				// Every stored item was created by a record that incremented nCount, so this holds
				// for all items.
				if(pMrItem.nCount>0)	//还可根据数量判断	
				{
					// The sums are replaced by averages in place using truncating integer division
					// (TA sum 17 over 5 gives 3; PB sum -7 over 2 gives -3), so the items must not
					// be exported twice.
					pMrItem.PATH_BALANCE /= pMrItem.nCount;
					pMrItem.TIMING_ADVANCE /= pMrItem.nCount;
					pMrItem.bts_power /= pMrItem.nCount;
					pMrItem.ms_power /= pMrItem.nCount;
						
					// Coordinates are printed with up to ten decimal places and no exponent
					// notation.
					DecimalFormat df1 = new DecimalFormat("#0.##########");
					StringBuffer smrData = new StringBuffer(1024);				
					
					smrData.append(pTaskBase.getStartTime());smrData.append('|');smrData.append(grid_id);smrData.append('|');smrData.append(grid_m);
					smrData.append('|');smrData.append(grid_n);smrData.append('|');smrData.append(df1.format(min_lat));	smrData.append('|');
	
					smrData.append(df1.format(min_lon));smrData.append('|');smrData.append(df1.format(max_lat));smrData.append('|');
					smrData.append(df1.format(max_lon));smrData.append('|');smrData.append(pTaskBase.getCityID());smrData.append('|');
	
					smrData.append(m_pCityGridInfo.sCityName);smrData.append('|');
					
					smrData.append(GetStatLevelIndex(0,pMrItem));smrData.append('|');smrData.append(GetStatLevelIndex(1,pMrItem));smrData.append('|');
					smrData.append(GetStatLevelIndex(2,pMrItem));smrData.append('|');
					smrData.append(GetStatLevelIndex(3,pMrItem));smrData.append('|');
					
					smrData.append(GetQulityIndex(0,pMrItem));smrData.append('|');smrData.append(GetQulityIndex(1,pMrItem));smrData.append('|');smrData.append(GetQulityIndex(2,pMrItem));smrData.append('|');
					smrData.append(GetQulityIndex(3,pMrItem));smrData.append('|');
					smrData.append(pMrItem.bts_power);smrData.append('|');
					smrData.append(pMrItem.ms_power);smrData.append('|');
					smrData.append(pMrItem.PATH_BALANCE);smrData.append('|');
					smrData.append(pMrItem.TIMING_ADVANCE);smrData.append('|');
					// The record count goes through the traffic buckets, so a grid with 2,000
					// records is exported as 2.
					smrData.append(GetTrafficIndex(pMrItem.nCount));smrData.append('|');
					// The ratio is computed in double before bucketing; for example, 4 noisy of 10
					// records gives 0.4 and is exported as 3.
					smrData.append(GetNoiceIndex((double) pMrItem.NOISERATE / pMrItem.nCount));smrData.append('|');
					smrData.append(pTaskBase.getVendor());
					bwData.write(smrData.toString());
					bwData.write(System.getProperty("line.separator"));
					nTextIndex++;
				}		
			}
			bwData.close();
			
			// The text index is never negative, so the load is attempted whenever the data file
			// was written.
			if(nTextIndex>=0)
			{
				DBalySqlload sqlload = new DBalySqlload();
				String strDriver = Config.getProps().getProperty("Driver");
				// Drivers whose names contain neither oracle nor sybase write no control file and
				// start no loader, so the data file stays on disk.
				if (strDriver.contains("oracle"))
				{
					BufferedWriter bw = new BufferedWriter(new FileWriter(sCtrFileName, false));
					bw.write("load data");
					bw.write(System.getProperty("line.separator"));
					bw.write(sqlload.getAldabexCharset());
					bw.write(System.getProperty("line.separator"));
					bw.write("infile '");
					bw.write(sPath);
					bw.write("data" + File.separator + sHead + ".dat' ");
					bw.write(System.getProperty("line.separator"));
					bw.write("append into table mod_mr_grid ");
					bw.write(System.getProperty("line.separator"));
					bw.write("FIELDS TERMINATED BY \"|\" ");
					bw.write(System.getProperty("line.separator"));
					// The control file reads START_TIME with a 'yyyymmddhh24' mask, matching the
					// task start string written as the first data field.
					bw.write("(START_TIME Date 'yyyymmddhh24',GRID_ID,");
					bw.write("GRID_M,GRID_N,MIN_LAT,MIN_LON,MAX_LAT,MAX_LON ,CITY_ID, CITY_NAME,");
					bw.write("RXLEV_UP_NON_PC,RXLEV_DOWN_NON_PC ,RXLEV_UP_PC ,RXLEV_DOWN_PC, ");
					bw.write("RXQUAL_FULL_UP,RXQUAL_SUB_UP,RXQUAL_FULL_DOWN,RXQUAL_SUB_DOWN ,");
					bw.write("BTS_POWER ,MS_POWER , PATH_BALANCE,TIMING_ADVANCE,TRAFFICCOUNT,");
					bw.write("NOISERATE,vendor)");
					bw.write(System.getProperty("line.separator"));
					bw.close();				
					
					 // The grid load runs through DBalySqlload.RunAldabex with the directory and
					 // file head.
					 sqlload.RunAldabex(sPath,sHead );
				}else
					if (strDriver.contains("sybase"))
					{
						// The bcp path loads the same data file directly into mod_mr_grid.
						sqlload.RunBcp(sDataFileName, "mod_mr_grid");
					}
			}
			
			Log.printEvent(pTaskBase.getCityName()+" "
					+pTaskBase.getVendor()+"共"+m_pCityGridInfo.m_GridDataMap.size()+"条栅格数据",logFile,m_nShowLog);	
		}catch(Exception e) 
		{
			e.printStackTrace();
			Log.printError(e,"线程"+Thread.currentThread().getName()+"批量导入栅格数据时出错！",errorFile,true);
		}	
	}// end InsertMrGridToTable
	
	//**********************************************************
	//一维数据入库
	// ************************************************************
	public void InsertOneDimensionDataToTable(CTaskBase pTaskBase)
	{	
		// Writes one row per cell-statistics key to <start>_One.dat and loads it into the
		// one-dimensional table, with an extra carrier column when m_nCalLevel is 5.
		try 
		{	
			if(m_CellStatDataMap.size() == 0) 
			{
				Log.printEvent(pTaskBase.getCityName()+" "
						+pTaskBase.getVendor()+"一维统计无数据",logFile,m_nShowLog);			
				return;
			}
			Log.printEvent(pTaskBase.getCityName()+" "+pTaskBase.getVendor()+"开始导入一维统计数据",logFile,m_nShowLog);	

			// Uses the same table choice as the deletes, so loaded rows replace the rows deleted
			// for this hour.
			String sOneDimTable = "mod_mr_statdata";
			if (m_nCalLevel == 5)
			{
				sOneDimTable = "mod_mr_statdata_carrier";
			}
			
			String strCurPath = Config.g_scurPath;
			
	        String sPath = strCurPath + pTaskBase.getVendor();
			String sHead = pTaskBase.getStartTime() + "_One";
			
			sPath = sPath + File.separatorChar + Integer.toString(pTaskBase.getCityID()) + File.separatorChar;
			String sCtrFileName = sPath + sHead + ".ctl";

			//数据
			File ctlfile =new File(sPath+"data"+File.separatorChar, "");    
			ctlfile.mkdirs();
			String sDataFileName = sPath + "data" + File.separatorChar + sHead + ".dat";
			BufferedWriter bwData = new BufferedWriter(new FileWriter(sDataFileName, false));
			
			// The header line lists 326 columns: time, cell, 8 + 8 quality, 64 + 64 level, 32 TA,
			// 32 + 32 power, 81 path balance, total, city and vendor.
			bwData.write("msg_time,NE_SYS_ID,RXQ_U0,");
			bwData.write("RXQ_U1,RXQ_U2,RXQ_U3,RXQ_U4,RXQ_U5,RXQ_U6,RXQ_U7,");
			bwData.write("RXQ_D0,RXQ_D1,RXQ_D2,RXQ_D3,RXQ_D4,RXQ_D5,RXQ_D6,");
			bwData.write("RXQ_D7,RXL_U0,RXL_U1,RXL_U2,RXL_U3,RXL_U4,RXL_U5,");
			bwData.write("RXL_U6,RXL_U7,RXL_U8,RXL_U9,RXL_U10,RXL_U11,");
			bwData.write("RXL_U12,RXL_U13,RXL_U14,RXL_U15,RXL_U16,RXL_U17,");
			bwData.write("RXL_U18,RXL_U19,RXL_U20,RXL_U21,RXL_U22,RXL_U23,");
			bwData.write("RXL_U24,RXL_U25,RXL_U26,RXL_U27,RXL_U28,RXL_U29,");
			bwData.write("RXL_U30,RXL_U31,RXL_U32,RXL_U33,RXL_U34,RXL_U35,");
			bwData.write("RXL_U36,RXL_U37,RXL_U38,RXL_U39,RXL_U40,RXL_U41,");
			bwData.write("RXL_U42,RXL_U43,RXL_U44,RXL_U45,RXL_U46,RXL_U47,");
			bwData.write("RXL_U48,RXL_U49,RXL_U50,RXL_U51,RXL_U52,RXL_U53,");
			bwData.write("RXL_U54,RXL_U55,RXL_U56,RXL_U57,RXL_U58,RXL_U59,");
			bwData.write("RXL_U60,RXL_U61,RXL_U62,RXL_U63,RXL_D0,RXL_D1,");
			bwData.write("RXL_D2,RXL_D3,RXL_D4,RXL_D5,RXL_D6,RXL_D7,RXL_D8,");
			bwData.write("RXL_D9,RXL_D10,RXL_D11,RXL_D12,RXL_D13,RXL_D14,");
			bwData.write("RXL_D15,RXL_D16,RXL_D17,RXL_D18,RXL_D19,RXL_D20,");
			bwData.write("RXL_D21,RXL_D22,RXL_D23,RXL_D24,RXL_D25,RXL_D26,");
			bwData.write("RXL_D27,RXL_D28,RXL_D29,RXL_D30,RXL_D31,RXL_D32,");
			bwData.write("RXL_D33,RXL_D34,RXL_D35,RXL_D36,RXL_D37,RXL_D38,");
			bwData.write("RXL_D39,RXL_D40,RXL_D41,RXL_D42,RXL_D43,RXL_D44,");
			bwData.write("RXL_D45,RXL_D46,RXL_D47,RXL_D48,RXL_D49,RXL_D50,");
			bwData.write("RXL_D51,RXL_D52,RXL_D53,RXL_D54,RXL_D55,RXL_D56,");
			bwData.write("RXL_D57,RXL_D58,RXL_D59,RXL_D60,RXL_D61,RXL_D62,");
			bwData.write("RXL_D63,TA0,TA1,TA2,TA3,TA4,TA5,TA6,TA7,TA8,TA9,");
			bwData.write("TA10,TA11,TA12,TA13,TA14,TA15,TA16,TA17,TA18,TA19,");
			bwData.write("TA20,TA21,TA22,TA23,TA24,TA25,TA26,TA27,TA28,TA29,");
			bwData.write("TA30,TA31,MS_POWER0,MS_POWER1,MS_POWER2,MS_POWER3,");
			bwData.write("MS_POWER4,MS_POWER5,MS_POWER6,MS_POWER7,MS_POWER8,");
			bwData.write("MS_POWER9,MS_POWER10,MS_POWER11,MS_POWER12,MS_POWER13,");
			bwData.write("MS_POWER14,MS_POWER15,MS_POWER16,MS_POWER17,MS_POWER18,");
			bwData.write("MS_POWER19,MS_POWER20,MS_POWER21,MS_POWER22,MS_POWER23,");
			bwData.write("MS_POWER24,MS_POWER25,MS_POWER26,MS_POWER27,MS_POWER28,");
			bwData.write("MS_POWER29,MS_POWER30,MS_POWER31,BS_POWER0,BS_POWER1,");
			bwData.write("BS_POWER2,BS_POWER3,BS_POWER4,BS_POWER5,BS_POWER6,");
			bwData.write("BS_POWER7,BS_POWER8,BS_POWER9,BS_POWER10,BS_POWER11,");
			bwData.write("BS_POWER12,BS_POWER13,BS_POWER14,BS_POWER15,BS_POWER16,");
			bwData.write("BS_POWER17,BS_POWER18,BS_POWER19,BS_POWER20,BS_POWER21,");
			bwData.write("BS_POWER22,BS_POWER23,BS_POWER24,BS_POWER25,BS_POWER26,");
			bwData.write("BS_POWER27,BS_POWER28,BS_POWER29,BS_POWER30,BS_POWER31,");
			bwData.write("PB0,PB1,PB2,PB3,PB4,PB5,PB6,PB7,PB8,PB9,PB10,PB11,PB12,");
			bwData.write("PB13,PB14,PB15,PB16,PB17,PB18,PB19,PB20,PB21,PB22,PB23,");
			bwData.write("PB24,PB25,PB26,PB27,PB28,PB29,PB30,PB31,PB32,PB33,PB34,");
			bwData.write("PB35,PB36,PB37,PB38,PB39,PB40,PB41,PB42,PB43,PB44,PB45,");
			bwData.write("PB46,PB47,PB48,PB49,PB50,PB51,PB52,PB53,PB54,PB55,PB56,");
			bwData.write("PB57,PB58,PB59,PB60,PB61,PB62,PB63,PB64,PB65,PB66,PB67,");
			bwData.write("PB68,PB69,PB70,PB71,PB72,PB73,PB74,PB75,PB76,PB77,PB78,");
			bwData.write("PB79,PB80,TOTAL,city_id,VENDOR");
			bwData.write(System.getProperty("line.separator"));
			int i = 0;
			// Set before the loop, as in InsertMrGridToTable.
			m_bHasData = true;
			for(i=0;i<m_CellStatDataMap.size();i++)
			{
				String sKey = m_CellStatDatalst.get(i);
				TMrStat pMrStat = m_CellStatDataMap.get(sKey);
				
				StringBuffer sData = new StringBuffer(1024);
				// Field order must match the control file's column list: each array is written in
				// full, index 0 first.
				sData.append(pTaskBase.getStartTime());sData.append('|');sData.append(pMrStat.sNe_sys_ID);sData.append('|');
						
				for(int j=0; j<8; j++)
				{
					sData.append(pMrStat.nRxq_u[j]);sData.append('|');
				}
				
				for(int j=0; j<8; j++)
				{
					sData.append(pMrStat.nRxq_d[j]);sData.append('|');
				}
				
				for(int j=0; j<64; j++)
				{
					sData.append(pMrStat.nRxl_u[j]);sData.append('|');
				}
				
				for(int j=0; j<64; j++)
				{
					sData.append(pMrStat.nRxl_d[j]);sData.append('|');
				}
				
				for(int j=0; j<32; j++)
				{
					sData.append(pMrStat.nTa[j]);sData.append('|');
				}
				
				for(int j=0; j<32; j++)
				{
					sData.append(pMrStat.nMsPower[j]);sData.append('|');
				}
										
				for(int j=0; j<32; j++)
				{
					sData.append(pMrStat.nBtsPower[j]);sData.append('|');
				}
				
				// Path balance slot 0 holds values of -40 or lower and slot 80 holds values of +40
				// or higher.
				for(int j=0; j<81; j++)
				{
					sData.append(pMrStat.nPb[j]);sData.append('|');
				}
				
				sData.append(pMrStat.nTotal);sData.append('|');				
				sData.append(pTaskBase.getCityID());sData.append('|');
				sData.append(pTaskBase.getVendor());
				// The carrier column is appended only at level 5, matching the ",carrier" added to
				// the control file below.
				if (m_nCalLevel == 5)
				{
					sData.append('|');sData.append(pMrStat.nCarrier);
				}
				bwData.write(sData.toString());
				bwData.write(System.getProperty("line.separator"));
			}
			bwData.close();
			
			//导入
			DBalySqlload sqlload = new DBalySqlload();
			String strDriver = Config.getProps().getProperty("Driver");
			// Control file and loader follow the same driver rule as the grid export; this load
			// also runs through RunAldabex.
			if (strDriver.contains("oracle"))
			{
				BufferedWriter bw = new BufferedWriter(new FileWriter(sCtrFileName, false));
				bw.write("load data");
				bw.write(System.getProperty("line.separator"));
				bw.write(sqlload.getAldabexCharset());
				bw.write(System.getProperty("line.separator"));
				bw.write("infile '");
				bw.write(sPath);
				bw.write("data" + File.separator + sHead + ".dat' ");
				bw.write(System.getProperty("line.separator"));
				bw.write("append into table "+sOneDimTable+" ");
				bw.write(System.getProperty("line.separator"));
				bw.write("FIELDS   TERMINATED   BY   \"|\"  ");
				bw.write(System.getProperty("line.separator"));
				bw.write("(msg_time Date 'YYYYMMDDHH24',NE_SYS_ID,RXQ_U0,");
				bw.write("RXQ_U1,RXQ_U2,RXQ_U3,RXQ_U4,RXQ_U5,RXQ_U6,RXQ_U7,");
				bw.write("RXQ_D0,RXQ_D1,RXQ_D2,RXQ_D3,RXQ_D4,RXQ_D5,RXQ_D6,");
				bw.write("RXQ_D7,RXL_U0,RXL_U1,RXL_U2,RXL_U3,RXL_U4,RXL_U5,");
				bw.write("RXL_U6,RXL_U7,RXL_U8,RXL_U9,RXL_U10,RXL_U11,");
				bw.write("RXL_U12,RXL_U13,RXL_U14,RXL_U15,RXL_U16,RXL_U17,");
				bw.write("RXL_U18,RXL_U19,RXL_U20,RXL_U21,RXL_U22,RXL_U23,");
				bw.write("RXL_U24,RXL_U25,RXL_U26,RXL_U27,RXL_U28,RXL_U29,");
				bw.write("RXL_U30,RXL_U31,RXL_U32,RXL_U33,RXL_U34,RXL_U35,");
				bw.write("RXL_U36,RXL_U37,RXL_U38,RXL_U39,RXL_U40,RXL_U41,");
				bw.write("RXL_U42,RXL_U43,RXL_U44,RXL_U45,RXL_U46,RXL_U47,");
				bw.write("RXL_U48,RXL_U49,RXL_U50,RXL_U51,RXL_U52,RXL_U53,");
				bw.write("RXL_U54,RXL_U55,RXL_U56,RXL_U57,RXL_U58,RXL_U59,");
				bw.write("RXL_U60,RXL_U61,RXL_U62,RXL_U63,RXL_D0,RXL_D1,");
				bw.write("RXL_D2,RXL_D3,RXL_D4,RXL_D5,RXL_D6,RXL_D7,RXL_D8,");
				bw.write("RXL_D9,RXL_D10,RXL_D11,RXL_D12,RXL_D13,RXL_D14,");
				bw.write("RXL_D15,RXL_D16,RXL_D17,RXL_D18,RXL_D19,RXL_D20,");
				bw.write("RXL_D21,RXL_D22,RXL_D23,RXL_D24,RXL_D25,RXL_D26,");
				bw.write("RXL_D27,RXL_D28,RXL_D29,RXL_D30,RXL_D31,RXL_D32,");
				bw.write("RXL_D33,RXL_D34,RXL_D35,RXL_D36,RXL_D37,RXL_D38,");
				bw.write("RXL_D39,RXL_D40,RXL_D41,RXL_D42,RXL_D43,RXL_D44,");
				bw.write("RXL_D45,RXL_D46,RXL_D47,RXL_D48,RXL_D49,RXL_D50,");
				bw.write("RXL_D51,RXL_D52,RXL_D53,RXL_D54,RXL_D55,RXL_D56,");
				bw.write("RXL_D57,RXL_D58,RXL_D59,RXL_D60,RXL_D61,RXL_D62,");
				bw.write("RXL_D63,TA0,TA1,TA2,TA3,TA4,TA5,TA6,TA7,TA8,TA9,");
				bw.write("TA10,TA11,TA12,TA13,TA14,TA15,TA16,TA17,TA18,TA19,");
				bw.write("TA20,TA21,TA22,TA23,TA24,TA25,TA26,TA27,TA28,TA29,");
				bw.write("TA30,TA31,MS_POWER0,MS_POWER1,MS_POWER2,MS_POWER3,");
				bw.write("MS_POWER4,MS_POWER5,MS_POWER6,MS_POWER7,MS_POWER8,");
				bw.write("MS_POWER9,MS_POWER10,MS_POWER11,MS_POWER12,MS_POWER13,");
				bw.write("MS_POWER14,MS_POWER15,MS_POWER16,MS_POWER17,MS_POWER18,");
				bw.write("MS_POWER19,MS_POWER20,MS_POWER21,MS_POWER22,MS_POWER23,");
				bw.write("MS_POWER24,MS_POWER25,MS_POWER26,MS_POWER27,MS_POWER28,");
				bw.write("MS_POWER29,MS_POWER30,MS_POWER31,BS_POWER0,BS_POWER1,");
				bw.write("BS_POWER2,BS_POWER3,BS_POWER4,BS_POWER5,BS_POWER6,");
				bw.write("BS_POWER7,BS_POWER8,BS_POWER9,BS_POWER10,BS_POWER11,");
				bw.write("BS_POWER12,BS_POWER13,BS_POWER14,BS_POWER15,BS_POWER16,");
				bw.write("BS_POWER17,BS_POWER18,BS_POWER19,BS_POWER20,BS_POWER21,");
				bw.write("BS_POWER22,BS_POWER23,BS_POWER24,BS_POWER25,BS_POWER26,");
				bw.write("BS_POWER27,BS_POWER28,BS_POWER29,BS_POWER30,BS_POWER31,");
				bw.write("PB0,PB1,PB2,PB3,PB4,PB5,PB6,PB7,PB8,PB9,PB10,PB11,PB12,");
				bw.write("PB13,PB14,PB15,PB16,PB17,PB18,PB19,PB20,PB21,PB22,PB23,");
				bw.write("PB24,PB25,PB26,PB27,PB28,PB29,PB30,PB31,PB32,PB33,PB34,");
				bw.write("PB35,PB36,PB37,PB38,PB39,PB40,PB41,PB42,PB43,PB44,PB45,");
				bw.write("PB46,PB47,PB48,PB49,PB50,PB51,PB52,PB53,PB54,PB55,PB56,");
				bw.write("PB57,PB58,PB59,PB60,PB61,PB62,PB63,PB64,PB65,PB66,PB67,");
				bw.write("PB68,PB69,PB70,PB71,PB72,PB73,PB74,PB75,PB76,PB77,PB78,");
				bw.write("PB79,PB80,TOTAL,city_id,VENDOR");
				if (m_nCalLevel == 5)
				{
					bw.write(",carrier");
				}
				bw.write(")");
				bw.write(System.getProperty("line.separator"));
				bw.close();
				
				sqlload.RunAldabex(sPath, sHead);
			}else
				if (strDriver.contains("sybase"))
				{
					// The bcp path loads the same data file into the level-dependent table.
					sqlload.RunBcp(sDataFileName, sOneDimTable);
				}
			
			Log.printEvent(pTaskBase.getCityName()+" "
					+pTaskBase.getVendor()+" "+pTaskBase.getStartTime()+"共"+m_CellStatDataMap.size()+"条一维统计数据",logFile,m_nShowLog);	
		}catch(Exception e) 
		{
			e.printStackTrace();
			Log.printError(e,"线程"+Thread.currentThread().getName()+"批量导入一维统计数据时出错！",errorFile,true);
		}	
	}// end InsertIntoTable
	
	
	//**********************************************************
	//二维数据入库
	// ************************************************************
	public void InsertTwoDimensionDataToTable(CTaskBase pTaskBase)
	{	
		// Writes only the non-zero joint counts to <start>_Two.dat, one row per (group, X, Y)
		// cell, and loads them into the two-dimensional table.
		try 
		{	
			if(m_CellStatDataMap.size() == 0) 
			{
				Log.printEvent(pTaskBase.getCityName()+" "
						+pTaskBase.getVendor()+"二维统计无数据",logFile,m_nShowLog);			
				return;
			}
			Log.printEvent(pTaskBase.getCityName()+" "
					+pTaskBase.getVendor()+"开始导入二维统计数据",logFile,m_nShowLog);	

			String sTwoDimTable = "mod_mr_statdata_2d";
			if (m_nCalLevel == 5)
			{
				sTwoDimTable = "mod_mr_statdata_2d_carrier";
			}
			
			String strCurPath = Config.g_scurPath;
			
	        String sPath = strCurPath + pTaskBase.getVendor();
			String sHead = pTaskBase.getStartTime() + "_Two";
			
			sPath = sPath + File.separatorChar + Integer.toString(pTaskBase.getCityID()) + File.separatorChar;
			String sCtrFileName = sPath + sHead + ".ctl";

			//数据
			File ctlfile =new File(sPath+"data"+File.separatorChar, "");    
			ctlfile.mkdirs();
			String sDataFileName = sPath + "data" + File.separatorChar + sHead + ".dat";
			BufferedWriter bwData = new BufferedWriter(new FileWriter(sDataFileName, false));
			
			// The data header omits the optional carrier column even when rows carry it.
			bwData.write("msg_time,NE_SYS_ID,GROUP_TYPE,");
			bwData.write("X_VALUE,Y_VALUE,TOTALNUM,city_id,VENDOR");
			bwData.write(System.getProperty("line.separator"));
			
			int i = 0;
			
			String sData = null;
			int nCount = 0;
			m_bHasData = true;
			for(i=0;i<m_CellStatDataMap.size();i++)
			{
				String sKey = m_CellStatDatalst.get(i);
				TMrStat pMrStat = m_CellStatDataMap.get(sKey);
				
				// Every row starts with the task start and the cell ID; group type, X, Y and count
				// follow.
				String sNet = pTaskBase.getStartTime()+'|'+pMrStat.sNe_sys_ID+'|';
				int j;
				for(j=0;j<64;j++)
				{
					for(int k=0;k<8;k++)
					{
						if(pMrStat.nRxld_Rxqd[j][k] != 0)
						{
							// Group 1 is downlink level against downlink quality; X converts the
							// bucket back to a level by subtracting 110, so bucket 40 is written
							// as -70.
							sData = sNet + "1|"+Integer.toString(j-110)+'|'+k+'|'+pMrStat.nRxld_Rxqd[j][k];
							sData +="|"+pTaskBase.getCityID()+'|'+ pTaskBase.getVendor(); 		
							if (m_nCalLevel == 5)
							{						
								sData +="|"+ pMrStat.nCarrier; 	
							}
							bwData.write(sData);
							bwData.write(System.getProperty("line.separator"));
							nCount++;
						}
					}
				}
								
				for(j=0;j<64;j++)
				{
					for(int k=0;k<32;k++)
					{
						if(pMrStat.nRxld_Ta[j][k]!=0)
						{
							// Group 2 is downlink level against TA, with TA written as its clamped
							// bucket value.
							sData = sNet+"2|"+Integer.toString(j-110)+'|'+k+'|'+pMrStat.nRxld_Ta[j][k];
							sData +="|"+pTaskBase.getCityID()+'|'+pTaskBase.getVendor();	
							if (m_nCalLevel == 5)
							{						
								sData +="|"+ pMrStat.nCarrier; 	
							}
							
							bwData.write(sData);
							bwData.write(System.getProperty("line.separator"));
							nCount++;
						}
					}
				}
				
				for(j=0;j<64;j++)
				{
					for(int k=0;k<64;k++)
					{
						if(pMrStat.nRxld_nRxlu[j][k]!=0)
						{
							// Group 3 converts both axes back to levels, so buckets 40 and 35 are
							// written as -70 and -75.
							sData = sNet+"3|"+Integer.toString(j-110)+'|'+Integer.toString(k-110)+'|'+pMrStat.nRxld_nRxlu[j][k];
							sData +="|"+pTaskBase.getCityID()+'|'+pTaskBase.getVendor(); 	
							if (m_nCalLevel == 5)
							{						
								sData +="|"+ pMrStat.nCarrier; 	
							}
							
							bwData.write(sData);
							bwData.write(System.getProperty("line.separator"));
							nCount++;
						}
					}
				}
							
				for(j=0;j<8;j++)
				{
					for(int k=0;k<8;k++)
					{
						if(pMrStat.nRxqu_Rxqd[j][k] != 0)
						{
							// Group 4 writes uplink and downlink quality buckets unchanged.
							sData = sNet+"4|"+Integer. toString(j)+'|'+Integer. toString(k)+'|'+pMrStat.nRxqu_Rxqd[j][k];
							sData +="|"+pTaskBase.getCityID()+'|'+pTaskBase.getVendor();
							if (m_nCalLevel == 5)
							{						
								sData +="|"+ pMrStat.nCarrier; 	
							}
							
							bwData.write(sData);
							bwData.write(System.getProperty("line.separator"));
							nCount++;
						}
					}
				}
				
				for(j=0;j<32;j++)
				{
					for(int k=0;k<32;k++)
					{
						if(pMrStat.nMsPower_BtsPower[j][k] != 0)
						{
							// Group 5 writes X as the BTS power bucket and Y as the MS power
							// bucket, following the matrix's [bts][ms] indexing.
							sData = sNet+"5|"+Integer. toString(j)+'|'+Integer. toString(k)+'|'+pMrStat.nMsPower_BtsPower[j][k];
							sData += "|"+pTaskBase.getCityID()+'|'+pTaskBase.getVendor(); 
							if (m_nCalLevel == 5)
							{						
								sData +="|"+ pMrStat.nCarrier; 	
							}
							
							bwData.write(sData);
							bwData.write(System.getProperty("line.separator"));
							nCount++;
						}
					}
				}
							
			}
			bwData.close();
			
			//导入
			DBalySqlload sqlload = new DBalySqlload();
			String strDriver = Config.getProps().getProperty("Driver");
			if (strDriver.contains("oracle"))
			{
				BufferedWriter bw = new BufferedWriter(new FileWriter(sCtrFileName, false));
				bw.write("load data");
				bw.write(System.getProperty("line.separator"));
				// Unlike the other control files, this one has no character-set line.
				bw.write("infile '");
				bw.write(sPath);
				bw.write("data" + File.separator + sHead + ".dat'");
				bw.write(System.getProperty("line.separator"));
				bw.write("append into table "+sTwoDimTable);
				bw.write(System.getProperty("line.separator"));
				bw.write("FIELDS   TERMINATED   BY   \"|\" ");
				bw.write(System.getProperty("line.separator"));
				bw.write("(msg_time Date 'YYYYMMDDHH24',NE_SYS_ID,GROUP_TYPE,");
				bw.write("X_VALUE,Y_VALUE,TOTALNUM,city_id,VENDOR");
				if (m_nCalLevel == 5)
				{
					bw.write(",carrier");
				}
				bw.write(")");
				bw.write(System.getProperty("line.separator"));
				bw.close();
				
				// The load runs on a separate BalySqlloadThread, so this method can return and log
				// its row count before the load finishes.
				BalySqlloadThread sqlloadt = new BalySqlloadThread();
				sqlloadt.setExeccmd(sqlload.getAldabexCmd(sPath, sHead));
				sqlloadt.start();
			}else
				if (strDriver.contains("sybase"))
				{
					sqlload.RunBcp(sDataFileName, sTwoDimTable);
				}
			
			Log.printEvent(pTaskBase.getCityName()+" "
					+pTaskBase.getVendor()+" "+pTaskBase.getStartTime()+"共"+nCount+"条二维统计数据",logFile,m_nShowLog);	
		}catch(Exception e) 
		{
			e.printStackTrace();
			Log.printError(e,"线程"+Thread.currentThread().getName()+"批量导入二维统计数据时出错！",errorFile,true);
		}	
	}// end InsertIntoTable
	
	//**********************************************************
	//切换数据入库
	// ************************************************************
	public void InsertCellSwitchDataToTable(CTaskBase pTaskBase,long nTotalCount)
	{	
		// Writes one row per observed source-cell/neighbour pair to <start>_Switch.dat and loads
		// it into mod_mralys_adjstatistics.
		try 
		{	
			if(m_StatSrcCellInfoMap.size() == 0) 
			{
				Log.printEvent(pTaskBase.getCityName()+" "
						+pTaskBase.getVendor()+"切换统计无数据",logFile,m_nShowLog);			
				return;
			}
		
			String strCurPath = Config.g_scurPath;
			
	        String sPath = strCurPath + pTaskBase.getVendor();
			String sHead = pTaskBase.getStartTime() + "_Switch";
			
			sPath = sPath + File.separatorChar + Integer.toString(pTaskBase.getCityID()) + File.separatorChar;
			String sCtrFileName = sPath + sHead + ".ctl";

			//数据
			File ctlfile =new File(sPath+"data"+File.separatorChar, "");    
			ctlfile.mkdirs();
			String sDataFileName = sPath + "data" + File.separatorChar + sHead + ".dat";
			BufferedWriter bwData = new BufferedWriter(new FileWriter(sDataFileName, false));
			
			// The data header names only the first three columns.
			bwData.write("msg_time,NE_SYS_ID,GROUP_TYPE,");
			bwData.write(System.getProperty("line.separator"));

			int nCount = 0;
						
			m_bHasData = true;
			TStaticSrcCellInfo pStaSrcCell = null;
			TStaticNeighInfo pStaNeiInfo = null;
			for(int i=0;i<m_StatSrcCellInfolst.size();i++)
			{
				String sKey = m_StatSrcCellInfolst.get(i);
				pStaSrcCell = m_StatSrcCellInfoMap.get(sKey);
				// STATTYPE is always 1 in these rows; time and source cell ID follow.
				String sNet = "1|"+pTaskBase.getStartTime()+'|'+sKey+'|';
				for(int j=0;j<pStaSrcCell.m_NeighInfolst.size();j++)
				{
					StringBuffer sData = new StringBuffer(1024);
					String sBCCH = pStaSrcCell.m_NeighInfolst.get(j);
					pStaNeiInfo = pStaSrcCell.m_NeighInfoMap.get(sBCCH);
										
					// For non-adjacent neighbours the destination IDs were never set, so the text
					// "null" is written in their place.
					sData.append(sNet);sData.append(pStaNeiInfo.m_sNeSysID);sData.append('|');sData.append(pStaNeiInfo.m_sAdj);sData.append('|');
					sData.append(pStaNeiInfo.m_nCount);sData.append('|');sData.append(pStaNeiInfo.m_nBCCH);sData.append('|');sData.append(pStaNeiInfo.m_nBSIC);sData.append('|');
					sData.append(pStaSrcCell.m_sBtsSysID);sData.append('|');sData.append(pStaNeiInfo.m_sBtsSysID );sData.append('|');
					sData.append(pStaNeiInfo.m_nAdjstat );sData.append('|');
					// TOTALCOUNT is the run's total parsed record count and is the same on every
					// row of the task.
					sData.append( nTotalCount );sData.append('|');
					sData.append( pStaSrcCell.m_nLac);sData.append('|');sData.append( pStaNeiInfo.m_nLac);sData.append('|');
					sData.append(pTaskBase.getCityID());sData.append('|');sData.append(pTaskBase.getVendor()); 

					// Appends the 61 histogram slots in order, so COMP_RXLEV_COUNT0 is a
					// difference of -30 and COMP_RXLEV_COUNT60 is +30.
					for(int k=0;k<61;k++)
					{
						sData.append('|');sData.append(pStaNeiInfo.nLevelCount[k]);
					}
					bwData.write(sData.toString());
					bwData.write(System.getProperty("line.separator"));
					nCount++;
				}
			}
			
			bwData.close();
			
			//导入
			DBalySqlload sqlload = new DBalySqlload();
			// The thread object is created for every driver but is used only on the oracle path.
			BalySqlloadThread sqlloadt = new BalySqlloadThread();
			
			String strDriver = Config.getProps().getProperty("Driver");
			if (strDriver.contains("oracle"))
			{				
				BufferedWriter bw = new BufferedWriter(new FileWriter(sCtrFileName, false));
				bw.write("load data");
				bw.write(System.getProperty("line.separator"));
				bw.write("infile '");
				bw.write(sPath);
				bw.write("data" + File.separator + sHead + ".dat' ");
				bw.write(System.getProperty("line.separator"));
				bw.write("append into table mod_mralys_adjstatistics ");
				bw.write(System.getProperty("line.separator"));
				bw.write("FIELDS   TERMINATED   BY   \"|\" ");
				bw.write(System.getProperty("line.separator"));
				// Sixteen leading columns precede the 61 histogram columns, matching the 77 fields
				// written per row.
				bw.write("(STATTYPE,STAMPTIME Date 'YYYYMMDDHH24',NE_SYS_ID,DEST_NE_SYS_ID,");
				bw.write("ISADJ,NCOUNT,DESTBCCH,DESTBSIC,");
				bw.write("SRCBTSSYSID,DESTBTSSYSID,ADJSTATE,TOTALCOUNT,SRCLAC,DESTLAC,CITY_ID,VENDOR,");
				bw.write("COMP_RXLEV_COUNT0,COMP_RXLEV_COUNT1,COMP_RXLEV_COUNT2,COMP_RXLEV_COUNT3,");
				bw.write("COMP_RXLEV_COUNT4,COMP_RXLEV_COUNT5,COMP_RXLEV_COUNT6,COMP_RXLEV_COUNT7,");				
				bw.write("COMP_RXLEV_COUNT8,COMP_RXLEV_COUNT9,COMP_RXLEV_COUNT10,COMP_RXLEV_COUNT11,");
				bw.write("COMP_RXLEV_COUNT12,COMP_RXLEV_COUNT13,COMP_RXLEV_COUNT14,COMP_RXLEV_COUNT15,");
				bw.write("COMP_RXLEV_COUNT16,COMP_RXLEV_COUNT17,COMP_RXLEV_COUNT18,COMP_RXLEV_COUNT19,");				
				bw.write("COMP_RXLEV_COUNT20,COMP_RXLEV_COUNT21,COMP_RXLEV_COUNT22,COMP_RXLEV_COUNT23,");
				bw.write("COMP_RXLEV_COUNT24,COMP_RXLEV_COUNT25,COMP_RXLEV_COUNT26,COMP_RXLEV_COUNT27,");
				bw.write("COMP_RXLEV_COUNT28,COMP_RXLEV_COUNT29,COMP_RXLEV_COUNT30,COMP_RXLEV_COUNT31,");				
				bw.write("COMP_RXLEV_COUNT32,COMP_RXLEV_COUNT33,COMP_RXLEV_COUNT34,COMP_RXLEV_COUNT35,");	
				bw.write("COMP_RXLEV_COUNT36,COMP_RXLEV_COUNT37,COMP_RXLEV_COUNT38,COMP_RXLEV_COUNT39,");
				bw.write("COMP_RXLEV_COUNT40,COMP_RXLEV_COUNT41,COMP_RXLEV_COUNT42,COMP_RXLEV_COUNT43,");				
				bw.write("COMP_RXLEV_COUNT44,COMP_RXLEV_COUNT45,COMP_RXLEV_COUNT46,COMP_RXLEV_COUNT47,");
				bw.write("COMP_RXLEV_COUNT48,COMP_RXLEV_COUNT49,COMP_RXLEV_COUNT50,COMP_RXLEV_COUNT51,");				
				bw.write("COMP_RXLEV_COUNT52,COMP_RXLEV_COUNT53,COMP_RXLEV_COUNT54,COMP_RXLEV_COUNT55,");
				bw.write("COMP_RXLEV_COUNT56,COMP_RXLEV_COUNT57,COMP_RXLEV_COUNT58,COMP_RXLEV_COUNT59,");
				bw.write("COMP_RXLEV_COUNT60)");
				bw.write(System.getProperty("line.separator"));
				bw.close();
				
				// The loader command is passed through runcmd, and the thread is then started, so
				// the load can outlive this call.
				sqlloadt.runcmd(sqlload.getAldabexCmd(sPath, sHead));
				sqlloadt.start();
			}else
				if (strDriver.contains("sybase"))
				{
					// bcp loads into the same table without a control file.
					sqlload.RunBcp(sDataFileName, "mod_mralys_adjstatistics");
				}
			
			Log.printEvent(pTaskBase.getCityName()+" "
					+pTaskBase.getVendor()+"共"+nCount+"条切换数据",logFile,m_nShowLog);	
		}catch(Exception e) 
		{
			e.printStackTrace();
			Log.printError(e,"线程"+Thread.currentThread().getName()+"批量导入二维统计数据时出错！",errorFile,true);
		}	
	}
		
	/**
	 * Reloads the configured neighbours of one city into CCalculateThread's shared static cache,
	 * skipping the work when the cached stamp matches the current one.
	 */
	public void LoadNeNeighourInfo(int nCity)
	{		
		Calendar time = Calendar.getInstance();
		// The stamp is recomputed on every call; a change in stamp is the only cache check here.
		String sDay = CTime.getTime(time,Calendar.HOUR_OF_DAY); 
		
		// Searching the list instead of the map finds the city's cached entry; a matching stamp
		// returns immediately without touching the data.
		if (CCalculateThread.m_NeiCityInfolst.size() > 0)
		{
			for(int i=0;i<CCalculateThread.m_NeiCityInfolst.size();i++)
			{
				int nCityID = CCalculateThread.m_NeiCityInfolst.get(i);
				if(nCityID == nCity)
				{
					TNeiCityInfo pNeiCityInfo = CCalculateThread.m_NeiCityInfoMap.get(nCityID);
					// The cached entry is assumed present whenever the city is in the list,
					// because both are filled together below.
					if (sDay.equals(pNeiCityInfo.m_sDay))
						return;	
					else
					{					
						pNeiCityInfo.m_sDay = sDay;
						// The flag is lowered before the maps are cleared, so threads waiting in
						// deleteGridData or GetDataFromDB hold off until the reload ends.
						pNeiCityInfo.m_bRefreshOK = false;
						
						for(int j=0;j<pNeiCityInfo.m_SrcCellInfoMap.size();j++)
						{
							String sCellID = pNeiCityInfo.m_SrcCellInfolst.get(j);
							TSrcCellInfo pSrcCellInfo = pNeiCityInfo.m_SrcCellInfoMap.get(sCellID);
							pSrcCellInfo.m_NeighInfoMap.clear();
						}	
						
						pNeiCityInfo.m_SrcCellInfoMap.clear();
						pNeiCityInfo.m_SrcCellInfolst.clear();
					}
				}
			}
		}		
		
		// A city seen for the first time gets a new entry in both the shared list and the map,
		// carrying the current stamp.
		TNeiCityInfo pNeiCityInfo = CCalculateThread.m_NeiCityInfoMap.get(nCity);
		if (pNeiCityInfo == null)
		{
			pNeiCityInfo = new TNeiCityInfo();
			pNeiCityInfo.m_nCityID = nCity;
			pNeiCityInfo.m_sDay = sDay;
			CCalculateThread.m_NeiCityInfolst.add(nCity);
			CCalculateThread.m_NeiCityInfoMap.put(nCity,pNeiCityInfo);
		}
		
		Log.printEvent("开始读取邻区信息",logFile,1);
		
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try 
		{
			StringBuffer sbSql = new StringBuffer();
			sbSql.append("select t.ne_sys_id,t.nei_ne_sys_id,t.city_id,t.lac,");
			sbSql.append("t.nei_lac,t.nei_bsic,t.nei_bcch,t.ne_bts_id,");
			sbSql.append("t.nei_ne_bts_id,adjstate from para_adj_g t ");
			// Rows are ordered by ne_sys_id because the loop below starts a new source cell
			// whenever the ID changes; without the ordering, a cell split across runs would
			// replace its earlier entry.
			sbSql.append("where city_id ="+nCity+" order by ne_sys_id");						
			
			TSrcCellInfo pSrcCellInfo = null;
			String sPreNeSysID = "-1";
			String sNeSysID = "";			
			con = DBAccess.getConnection();
			
			synchronized(con)
			{
				stmt = con.prepareStatement(sbSql.toString());
				rs = stmt.executeQuery();
				while(rs.next())
				{
					sNeSysID = rs.getString("ne_sys_id");
					
					// The starting value "-1" makes the first row open a source cell; BTS ID comes
					// from the first row of each cell.
					if (!sPreNeSysID.equals(sNeSysID))
					{
						pSrcCellInfo = new TSrcCellInfo();
						pSrcCellInfo.m_sBtsSysID = rs.getString("ne_bts_id");
						
						pNeiCityInfo.m_SrcCellInfolst.add(sNeSysID);
						pNeiCityInfo.m_SrcCellInfoMap.put(sNeSysID,pSrcCellInfo);
						sPreNeSysID = sNeSysID;
					}
					
					TNeighInfo pNeighInfo = new TNeighInfo();
					pNeighInfo.m_nAdjstat = rs.getInt("adjstate");
					pNeighInfo.m_nBCCH = rs.getInt("nei_bcch");
					pNeighInfo.m_nBSIC = rs.getInt("nei_bsic");
					pNeighInfo.m_nLac = rs.getInt("nei_lac");
					pNeighInfo.m_sBtsSysID = rs.getString("nei_ne_bts_id");
					pNeighInfo.m_sNeSysID = rs.getString("nei_ne_sys_id");
					
					// Neighbours are keyed by "bcch_bsic" from the integer columns; if two rows
					// share a pair, the later one replaces the earlier.
					pSrcCellInfo.m_NeighInfoMap.put(pNeighInfo.m_nBCCH+"_"+pNeighInfo.m_nBSIC,pNeighInfo);
				}
				
				// Setting the flag to true releases any thread waiting on this city once the full
				// result set has been read.
				if(pNeiCityInfo != null)	
					pNeiCityInfo.m_bRefreshOK = true;
			}			
		}catch(Exception e) 
		{
			e.printStackTrace();
			Log.printError(e,"线程"+Thread.currentThread().getName()+"读取邻区信息时出错！",errorFile,true);
			//读取失败：结束等待，下次调用重新读取
			pNeiCityInfo.m_sDay = null;
			pNeiCityInfo.m_bRefreshOK = true;
		}finally
		{
			Log.printEvent("结束读取邻区信息",logFile,1);
			
			try
			{
				if(rs != null) rs.close();
				if(stmt != null) stmt.close();
			}catch(Exception ex)
			{
				Log.printError(ex,"线程"+Thread.currentThread().getName()+"读取邻区信息退出时出错！",errorFile,true);
			}
		}		
	}
	
	
	/**
	 * Manual entry point: builds a task with a fixed start hour and writes one import-log row;
	 * every exception is swallowed.
	 */
	public static void main(String[] args)
	{
		try {
		// A bare CTaskBase is used, so no file list is loaded and the FILECOUNT written is 1.
		CTaskBase pTaskBase = new CTaskBase();
		CCalMrGridThread ca = new CCalMrGridThread(pTaskBase);			
		pTaskBase.setStartTime("2009051210");
		ca.addmodMrLog(WorkdateService.getcurDatestr(), 100000);
		} catch (Exception e) {
		}
	}

	/**
	 * Synchronized like the setter, so callers on other threads read the value set by run().
	 */
	public synchronized boolean isIswork() {
		return iswork;
	}

	public synchronized void setIswork(boolean iswork) {
		this.iswork = iswork;
	}

	/**
	 * The task can be replaced through setPTaskBase; run() reads the field throughout, so a
	 * replacement during a run changes the task it reports and updates.
	 */
	public CTaskBase getPTaskBase() {
		return pTaskBase;
	}

	public void setPTaskBase(CTaskBase taskBase) {
		pTaskBase = taskBase;
	}
}//end MrThread
