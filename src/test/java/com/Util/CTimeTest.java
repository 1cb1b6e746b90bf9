/*
 * Checks that CTime.getTime formats a Calendar down to the given field, from yyyyMMddHH for
 * HOUR_OF_DAY up to milliseconds for field 15. Also checks that TimeStringToDBString wraps a time
 * string in an Oracle to_date call.
 */
package com.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class CTimeTest {

	@Test
	public void timeIsCutAfterTheGivenField() {
		Calendar time = Calendar.getInstance();
		time.set(2009, Calendar.MAY, 12, 10, 25, 36);
		time.set(Calendar.MILLISECOND, 789);
		assertEquals("2009051210", CTime.getTime(time, Calendar.HOUR_OF_DAY));
		assertEquals("200905121025", CTime.getTime(time, Calendar.MINUTE));
		assertEquals("20090512102536789", CTime.getTime(time, 15));
	}

	@Test
	public void dbStringIsAnOracleDateLiteral() {
		assertEquals("to_date('2009-05-12 10:00:00','yyyy-mm-dd hh24:mi:ss')", CTime.TimeStringToDBString("2009-05-12 10:00:00"));
		// A null time still gives a to_date of a full timestamp, so only its form is checked.
		assertTrue(CTime.TimeStringToDBString(null).matches("to_date\\('\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d','yyyy-mm-dd hh24:mi:ss'\\)"));
	}
}
