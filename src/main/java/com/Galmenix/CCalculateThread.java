/*
 * In run, builds a grid template for each city still marked iscal = 0 in cfg_city and bulk-loads
 * it into cfg_gis_grid. CalCityBaseGisGrid first counts the pending cities. For each one it
 * deletes the old grid rows, writes a '|'-separated data file, loads that file with the loader
 * chosen from the Driver property, and sets iscal to 1. run_bak is a polling loop that repeats
 * this and fills the shared CTaskBaseInfo table until stopThread clears the static flag. The
 * static m_NeiCityInfoMap and m_NeiCityInfolst are shared by every instance and are not used in
 * this class.
 */
package com.Galmenix;

import com.DB.CReadTaskDB;
import com.DB.DBAccess;
import com.DB.DBalySqlload;
import com.Domain.CCityGridBaseInfo;
import com.Domain.CTaskBaseInfo;
import com.Public.CMapLonLat;
import com.Util.Config;
import com.Util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 任务信息计算管理线程
 */
public class CCalculateThread extends Thread {
	private Config config = Config.getInstance();
	/**
	 * Static, so one stopThread call ends the run_bak loop of every instance.
	 */
	private static boolean flag = true;
	private String logFile = config.logFile;
	private String errorFile = config.errorFile;
	private int sleepTime = config.calculateSleepTime;
	private int m_nShowLog = config.m_nShowLog;
	
	/**数据库任务信息*/
	CTaskBaseInfo dbInfo = CTaskBaseInfo.getInstance(); 

	public static Map<Integer,CCalMrGridThread.TNeiCityInfo> m_NeiCityInfoMap = 
		new HashMap<Integer,CCalMrGridThread.TNeiCityInfo>();
	public static ArrayList<Integer> m_NeiCityInfolst = new ArrayList<Integer>(); 
	
	public static void stopThread() {
		flag = false;
	}

