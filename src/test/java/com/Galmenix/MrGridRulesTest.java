/*
 * Sends one ZTE MR file through CCalMrGridThread's single-file path and checks the grid and
 * one-dimensional data files it writes under ZTE/8/data. The five lines are two MRs in one grid, a
 * line cut short, an MR outside the city bounds and an MR in a second grid.
 */
package com.Galmenix;

import static org.junit.Assert.assertEquals;

import com.Domain.CTaskBase;
import com.TestDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * MR行解析及栅格、电平、质量、话务、噪声分级规则(单文件计算写出的数据文件)
 */
public class MrGridRulesTest {

	@BeforeClass
	public static void start() throws Exception {
		TestDatabase.start();
	}

	@Test
	public void linesAreParsedAndGridsGraded() throws Exception {
		TestDatabase.addCity(8, 8000);
		// Removing the text after the last ';' leaves 44 fields, so this line is not counted.
		String sShort = TestDatabase.mrLine(116.0005, 39.0005, -70, 0);
		File file = TestDatabase.writeMrFile("mr8", 8, "DEV1_GM1_20090516100000.txt",
				TestDatabase.mrLine(116.0005, 39.0005, -95, 7), TestDatabase.mrLine(116.0006, 39.0006, -95, 7),
				sShort.substring(0, sShort.lastIndexOf(';')),
				TestDatabase.mrLine(117.5, 39.0005, -70, 0),
				TestDatabase.mrLine(116.0205, 39.0105, -70, 4));
		CTaskBase taskBase = new CTaskBase();
		taskBase.setCityID(8);
		taskBase.setCityName("city8");
		taskBase.setVendor("ZTE");
		taskBase.setStartTime("2009051610");
		taskBase.setMrcaltype(1);
		// The data files are read straight after this call, so run_sigle has written them by the
		// time it returns.
		new CCalMrGridThread(taskBase).run_sigle(file.getPath());

		List<String> grids = Files.readAllLines(new File("ZTE/8/data/2009051610_Grid.dat").toPath());
		// One header line and two grids. The cut line is skipped, and longitude 117.5 lies outside
		// the city's 116 to 116.03, so that MR makes no grid.
		assertEquals(3, grids.size());
		// 同一栅格两个MR：电平-95为0级，质量7为3级，话务1级，无噪声
		String[] cell = grids.get(1).split("\\|");
		assertEquals("8000", cell[1]);
		assertEquals("0", cell[13]);
		assertEquals("3", cell[14]);
		assertEquals("1", cell[22]);
		assertEquals("0", cell[23]);
		// 电平-70为4级，质量4为2级，电平>=-80且质量>=4为噪声：噪声3级
		cell = grids.get(2).split("\\|");
		assertEquals("4", cell[13]);
		assertEquals("2", cell[14]);
		assertEquals("3", cell[23]);
		// 一维统计：字段数不为45的行不计，城市范围外的MR计入
		String[] one = Files.readAllLines(new File("ZTE/8/data/2009051610_One.dat").toPath()).get(1).split("\\|");
		// Four MRs are counted: the two in the first grid, the one outside the city and the one in
		// the second grid.
		assertEquals("4", one[one.length - 3]);
	}
}
