/*
 * Parses, shifts and subtracts times held as strings in PATTERN form. Every call uses a fresh
 * SimpleDateFormat, and blank or unreadable input gives null or -1 instead of an exception.
 */
package com.weltarex.bus.hn.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具，时间以 "yyyy-MM-dd HH:mm:ss" 字符串传递
 */
public class DateUtil {
	/**
	 * Second precision is used for every parse and format, so a value without the time part fails
	 * to parse.
	 */
	public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** 单位代码 */
	public static final int UNIT_SECOND = 1;
	public static final int UNIT_MINUTE = 2;
	public static final int UNIT_HOUR = 3;
	public static final int UNIT_DAY = 4;
	public static final int UNIT_MILLIS = 5;

	public static String now() {
		return new SimpleDateFormat(PATTERN).format(new Date());
	}

	/** The stored time plus amount units; null when the time is blank or unreadable. */
	public static String addUnits(String time, int amount, int unit) {
		Date date = parse(time);
		if (date == null)
			return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Each unit is turned into milliseconds first, so 2 with UNIT_HOUR adds 7,200,000 ms. The
		// product is cast to int before the add.
		cal.add(Calendar.MILLISECOND, (int) (amount * unitMillis(unit)));
		return new SimpleDateFormat(PATTERN).format(cal.getTime());
	}

	/** (from - to) in whole units; -1 when either time is blank or unreadable. */
	public static long diffInUnits(String from, String to, int unit) {
		Date a = parse(from);
		Date b = parse(to);
		if (a == null || b == null)
			return -1;
		// Integer division truncates toward zero, so two times 90 minutes apart give 1 in
		// UNIT_HOUR.
		return (a.getTime() - b.getTime()) / unitMillis(unit);
	}

	/**
	 * UNIT_MILLIS and any unknown code both fall to the default of 1.
	 */
	private static long unitMillis(int unit) {
		switch (unit) {
		case UNIT_SECOND:
			return 1000L;
		case UNIT_MINUTE:
			return 60 * 1000L;
		case UNIT_HOUR:
			return 60 * 60 * 1000L;
		case UNIT_DAY:
			return 24 * 60 * 60 * 1000L;
		default:
			return 1L;
		}
	}

	private static Date parse(String time) {
		if (time == null || time.trim().length() == 0)
			return null;
		try {
			return new SimpleDateFormat(PATTERN).parse(time.trim());
		} catch (Exception e) {
			return null;
		}
	}
}
