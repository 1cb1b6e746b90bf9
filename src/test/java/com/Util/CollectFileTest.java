/*
 * Checks how CollectFile splits a ';'-separated source list into directories under dir/cityId and
 * keeps only files dated in the task hour. Entries with an '@' collect id go into
 * getCollectPathMap keyed by that id, and the others go into getMrPathlist.
 */
package com.Util;

import static org.junit.Assert.assertEquals;

import com.Domain.CTaskBase;
import com.TestDatabase;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class CollectFileTest {

	@Test
	public void hourFilesAreSplitByCollectPath() throws Exception {
		TestDatabase.writeMrFile("cfA", 11, "X_G_20090512100000.txt", "a");
		TestDatabase.writeMrFile("cfA", 11, "X_G_20090512110000.txt", "b");
		// The .log file is not taken, and neither are names in cfB without a full time stamp.
		TestDatabase.writeMrFile("cfA", 11, "X_G_20090512100000.log", "c");
		TestDatabase.writeMrFile("cfB", 11, "Y_G_20090512103000.txt", "d");
		TestDatabase.writeMrFile("cfB", 11, "README", "e");
		TestDatabase.writeMrFile("cfB", 11, "Y_G.txt", "f");
		TestDatabase.writeMrFile("cfB", 11, "Y_G_2009.txt", "g");
		CTaskBase taskBase = new CTaskBase();
		taskBase.setCityID(11);
		taskBase.setStartTime("2009051210");
		// cfMissing has no directory and adds nothing. size counts the files of both groups, here
		// 2: the 10:00 and 10:30 files, while 11:00 is outside the hour.
		taskBase.setSrcTable("cfA@5;cfB;cfMissing");

		CollectFile collectFile = new CollectFile(taskBase);
		assertEquals(2, collectFile.size());
		assertEquals(Collections.singletonMap("5", Arrays.asList("cfA" + File.separator + "11" + File.separator + "X_G_20090512100000.txt")),
				collectFile.getCollectPathMap());
		assertEquals(Arrays.asList("cfB" + File.separator + "11" + File.separator + "Y_G_20090512103000.txt"), collectFile.getMrPathlist());
	}
}
