/*
 * Runs whole service cycles against the test database. CCalculateThread builds grid templates for
 * cities with iscal=0, CReadTaskDB loads the enabled tasks into the shared CTaskBaseInfo
 * singleton, and a CCalMrGridThread computes one task in the background. That thread is not
 * joined, so its results are checked with TestDatabase.poll or waitFile, which retry for up to a
 * minute. Each test here uses its own city and task ids. Where a test changes Config fields, it
 * sets them back in finally blocks.
 */
package com.Galmenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.DB.CReadTaskDB;
import com.Domain.CTaskBaseInfo;
import com.TestDatabase;
import com.Util.Config;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 服务一个周期：城市栅格模板、任务读取、MR计算、结果装载(aldabex)、日志与任务时间
 */
public class ServiceCycleTest {

	@BeforeClass
	public static void start() throws Exception {
		TestDatabase.start();
	}

	/** 像CMainThread一样：先生成城市栅格模板，再读任务，启动该任务的计算线程 */
	private static void runCycle(int nTaskID) throws Exception {
		// The template thread is joined, so city grids exist before any task is read and computed.
		Thread pCalculateThread = new Thread(new CCalculateThread(), "CalculateThread");
		pCalculateThread.start();
		pCalculateThread.join();
		CTaskBaseInfo taskInfo = CTaskBaseInfo.getInstance();
		CReadTaskDB.getDBInfo(taskInfo);
		// This thread is left running and callers poll for its effects. get returns null for a
		// task that was not read.
		new CCalMrGridThread(taskInfo.get(nTaskID)).start();
	}

	@Test
	public void firstCycleComputesLoadsLogsAndMovesTheTaskOn() throws Exception {
		TestDatabase.addCity(1, 1000);
		// One neighbour row. Every MR line reports a neighbour with bcch 60 and bsic 5, and this
		// row matches that neighbour to cell C2.
		TestDatabase.exec("insert into para_adj_g values ('C1','C2',1,100,101,5,60,'B1','B2',1)");
		// Four MRs fall in the 10 o'clock hour across the 10:00 and 10:15 files. The 11:00 file
		// lies outside the task hour.
		TestDatabase.writeMrFile("mr1", 1, "DEV1_GM1_20090512100000.txt",
				TestDatabase.mrLine(116.0005, 39.0005, -78, 2), TestDatabase.mrLine(116.0006, 39.0006, -78, 2),
				TestDatabase.mrLine(116.0205, 39.0105, -95, 7));
		TestDatabase.writeMrFile("mr1", 1, "DEV1_GM2_20090512101500.txt", TestDatabase.mrLine(116.0025, 39.0005, -70, 0));
		TestDatabase.writeMrFile("mr1", 1, "DEV1_GM1_20090512110000.txt", TestDatabase.mrLine(116.0005, 39.0005, -70, 0));
		// In 'mr1@7' the directory is mr1, and 7 after '@' is the collect id whose store file is
		// checked below.
		TestDatabase.addTask(1, 1, "mr1@7", "2009051210", 1);
		runCycle(1);

		String sHour = "start_time=to_date('2009051210','YYYYMMDDHH24')";
		// With skiphour 1 the task's aly_time moves from 10:00 to 11:00 after one computed hour.
		assertEquals("2009-05-12 11:00:00", TestDatabase.poll("select to_char(aly_time,'yyyy-mm-dd hh24:mi:ss') from cfg_mrcal_task where task_id=1", "2009-05-12 11:00:00"));
		assertEquals("1", TestDatabase.value("select iscal from cfg_city where city_id=1"));
		// The first line of the template file is not counted as a grid.
		long nGrids = Files.lines(new File("citygrid_1.dat").toPath()).count() - 1;
		assertEquals("" + nGrids, TestDatabase.poll("select count(*) from cfg_gis_grid where city_id=1", "" + nGrids));
		// Three grids: the MRs at 116.0005 and 116.0006 share one, while those at 116.0025 and
		// 116.0205 each have their own.
		assertEquals("3", TestDatabase.poll("select count(*) from mod_mr_grid where city_id=1 and " + sHour, "3"));
		// Two log rows in the hour, the same as the two files whose names fall in it.
		assertEquals("2", TestDatabase.value("select count(*) from mr_log where gather_date>=to_date('2009051210','YYYYMMDDHH24') and gather_date<to_date('2009051211','YYYYMMDDHH24')"));
		assertEquals("存入成功4条MR数据", TestDatabase.value("select task_desc from mod_mralys_import_log where gather_date=to_date('2009051210','YYYYMMDDHH24')"));
		assertEquals("4", TestDatabase.poll("select total from mod_mr_statdata where city_id=1 and msg_time=to_date('2009051210','YYYYMMDDHH24')", "4"));
		// 2维：电平-78的两个MR在 质量(1) 分组中
		assertEquals("2", TestDatabase.poll("select totalnum from mod_mr_statdata_2d where city_id=1 and group_type=1 and x_value=-78", "2"));
		// 切换：邻区60_5是C2，4个MR都测到
		assertEquals("4", TestDatabase.poll("select ncount from mod_mralys_adjstatistics where city_id=1 and dest_ne_sys_id='C2' and stamptime=to_date('2009051210','YYYYMMDDHH24')", "4"));
		// Exactly one adjacency row for the city: the single neighbour C2 in the one computed
		// hour.
		assertEquals("1", TestDatabase.value("select count(*) from mod_mralys_adjstatistics where city_id=1"));
		// MRWriter存下本小时4条MR
		File store = new File("mrstore/7/2009051210.mr");
		// The store file appears only once the background task has stored the hour, so the test
		// waits for it before reading its four lines.
		assertTrue(TestDatabase.waitFile(store));
		assertEquals(4, Files.readAllLines(store.toPath()).size());
	}

