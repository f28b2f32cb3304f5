/*
 * Hashes the UTF-8 bytes through CommonUtils.md5Hex and lowercases the result; any failure returns
 * an empty string.
 */
package com.weltarex.bus.hn.util;

/**
 * MD5 摘要，32位小写十六进制
 */
public class Md5Util {

	public static String md5(String str) {
		try {
			return CommonUtils.md5Hex(str.getBytes("UTF-8")).toLowerCase();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
