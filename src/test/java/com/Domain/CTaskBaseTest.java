/*
 * Checks that CTaskBase finds the next analysis start time from its analysis time, begin hour and
 * skip hour, and that an analysis time it cannot read is rejected.
 */
package com.Domain;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CTaskBaseTest {

	/**
	 * The setters run before initSkiptime, and getNextStartTime is read only after it.
	 */
	private static String next(String sAlyTime, int nBeginHour, int nSkipHour) {
		CTaskBase taskBase = new CTaskBase();
		taskBase.setM_alytime(sAlyTime);
		taskBase.setBeginhour(nBeginHour);
		taskBase.setSkiphour(nSkipHour);
		taskBase.initSkiptime();
		return taskBase.getNextStartTime();
	}

	@Test
	public void nextHourFollowsTheSkipAreaAndRollsToTheNextDay() {
		assertEquals("2009-05-12 11:00:00", next("2009-05-12 10:00:00", 0, 1));
		assertEquals("2009-05-13 00:00:00", next("2009-05-12 23:00:00", 0, 1));
		// With begin 0 and skip 2 the hours are 0, 2, 4 … 10, so from 09:00 the next start is
		// 10:00, not 11:00.
		assertEquals("2009-05-12 10:00:00", next("2009-05-12 09:00:00", 0, 2));
	}

	@Test(expected = IllegalArgumentException.class)
	public void analysisTimeThatCannotBeReadIsNotPassedOver() {
		next("2009051210", 0, 1);
	}
}