	@Test
	public void taskThatIsNoLongerEnabledIsNotReadAgain() throws Exception {
		TestDatabase.addCity(2, 5000);
		TestDatabase.writeMrFile("mr2", 2, "DEV1_GM1_20090512100000.txt", TestDatabase.mrLine(116.0005, 39.0005, -78, 2));
		// Type 4 task. After its run is_used becomes 0, and a new read leaves it out.
		TestDatabase.addTask(2, 2, "mr2", "2009051210", 4);
		runCycle(2);
		assertEquals("0", TestDatabase.poll("select is_used from cfg_mrcal_task where task_id=2", "0"));
		// Reloading the shared singleton must drop task 2.
		CReadTaskDB.getDBInfo(CTaskBaseInfo.getInstance());
		assertNull(CTaskBaseInfo.getInstance().get(2));
	}

	@Test
	public void eachNewCityGetsItsOwnGridTemplate() throws Exception {
		TestDatabase.addCity(3, 10000);
		// City 4 is inserted directly with bounds and a start id of its own, so a single pass has
		// two cities waiting for templates.
		TestDatabase.exec("insert into cfg_city (city_id,city_name,longitude_lb,longitude_rb,latitude_lb,latitude_rb,gridstartid,iscal) values (4,'city4',117.0,117.01,40.0,40.01,20000,0)");
		Thread pCalculateThread = new Thread(new CCalculateThread(), "CalculateThread");
		pCalculateThread.start();
		pCalculateThread.join();
		for (int nCityID = 3; nCityID <= 4; nCityID++) {
			long nGrids = Files.lines(new File("citygrid_" + nCityID + ".dat").toPath()).count() - 1;
			assertEquals("" + nGrids, TestDatabase.poll("select count(*) from cfg_gis_grid where city_id=" + nCityID, "" + nGrids));
		}
		// A pass handles every city still at iscal=0, not just 3 and 4, so none is left.
		assertEquals("0", TestDatabase.value("select count(*) from cfg_city where iscal=0"));
	}

	@Test
	public void storeOnlyTaskStoresTheHoursMr() throws Exception {
		// 'bad;line' has only two fields and is not stored. No city row exists for city 5.
		TestDatabase.writeMrFile("mr5", 5, "DEV1_GM1_20090513080000.txt",
				TestDatabase.mrLine(116.0005, 39.0005, -78, 2), "bad;line");
		// Type 3 only stores the hour's MRs, and no grid rows are computed for it.
		TestDatabase.addTask(5, 5, "mr5@9", "2009051308", 3);
		runCycle(5);
		File store = new File("mrstore/9/2009051308.mr");
		assertTrue(TestDatabase.waitFile(store));
		assertEquals(1, Files.readAllLines(store.toPath()).size());
		assertEquals("0", TestDatabase.value("select count(*) from mod_mr_grid where city_id=5"));
	}

