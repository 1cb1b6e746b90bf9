/*
 * Holds one collection task's settings, filled from a database row by copyData or through the
 * setters, and derives the next statistics time from them. initSkiptime parses the analysis time,
 * asks getSkiparea for the hours of the day at which statistics run (beginhour stepped by
 * skiphour), and writes the chosen slot to nextStartTime in the same yyyy-MM-dd HH:mm:ss form.
 * beginhour and skiphour must be set before the first initSkiptime call, because the slot set is
 * built once and then kept. Most other fields are only stored and returned.
 */
package com.Domain;

import com.Util.CollectFile;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 采集任务信息类
 */
public class CTaskBase {
	/**采集设备吗*/
	private int		m_nGroupID;
	/**任务号*/
	private int  	m_nTaskID;
	/**城市ID*/
	private int		m_nCityID;
	private String	m_sCityName;
	
	/**采集设备厂家*/
	private String	m_vendor;
	/**存储表名*/
	private String	m_src_table;
	/**采集任务起始时间*/
	private String  m_sStartTime;
	/**采集时间字段*/
	private String 	m_sTimeFld;
	
	/**配置信息**/
	/**统计开始小时*/
	private int beginhour;
	/**统计间隔小时数*/
	private int skiphour;
	/**时间偏移量*/
	private int laghour;
	/**采集时间偏移类型*/
	private int lagflag;
	/**采集时间偏移字段*/
	private String mrcal_name;
	private  String m_aylsubtime;
	private  String lagbasetime;
	/**存储数据的服务器IP*/
	private String m_strHostName;
	
	/**
	 * Cached statistics hours built by getSkiparea; once non-empty it is never rebuilt, so later
	 * changes to beginhour or skiphour do not reach it.
	 */
	private Set skiparea;
	
	/**
	 * Result of initSkiptime, formatted like the analysis time; it keeps its earlier value if
	 * parsing fails.
	 */
	private String nextStartTime ;
	
	/**
	 * Input of initSkiptime, parsed as yyyy-MM-dd HH:mm:ss.
	 */
	private String m_alytime;
	
	private int delfileflag;
	
	private int mrcaltype;
	
	private CollectFile hourFileList;

	public String getHostName() {
		return m_strHostName;
	}

	public void setHostName(String hostName) {
		m_strHostName = hostName;
	}
	public void setGroupID(int nGroupID)
	{
		m_nGroupID = nGroupID;		
	}
	
	public int getGroupID()
	{
		return m_nGroupID;
	}
	
	public void setTaskID(int nTaskID)
	{
		m_nTaskID = nTaskID;
	}
	
	public int getTaskID()
	{
		return m_nTaskID;
	}
	
	public void setCityID(int nCityID)
	{
		m_nCityID = nCityID;
	}
	
	public int getCityID()
	{
		return m_nCityID;
	}
	
	public void setCityName(String sCityName)
	{
		m_sCityName = sCityName;
	}
	
	public String getCityName()
	{
		return m_sCityName;
	}
	
	public void setVendor(String sVendor)
	{
		m_vendor = sVendor;
	}
	
	public String getVendor()
	{
		return m_vendor;
	}
	
	public void setSrcTable(String sSrcTable)
	{
		m_src_table = sSrcTable;
	}
	
	public String getSrcTable()
	{
		return m_src_table;
	}

	public void setStartTime(String sStartTime)
	{
		m_sStartTime = sStartTime;
	}
	
	public String getStartTime()
	{
		return m_sStartTime;
	}
	public void setTimeField(String sField)
	{
		m_sTimeFld = sField;
	}
	
	public String getTimeField()
	{
		return m_sTimeFld;
	}
	
	/**
	 * Copies the row under the cursor of rs, so the caller must already have moved onto a row.
	 * Group ID, host name, hour file list and the cached slot set are left untouched. Column
	 * names, including timefiled, must match the query that produced rs.
	 */
	public void copyData(ResultSet rs) throws Exception
	{
		setCityID(rs.getInt("city_id"));
		setSrcTable(rs.getString("srctable"));
		setTaskID(rs.getInt("task_id"));
		setVendor(rs.getString("vendor"));
		setCityName(rs.getString("city_name"));
		setTimeField(rs.getString("timefiled"));
		setBeginhour(rs.getInt("beginhour"));
		setSkiphour(rs.getInt("skiphour"));
		setLaghour(rs.getInt("laghour"));
		setLagflag(rs.getInt("lagflag"));
		setMrcal_name(rs.getString("mrcal_name"));
		setStartTime(rs.getString("starttime"));
		setM_alytime(rs.getString("aly_time"));
		setLagbasetime(rs.getString("lag_basetime"));
		
		setMrcaltype(rs.getInt("mrcal_type"));
		setDelfileflag(rs.getInt("delfileflag"));
	}
	
