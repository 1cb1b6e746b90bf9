/*
 * Returns the given string unchanged, including null, with no conversion.
 */
package com.Util;

/**
 * 数据库字符转换
 */
public class Chinese {
	/**
	 * 从数据库读出的字符串，JDBC驱动已完成解码，原样返回
	 */
	public static String fromDatabase(String value) {
		return value;
	}
}