	@Test
	public void storeOnlyTaskKeepsTheFileItCouldNotStore() throws Exception {
		// A plain file named mrstore/12 sits at the path where collect id 12 needs a directory, so
		// the hour cannot be stored.
		new File("mrstore").mkdirs();
		Files.write(new File("mrstore/12").toPath(), new byte[0]);
		File file = TestDatabase.writeMrFile("mr12", 12, "DEV1_GM1_20090513080000.txt", TestDatabase.mrLine(116.0005, 39.0005, -78, 2));
		TestDatabase.addTask(12, 12, "mr12@12", "2009051308", 3);
		// Even with delfileflag set, the source file must still exist after the failed store.
		TestDatabase.exec("update cfg_mrcal_task set delfileflag=1 where task_id=12");
		runCycle(12);
		// The task still moves on to 09:00 although storing failed.
		assertEquals("2009051309", TestDatabase.poll("select to_char(aly_time,'yyyymmddhh24') from cfg_mrcal_task where task_id=12", "2009051309"));
		assertTrue(file.exists());
	}

	@Test
	public void failedNeighbourLoadDoesNotHoldTheTask() throws Exception {
		TestDatabase.addCity(13, 50000);
		TestDatabase.writeMrFile("mr13", 13, "DEV1_GM1_20090512100000.txt", TestDatabase.mrLine(116.0005, 39.0005, -78, 2));
		TestDatabase.addTask(13, 13, "mr13", "2009051210", 1);
		// The neighbour table is renamed away so its load fails. The finally block renames it back
		// for later tests.
		TestDatabase.exec("alter table para_adj_g rename to para_adj_g_off");
		// Config is a singleton shared across tests, so this flag is on only inside the try.
		Config.getInstance().deleteGrid = true;
		try {
			runCycle(13);
			// The task advances and its single grid row is still loaded without the neighbour
			// table.
			assertEquals("2009051211", TestDatabase.poll("select to_char(aly_time,'yyyymmddhh24') from cfg_mrcal_task where task_id=13", "2009051211"));
			assertEquals("1", TestDatabase.poll("select count(*) from mod_mr_grid where city_id=13", "1"));
		} finally {
			Config.getInstance().deleteGrid = false;
			TestDatabase.exec("alter table para_adj_g_off rename to para_adj_g");
		}
	}

	@Test
	public void mrFromTableIsComputed() throws Exception {
		TestDatabase.addCity(6, 30000);
		// One table row for city 6 at 116.0005, 39.0005, inside the city. Setting m_iDataSrc to 2
		// below makes the task read this table instead of files.
		TestDatabase.exec("insert into mr_data (collect_time,city_id,meavalid,ne_sys_id,lac,carrier,rxlev_up_non_pc,rxlev_down_non_pc,"
				+ "rxlev_up_pc,rxlev_down_pc,rxqual_full_up,rxqual_sub_up,rxqual_full_down,rxqual_sub_down,bts_power,ms_power,"
				+ "path_balance,timing_advance,nei_num,ms_longitude,ms_latitude) values (to_date('2009051410','YYYYMMDDHH24'),"
				+ "6,0,'C6',100,1,-85,-85,-80,-78,2,2,2,3,3,5,2,4,0,116.0005,39.0005)");
		TestDatabase.addTask(6, 6, "mr_data", "2009051410", 1);
		Config.getInstance().m_iDataSrc = 2;
		try {
			runCycle(6);
			assertEquals("1", TestDatabase.poll("select count(*) from mod_mr_grid where city_id=6", "1"));
			assertEquals("1", TestDatabase.poll("select total from mod_mr_statdata where city_id=6", "1"));
		} finally {
			// Restored to the DataSrc=1 that TestDatabase.start writes into props.properties.
			Config.getInstance().m_iDataSrc = 1;
		}
	}

	@Test
	public void singleFileRunComputesAndWritesItsImportLog() throws Exception {
		TestDatabase.addCity(7, 40000);
		File file = TestDatabase.writeMrFile("mr7", 7, "DEV1_GM1_20090515100000.txt", TestDatabase.mrLine(116.0005, 39.0005, -78, 2));
		// A single argument of the form cityId,cityName,vendor,hour,file runs the one-file path,
		// and no task row is needed. The import log is read at once, while grid rows are polled.
		CMainThread.main(new String[] { "7,city7,ZTE,2009051510," + file.getPath() });
		assertEquals("1", TestDatabase.value("select count(*) from mod_mralys_import_log where gather_date=to_date('2009051510','YYYYMMDDHH24')"));
		assertEquals("1", TestDatabase.poll("select count(*) from mod_mr_grid where city_id=7", "1"));
	}
}
