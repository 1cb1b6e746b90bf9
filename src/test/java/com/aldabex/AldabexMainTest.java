/*
 * Runs AldabexMain.load with sqlldr-style arguments against the test database. args writes a data
 * file with one header line, plus a control file that appends '|'-separated fields into
 * mod_mr_statdata_2d with msg_time read by the mask YYYYMMDDHH24. The tests check that the header
 * is skipped, that rows which fail conversion go to the bad file and are counted in the log, and
 * that loading stops once rejects go past the errors limit.
 */
package com.aldabex;

import static org.junit.Assert.assertEquals;

import com.TestDatabase;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class AldabexMainTest {

	@BeforeClass
	public static void start() throws Exception {
		TestDatabase.start();
	}

	private static String[] args(String sHead, int nErrors, String... rows) throws Exception {
		Files.write(new File(sHead + ".dat").toPath(), ("msg_time,NE_SYS_ID,GROUP_TYPE\n" + String.join("\n", rows) + "\n").getBytes("UTF-8"));
		Files.write(new File(sHead + ".ctl").toPath(), ("load data\nCHARACTERSET AL32UTF8 \ninfile '" + sHead + ".dat' \n"
				+ "append into table mod_mr_statdata_2d\nFIELDS   TERMINATED   BY   \"|\" \n"
				+ "(msg_time Date 'YYYYMMDDHH24',NE_SYS_ID,GROUP_TYPE,\nX_VALUE, Y_VALUE,TOTALNUM,city_id,VENDOR)\n").getBytes("UTF-8"));
		// userid=SA/@mrcal gives user SA with an empty password and the mrcal service, and skip=1
		// passes over the header row.
		return new String[] { "userid=SA/@mrcal", "skip=1", "control=" + sHead + ".ctl", "bad=" + sHead + ".bad",
				"log=" + sHead + ".log", "errors=" + nErrors };
	}

	@Test
	public void headerIsSkippedDatesMaskedAndRefusedRowsGoToTheBadFile() throws Exception {
		// The second row has 'abc' in TOTALNUM, the sixth field, so only the first and third rows
		// reach the table.
		assertEquals(2, AldabexMain.load(args("ld1", 99, "2009051210|C1|1|-78|2|5|91|ZTE", "2009051210|C1|1|-77|2|abc|91|ZTE",
				"2009051211|C1|2|-78|3|7|91|ZTE")));
		assertEquals("2", TestDatabase.value("select count(*) from mod_mr_statdata_2d where city_id=91"));
		assertEquals("7", TestDatabase.value("select totalnum from mod_mr_statdata_2d where city_id=91 and msg_time=to_date('2009051211','YYYYMMDDHH24')"));
		assertEquals("2009051210|C1|1|-77|2|abc|91|ZTE", Files.readAllLines(new File("ld1.bad").toPath()).get(0));
		String sLog = new String(Files.readAllBytes(new File("ld1.log").toPath()), "UTF-8");
		assertEquals(true, sLog.contains("Total logical records read: 3") && sLog.contains("2 Rows successfully loaded.")
				&& sLog.contains("1 Rows not loaded due to data errors."));
	}

	@Test
	public void loadStopsOnceMoreRowsThanErrorsAreRefused() throws Exception {
		// With errors=0 the first row, rejected for 'abc', already goes past the limit, so the
		// valid second row is never loaded.
		assertEquals(2, AldabexMain.load(args("ld2", 0, "2009051210|C1|1|-77|2|abc|92|ZTE", "2009051210|C1|1|-78|2|5|92|ZTE")));
		assertEquals("0", TestDatabase.value("select count(*) from mod_mr_statdata_2d where city_id=92"));
	}
}
