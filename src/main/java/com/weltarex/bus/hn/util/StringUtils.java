/*
 * Null-tolerant string helpers: blank means null or whitespace only, and toBoolean is true only
 * for "true" in any letter case.
 */
package com.weltarex.bus.hn.util;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** Values written by String.valueOf(boolean). */
	public static boolean toBoolean(String str) {
		return Boolean.parseBoolean(str);
	}
}