	/**
	 * 生成城市栅格模板
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		CalCityBaseGisGrid();
	}

	public void run_bak() {
		try {
			Log.printEvent("计算线程" + Thread.currentThread().getName() + "启动！",
					logFile, m_nShowLog);
			while (flag) {
				// Loads new work only when the task table is empty and the counter is back at
				// zero.
				if (dbInfo.getSize() == 0&& dbInfo.getCount() == 0) {
					try {
						//生成城市栅格模板
						CalCityBaseGisGrid();
						// 获得任务信息
						CReadTaskDB.getDBInfo(dbInfo);
					} catch (Exception e) {
						e.printStackTrace();
						Log.printError(e, "刷新采集表出错！", errorFile, true);
					}
				} else {
					Log.printEvent("Size:" + dbInfo.getSize(), logFile,
							m_nShowLog);
					Log.printEvent("Count:" + dbInfo.getCount(), logFile,
							m_nShowLog);

				}
				Thread.sleep(sleepTime); // 睡眠
			}
			// After stopping, waits for other code to empty the task table.
			while (dbInfo.getSize() > 0) {
				Thread.sleep(1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.printError(e, "计数器分析出错！", errorFile, true);
		}
	}
	
	private void CalCityBaseGisGrid() {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		BufferedWriter bw = null;
		BufferedWriter bwCtl = null;

		StringBuffer sbSql = new StringBuffer();
		int nCalCount = 0;
		try {
			sbSql.append("select count(*) calcount from cfg_city where iscal = 0");
			con = DBAccess.getConnection();
			 
		} catch (Exception e) {
			e.printStackTrace();
			Log.printError(e, "线程" + Thread.currentThread().getName()
					+ "读取未计算的城市栅格模板数据连接数据库出错！", errorFile, true);
			return;
		}

		try {
			Log.printEvent("统计未生成栅格模板的城市个数" + sbSql.toString(), logFile,
					m_nShowLog);

			stmt = con.prepareStatement(sbSql.toString());
			rs = stmt.executeQuery();
			// count(*) yields one row; if nCalCount stays 0, generation is skipped entirely.
			while (rs.next()) {
				nCalCount = rs.getInt("calcount");
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.printError(e, "线程" + Thread.currentThread().getName()
					+ "读取未计算的城市栅格模板信息出错！", errorFile, true);
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception ex) {
			}
			return;
		}

		try {
			if (nCalCount > 0) {
				// Closes the count query before the same variables are reused for the city query.
				rs.close();
				stmt.close();

				Log.printEvent("正在生成城市栅格模板", logFile, m_nShowLog);
				String strCurPath = Config.g_scurPath;

				String sPath = strCurPath;
				String sHead = "citygrid";
				String sDataFileName = sPath + sHead + ".dat";
				sbSql.delete(0, sbSql.length());
				sbSql.append("select * from cfg_city where iscal = 0");

				Log.printEvent("城市栅格模板SQL" + sbSql.toString(), logFile,
						m_nShowLog);
				synchronized (con) {
					stmt = con.prepareStatement(sbSql.toString());
					rs = stmt.executeQuery();
				}
				while (rs.next()) {
					Log.printEvent(
							"正在生成" + rs.getString("city_name") + "城市栅格模板",
							logFile, m_nShowLog);
					sbSql.delete(0, sbSql.length());
					// Old grid rows for the city are removed first, so a rerun for a city still at
					// iscal 0 does not duplicate them.
					sbSql
							.append("delete from cfg_gis_grid where city_id ="
									+ rs.getInt("city_id"));
					CReadTaskDB.executeUpdate(sbSql.toString());
					// The file name carries the city ID. sHead is also the base name of the
					// control file and the argument to RunAldabex, so all three must match.
					sHead = "citygrid_" + rs.getInt("city_id");
					sDataFileName = sPath + sHead + ".dat";

					bw = new BufferedWriter(new FileWriter(
							sDataFileName, false));
					bw
							.write("grid_id,grid_m,grid_n,min_lon,min_lat,max_lon,max_lat,city_id,city_name");
					bw.write(System.getProperty("line.separator"));

					double dMinLon = rs.getDouble("longitude_lb"); // 获取经纬度
					double dMaxLon = rs.getDouble("longitude_rb");
					double dMinLat = rs.getDouble("latitude_lb");
					double dMaxLat = rs.getDouble("latitude_rb");

					CMapLonLat.TJWD pJwdLeftBottom; // 左下角经纬度
					CMapLonLat.TJWD pJwdTmp; // 给定经纬度
					double[] dAngle = new double[1]; // 两点方位角

					CMapLonLat pMapLon = new CMapLonLat();
					pJwdLeftBottom = pMapLon.CreateJwd(dMinLon, dMinLat); // 设置经纬度点
					pJwdTmp = pMapLon.CreateJwd(dMaxLon, dMinLat); // 控制经度一个网格

					double dDis1 = pMapLon.distance(pJwdLeftBottom, pJwdTmp,
							dAngle); // 计算距离
					// The column count is the east-west distance along the bottom edge divided by
					// the cell size Con_Div, rounded up. A distance of 2.5 cells gives 3 columns,
					// and dOffx is then a third of the longitude span, so no cell is wider than
					// Con_Div.
					int nWidth = (int) Math.ceil(dDis1 / CCityGridBaseInfo.Con_Div); // 经度网格数量
					double dOffx = (dMaxLon - dMinLon) / nWidth; // 经度方向偏移量

					pJwdTmp.SetPoint(dMinLon, dMaxLat);
					dDis1 = pMapLon.distance(pJwdLeftBottom, pJwdTmp, dAngle); // 计算距离
					// Rows are derived the same way from the distance along the west edge, between
					// the two corner latitudes.
					int nHeight = (int) Math.ceil(dDis1 / CCityGridBaseInfo.Con_Div); // 纬度网格数量
					double dOffy = (dMaxLat - dMinLat) / nHeight; // 纬度方向偏移量

					int nCount = 0;
					double dOffMinY = dMinLat;
					// Grid IDs start at the city's gridstartid and rise by one per cell, row by
					// row; grid_m is the row index and grid_n the column index.
					int nIndex = rs.getInt("gridstartid");
					DecimalFormat df1 = new DecimalFormat("#0.##########");
					for (int i = 0; i <= nHeight - 1; ++i) {
						double dGridMinx = dMinLon;
						double dGridMinY = dOffMinY;
						String sDataItem;
						for (int j = 0; j <= nWidth - 1; ++j) {
							sDataItem = Integer.toString(nIndex) + '|'
									+ Integer.toString(i) + '|'
									+ Integer.toString(j) + '|'
									+ df1.format(dGridMinx) + '|'
									+ df1.format(dGridMinY) + '|';
							// The last column and the last row take the exact maximum corner
							// instead of the summed offsets, so rounding in repeated additions
							// cannot leave a gap or overshoot.
							if (j == nWidth - 1)
								sDataItem += df1.format(dMaxLon) + '|';
							else
								sDataItem += df1.format(dGridMinx + dOffx)
										+ '|';
							if (i == nHeight - 1)
								sDataItem += df1.format(dMaxLat) + '|';
							else
								sDataItem += df1.format(dGridMinY + dOffy)
										+ '|';
							sDataItem += rs.getString("city_id") + '|'
									+ rs.getString("city_name");
							bw.write(sDataItem);
							bw.write(System.getProperty("line.separator"));
							dGridMinx += dOffx;
							nIndex++;
							nCount++;
						}
						dOffMinY += dOffy;
					}

					bw.close();

					// A load runs only when at least one cell was written. A zero-size bounding
					// box gives zero rows or columns and no load, but the city is still marked as
					// calculated below.
					if (nCount > 0)// 生成控制文件
					{
						DBalySqlload sqlload = new DBalySqlload();
						String strDriver = Config.getProps().getProperty("Driver"); 
						// For Oracle, a control file naming the data file and the '|' field layout
						// is written and the loader is run on it. For Sybase, the data file is
						// bulk-copied directly. Any other driver loads nothing.
						if (strDriver.contains("oracle")) {
							String strControl = sPath + sHead + ".ctl";
							bwCtl = new BufferedWriter(
									new FileWriter(strControl, false));
							bwCtl.write("load data");
							bwCtl.write(System.getProperty("line.separator"));
							bwCtl.write(sqlload.getAldabexCharset());
							bwCtl.write(System.getProperty("line.separator"));
							bwCtl.write("infile '" + sDataFileName + "'");
							bwCtl.write(System.getProperty("line.separator"));
							bwCtl.write("append into table cfg_gis_grid");
							bwCtl.write(System.getProperty("line.separator"));
							bwCtl.write("FIELDS TERMINATED BY \"|\" ");
							bwCtl.write(System.getProperty("line.separator"));
							bwCtl
									.write("(grid_id,grid_m,grid_n,min_lon,min_lat,max_lon,max_lat,city_id,city_name)");
							bwCtl.write(System.getProperty("line.separator"));
							bwCtl.close();

							sqlload.RunAldabex(sPath, sHead);
						} else if (strDriver.contains("sybase")) {
							sqlload.RunBcp(sDataFileName, "cfg_gis_grid");
						}
					}

					sbSql.delete(0, sbSql.length());
					// Marking iscal = 1 comes after the load. An exception earlier leaves this
					// city pending for the next run, while cities already finished stay marked.
					sbSql.append("update cfg_city set iscal = 1 where city_id ="
							+ rs.getString("city_id"));
					CReadTaskDB.executeUpdate(sbSql.toString());

				}
				Log.printEvent("生成城市栅格模板完成", logFile, m_nShowLog);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.printError(e, "线程" + Thread.currentThread().getName()
					+ "生成城市栅格信息时出错！", errorFile, true);
		} finally {
			// bw and bwCtl may already have been closed in the loop; they are closed again here
			// only so an exception mid-city does not leave a file open.
			try {
				if (bw != null)
					bw.close();
				if (bwCtl != null)
					bwCtl.close();
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				Log.printError(e, "线程" + Thread.currentThread().getName()
						+ "生成城市栅格信息退出时出错！", errorFile, true);
			}
		}

	}
}
