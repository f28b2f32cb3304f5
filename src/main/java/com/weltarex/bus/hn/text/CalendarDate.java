/*
 * Computes a lunar day label. The constructor converts the given instant once into a lunar month,
 * day and leap flag with ICU's ChineseCalendar, and toString builds the text from those three
 * values.
 */
package com.weltarex.bus.hn.text;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * Chinese lunar label of a day, shown under the day number: "初一" to "三十", and the month name
 * (e.g. "正月", "闰四月") on the first day of a lunar month.
 */
public class CalendarDate {
	private static final String[] MONTHS = { "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月" };
	private static final String[] TENS = { "初", "十", "廿", "三" };
	private static final String[] DIGITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	private final int lunarMonth;
	private final int lunarDay;
	private final boolean leapMonth;

	public CalendarDate(Calendar date) {
		ChineseCalendar lunar = new ChineseCalendar();
		lunar.setTimeInMillis(date.getTimeInMillis());
		// ICU months count from 0, so 1 is added here, and toString indexes MONTHS with lunarMonth
		// - 1.
		lunarMonth = lunar.get(ChineseCalendar.MONTH) + 1;
		lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
		leapMonth = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
	}

	@Override
	public String toString() {
		if (lunarDay == 1) {
			return (leapMonth ? "闰" : "") + MONTHS[lunarMonth - 1];
		}
		if (lunarDay == 10) {
			return "初十";
		}
		if (lunarDay == 20) {
			return "二十";
		}
		if (lunarDay == 30) {
			return "三十";
		}
		// Days 10, 20 and 30 have already returned above, so the digit index never drops to -1.
		// For example, day 23 gives TENS[2] + DIGITS[2], which is 廿三.
		return TENS[lunarDay / 10] + DIGITS[lunarDay % 10 - 1];
	}
}
