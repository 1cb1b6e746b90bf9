package com;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.hsqldb.server.Server;

/**
 * 测试用：在本进程内启动HSQLDB服务(Oracle语法)并建表，写测试目录的config/props.properties
 */
public class TestDatabase {
	public static final String URL = "jdbc:hsqldb:hsql://127.0.0.1:9101/mrcal";
	private static Connection m_con;

	public static synchronized void start() throws Exception {
		// A connection that is not null means the server is already up, so later start calls from
		// other test classes return at once.
		if (m_con != null)
			return;
		// MRWriter向存储文件追加：清掉上次运行存下的MR
		if (new File("mrstore").exists())
			Files.walk(Paths.get("mrstore")).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		new File("config").mkdirs();
		FileWriter fw = new FileWriter("config/props.properties");
		// User SA with an empty password is the same account the connection below uses. DataSrc=1
		// is the value that tests switching to table input restore.
		fw.write("Driver=oracle.jdbc.OracleDriver\nUrl=" + URL + "\nUser=SA\nPassword=\nService=mrcal\n"
				+ "MRPath=./mrstore\nDataSrc=1\nCalType=3\nIsCalSwitch=1\nRreshNeiHour=23\n");
		fw.close();
		Server server = new Server();
		server.setAddress("127.0.0.1");
		server.setPort(9101);
		server.setDatabaseName(0, "mrcal");
		// mem: keeps the database in memory only. sql.syntax_ora=true makes it accept Oracle SQL
		// such as to_date.
		server.setDatabasePath(0, "mem:mrcal;sql.syntax_ora=true");
		server.setSilent(true);
		server.setLogWriter(null);
		server.start();
		m_con = DriverManager.getConnection(URL, "SA", "");
		// The schema path is resolved from the working directory, two levels up.
		String sSchema = new String(Files.readAllBytes(Paths.get("../../sql/schema.sql")), "UTF-8");
		// Line comments are removed first so a ';' inside one cannot split a statement. Empty
		// pieces, such as the one after the last ';', are skipped.
		for (String sSql : sSchema.replaceAll("--[^\n]*", "").split(";"))
			if (sSql.trim().length() > 0)
				exec(sSql);
	}

	public static void exec(String sSql) throws Exception {
		Statement stmt = m_con.createStatement();
		stmt.execute(sSql);
		stmt.close();
	}

	/** 查询第一行第一列 */
	public static String value(String sSql) throws Exception {
		Statement stmt = m_con.createStatement();
		ResultSet rs = stmt.executeQuery(sSql);
		// Null when the query returns no rows.
		String sValue = rs.next() ? rs.getString(1) : null;
		stmt.close();
		return sValue;
	}

	/** 在限定时间内轮询，直到查询结果等于期望值，返回最后的结果 */
	public static String poll(String sSql, String sExpected) throws Exception {
		String sValue = null;
		// Retries every 200 ms for up to 60 s. The last value is returned even if it never
		// matched, so the caller's assertEquals shows it.
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200)) {
			sValue = value(sSql);
			if (sExpected.equals(sValue))
				break;
		}
		return sValue;
	}

	/** 在限定时间内等待文件出现 */
	public static boolean waitFile(File file) throws Exception {
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200))
			if (file.exists())
				return true;
		return false;
	}

	/** 增加一个城市(iscal=0)：经度116~116.03，纬度39~39.02 */
	public static void addCity(int nCityID, int nStartID) throws Exception {
		// Every city spans 0.03 degrees of longitude by 0.02 of latitude, and nStartID is stored
		// as gridstartid.
		exec("insert into cfg_city (city_id,city_name,longitude_lb,longitude_rb,latitude_lb,latitude_rb,gridstartid,iscal) values ("
				+ nCityID + ",'city" + nCityID + "',116.0,116.03,39.0,39.02," + nStartID + ",0)");
	}

	/** 增加本机的一个启用任务，aly_time为hour(yyyyMMddHH) */
	public static void addTask(int nTaskID, int nCityID, String sSrcTable, String sHour, int nType) throws Exception {
		// mrcal_name is this host's name, which makes the task local to this machine. Also
		// beginhour 0, skiphour 1, laghour 0, delfileflag 0 and is_used 1.
		exec("insert into cfg_mrcal_task (task_id,city_id,city_name,srctable,vendor,aly_time,timefiled,beginhour,skiphour,"
				+ "laghour,lagflag,mrcal_name,mrcal_type,delfileflag,is_used) values (" + nTaskID + "," + nCityID + ",'city"
				+ nCityID + "','" + sSrcTable + "','ZTE',to_date('" + sHour + "','YYYYMMDDHH24'),'collect_time',0,1,0,0,'"
				+ InetAddress.getLocalHost().getHostName() + "'," + nType + ",0,1)");
	}

	/**
	 * 一条45个字段的MR：小区C1(lac 100)，一个邻区(bcch 60,bsic 5,电平-82)
	 */
	public static String mrLine(double dLon, double dLat, int nRxlevDown, int nRxqual) {
		String[] f = new String[45];
		java.util.Arrays.fill(f, "0");
		// Every other field stays "0". nRxqual goes into fields 10 and 19 and nRxlevDown into
		// field 17.
		f[2] = "100"; f[4] = "1"; f[8] = "-85"; f[9] = "-80"; f[10] = "" + nRxqual; f[11] = "2";
		f[12] = "3"; f[13] = "5"; f[14] = "4"; f[17] = "" + nRxlevDown; f[19] = "" + nRxqual; f[20] = "3";
		f[21] = "2"; f[22] = "1"; f[23] = "-82"; f[24] = "60"; f[25] = "5";
		// Longitude goes in field 41, latitude in 42 and the cell name in 44.
		f[41] = "" + dLon; f[42] = "" + dLat; f[44] = "C1";
		return String.join(";", f);
	}

	/** 写MR文件 dir/cityid/name */
	public static File writeMrFile(String sDir, int nCityID, String sName, String... lines) throws Exception {
		File dir = new File(sDir, "" + nCityID);
		dir.mkdirs();
		File file = new File(dir, sName);
		// Lines are joined with '\n' and one more is added, so the last line ends like the others.
		Files.write(file.toPath(), (String.join("\n", lines) + "\n").getBytes("UTF-8"));
		return file;
	}
}
