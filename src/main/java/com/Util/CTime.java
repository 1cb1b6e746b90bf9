/*
 * Formats a Calendar as the 17-digit string yyyyMMddHHmmssSSS and cuts it to the precision of a
 * Calendar field via a length table; also wraps a time string as a SQL date literal chosen by the
 * configured Driver property.
 */
package com.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间工具类
 */
public class CTime {
	/** 各Calendar字段(YEAR..MILLISECOND)对应yyyyMMddHHmmssSSS的截取长度 */
	private static final int[] m_nFieldLen = {4, 4, 6, 6, 8, 8, 8, 8, 8, 8, 10, 10, 12, 14, 17};

	/**
	 * 当前时间的数字串，截至指定的Calendar字段
	 * @param nField Calendar字段，如Calendar.MINUTE(12)得yyyyMMddHHmm
	 */
	public static String getTime(int nField) {
		return getTime(Calendar.getInstance(), nField);
	}

	/**
	 * 指定时间的数字串yyyyMMddHHmmssSSS，截至指定的Calendar字段
	 */
	public static String getTime(Calendar time, int nField) {
		String sTime = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(time.getTime());
		// Field codes outside the table return the full string; e.g. Calendar.HOUR_OF_DAY (11)
		// maps to length 10, giving yyyyMMddHH.
		if (nField >= 0 && nField < m_nFieldLen.length)
			return sTime.substring(0, m_nFieldLen[nField]);
		return sTime;
	}

	/**
	 * 把yyyy-MM-dd HH:mm:ss时间串转为当前数据库(Driver配置)的时间常量
	 * @param sTime 为null时取当前时间
	 */
	public static String TimeStringToDBString(String sTime) {
		if (sTime == null)
			sTime = WorkdateService.getcurDatestr();
		String strDriver = Config.getProps().getProperty("Driver", "");
		// Any driver name containing "sybase" gets a plain quoted string; all others get a to_date
		// call with a 24-hour mask.
		if (strDriver.contains("sybase"))
			return "'" + sTime + "'";
		return "to_date('" + sTime + "','yyyy-mm-dd hh24:mi:ss')";
	}
}