	/**
	 * 初始化最近一次
	 */
	public void initSkiptime()
	{
		Date    tStart;
		//初始化最近的一次统计时间
        {
            try {
				// SimpleDateFormat is lenient by default, so single-digit months or days still
				// parse; the same format writes nextStartTime.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				tStart = sdf.parse(this.getM_alytime());
				
				Calendar cd = Calendar.getInstance();
				
				/**跳过时间的判断*/
				cd.setTime(tStart);
				int hour = cd.get(Calendar.HOUR_OF_DAY);
				Set skiparea = this.getSkiparea();
				//如果当前小时数+skiphour大于23的时候, 跳到统计的第二天的第一个时间段
				if ((hour + this.getSkiphour()) > 23)
				{
					// Past the last hour of the day, move to the next day at beginhour, keeping
					// minutes and seconds: 23:25 with skiphour 1 and beginhour 0 becomes 00:25 of
					// the following day.
					cd.add(Calendar.DATE, 1);
					cd.set(Calendar.HOUR_OF_DAY,getBeginhour());
					tStart = cd.getTime();
				}
				else {
					
						// If a regular step lands on a slot hour, skiphour is added. Otherwise the
						// time snaps to the first slot after the current hour. With beginhour 0
						// and skiphour 6 the slots are 0, 6, 12 and 18: hour 12 steps to 18, while
						// hour 8 (8 + 6 = 14 is not a slot) snaps to 12.
						if (!skiparea.contains(hour + this.getSkiphour()))
						{
							Integer[] skiparas = (Integer[])skiparea.toArray(new Integer[0]);
							// Slots come out in insertion order, which is ascending for a positive
							// skiphour. If no slot is later than hour, the hour is set back to its
							// own value.
							for(int i = 0 ; i < skiparas.length ; i ++)
							{
								if(skiparas[i] > hour)
								{
									hour = skiparas[i];
									break;
								}
							}
							cd.set(Calendar.HOUR_OF_DAY, hour);
						}
						else {
							cd.add(Calendar.HOUR_OF_DAY, this.getSkiphour());
						}
						
						tStart = cd.getTime();
					}

				//设置统计的时间
				this.setNextStartTime(sdf.format(tStart));
				
			}
            catch (Exception e)
            {
            	//分析时间无法解析时不得沿用空的或旧的下次时间
            	throw new IllegalArgumentException("分析时间格式错误:"+this.getM_alytime(), e);
            }
        }
	}
	
	/**
	 * Builds beginhour, beginhour + skiphour, and so on up to 23 as a LinkedHashSet of Integer,
	 * which lets initSkiptime cast toArray to Integer[]. With skiphour 0 the set holds only
	 * beginhour.
	 */
	private Set getSkiparea()
	{
		if(this.skiparea!=null&&this.skiparea.size()>0)
			return skiparea;
		Set skipset = new LinkedHashSet();
		
		skipset.add(this.beginhour);
		
		for(int i = 1 ; i < 24 ; i ++)
		{
			if(this.beginhour + this.skiphour*i > 23) break;
			Integer k = this.beginhour + this.skiphour*i;
			skipset.add(k);
		}
		this.skiparea = skipset;
		return skipset;
	}
	
	
	
	

	
	/**
	 * Runs initSkiptime on an analysis time of 23:25 with hourly slots from hour 0 and prints the
	 * resulting next start time.
	 */
	public static void main(String args[]){
		
		CTaskBase taskBase = new CTaskBase();
		taskBase.setM_alytime("2009-5-12  23:25:00");
		taskBase.setBeginhour(0);
		taskBase.setSkiphour(1);
		taskBase.initSkiptime();
		
		System.out.println(taskBase.getNextStartTime());
		
	}
	
	
	public int getBeginhour() {
		return beginhour;
	}

	public void setBeginhour(int beginhour) {
		this.beginhour = beginhour;
	}

	public int getSkiphour() {
		return skiphour;
	}

	public void setSkiphour(int skiphour) {
		this.skiphour = skiphour;
	}

	public int getLaghour() {
		return laghour;
	}

	public void setLaghour(int laghour) {
		this.laghour = laghour;
	}

	public int getLagflag() {
		return lagflag;
	}

	public void setLagflag(int lagflag) {
		this.lagflag = lagflag;
	}

	public String getMrcal_name() {
		return mrcal_name;
	}

	public void setMrcal_name(String mrcal_name) {
		this.mrcal_name = mrcal_name;
	}

	public String getM_aylsubtime() {
		return m_aylsubtime;
	}

	public void setM_aylsubtime(String m_aylsubtime) {
		this.m_aylsubtime = m_aylsubtime;
	}

	/**
	 * @return 返回 lagbasetime
	 */
	public String getLagbasetime() {
		return lagbasetime;
	}

	/**
	 * @param lagbasetime 设置 lagbasetime.
	 */
	public void setLagbasetime(String lagbasetime) {
		this.lagbasetime = lagbasetime;
	}

	/**
	 * @return 返回 nextStartTime
	 */
	public String getNextStartTime() {
		return nextStartTime;
	}

	/**
	 * @param nextStartTime 设置 nextStartTime.
	 */
	public void setNextStartTime(String nextStartTime) {
		this.nextStartTime = nextStartTime;
	}

	/**
	 * @return 返回 m_alytime
	 */
	public String getM_alytime() {
		return m_alytime;
	}

	/**
	 * @param m_alytime 设置 m_alytime.
	 */
	public void setM_alytime(String m_alytime) {
		this.m_alytime = m_alytime;
	}

	/**
	 * @return delfileflag
	 */
	public int getDelfileflag() {
		return delfileflag;
	}

	/**
	 * @param delfileflag 要设置的 delfileflag
	 */
	public void setDelfileflag(int delfileflag) {
		this.delfileflag = delfileflag;
	}

	/**
	 * @return mrcaltype
	 */
	public int getMrcaltype() {
		return mrcaltype;
	}

	/**
	 * @param mrcaltype 要设置的 mrcaltype
	 */
	public void setMrcaltype(int mrcaltype) {
		this.mrcaltype = mrcaltype;
	}

	public CollectFile getHourFileList() {
		return hourFileList;
	}

	public void setHourFileList(CollectFile hourFileList) {
		this.hourFileList = hourFileList;
	}
}
