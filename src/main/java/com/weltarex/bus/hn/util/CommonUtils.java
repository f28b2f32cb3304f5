/*
 * Static helpers for an Android ticket-booking app: date and time formatting and parsing, string
 * validation and masking, unit conversion, asset and stream reading, logging, hashing, and view
 * styling and animation. Most methods are independent and stateless, each building its own
 * SimpleDateFormat or Pattern per call. The exceptions are the click throttle, which keeps the
 * last accepted click time, and the server clock: syncServerTime records a server timestamp
 * against the monotonic clock, and getServerTime reads that pair back. getTimeSpanMillis and
 * getRelativeDayLabel depend on getServerTime, so they follow the server clock once a sync has
 * happened and the device clock before that.
 */
package com.weltarex.bus.hn.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltarex.bus.hn.ARKApplication;
import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.account.LoginManager;
import com.weltarex.bus.hn.database.ConfigDictDao;
import com.weltarex.bus.hn.bean.Passenger;
import com.weltarex.bus.hn.helper.PrefsHelper;
import com.weltarex.bus.hn.model.ContactInfo;
import com.weltarex.bus.hn.widget.ExpandAnimation;
import com.weltarex.bus.hn.widget.SwitchView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class CommonUtils {
	/**
	 * Wall-clock millis of the last click that isRapidClick accepted; it starts at 0, so the first
	 * click is always accepted.
	 */
	private static long lastClickTime;
	/**
	 * SystemClock.elapsedRealtime() at the moment of the last successful sync; it stays 0 until
	 * then, and getServerTime treats 0 as not synced.
	 */
	private static long syncElapsedBase = 0;
	/**
	 * Server time parsed at the last sync, paired with syncElapsedBase; both are written and read
	 * only under lock.
	 */
	private static Date syncServerDate = null;
	/**
	 * Guards syncElapsedBase and syncServerDate together, so a reader never sees a new base with
	 * an old date.
	 */
	private static Object lock = new Object();
	/**
	 * Chunk size used by readAllBytes for each read call.
	 */
	static final int BUFFER_SIZE = 4096;

	public static int getScreenWidth(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	public static int getScreenHeight(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}

	public static String formatCalendar(Calendar cal, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(cal.getTime());
	}

	/**
	 * The result is always parsed back as yyyy-MM-dd through parseDate, whatever pattern was used
	 * to format.
	 */
	public static Calendar normalizeCalendar(Calendar cal, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return parseDate(sdf.format(cal.getTime()));
	}

	public static String formatDate(Calendar cal) {
		return formatCalendar(cal, "yyyy-MM-dd");
	}

	public static Calendar parseDate(String date) {
		return parseCalendar(date, "yyyy-MM-dd");
	}

	public static Calendar parseCalendar(String date, String pattern) {
		Calendar cal = null;
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date d = null;
		try {
			d = sdf.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cal = Calendar.getInstance();
		cal.setTime(d);
		return cal;
	}

	public static String formatDateTime(Date date) {
		return formatDateWithPattern(date, "yyyy-MM-dd HH:mm:ss");
	}

	public static Calendar normalizeDateTime(Date date) {
		String str = formatDateWithPattern(date, "yyyy-MM-dd HH:mm:ss");
		return parseCalendar(str, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * normalize Date to Calendar
	 * @param date
	 * @param pattern
	 * @return Calendar
	 */
	public static Calendar dateToCalendar(Date date, String pattern) {
		String str = formatDateWithPattern(date, pattern);
		return parseCalendar(str, pattern);
	}

	/**
	 * format a Date with the given pattern
	 * 
	 * @param date
	 * @param pattern
	 * @return String
	 */
	public static String formatDateWithPattern(Date date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}

	public static boolean isSameDay(Calendar cal1, Calendar cal2) {
		// Compares the yyyy-MM-dd strings in the default time zone, so the time of day and the
		// milliseconds are ignored.
		return formatDate(cal1).equals(formatDate(cal2));
	}

	public static boolean isNotEmpty(Object obj) {
		// Works on toString(), so a non-null object whose string form is only whitespace counts as
		// empty.
		return obj == null ? false : isNotBlank(obj.toString());
	}

	public static boolean isNotBlank(String str) {
		return !(str == null || (str.trim()).equals(""));
	}

	public static boolean isBlank(String str) {
		return !isNotBlank(str);
	}

	public static boolean isEmpty(Object obj) {
		return obj == null ? true : isBlank(obj.toString());
	}

	public static boolean isDigits(String str) {
		// Blank input is rejected before the regex, because "[0-9]*" alone would also match an
		// empty string; the match runs on the untrimmed string, so " 12" fails.
		return str == null || (str.trim()).equals("") ? false : Pattern.compile("[0-9]*").matcher(str).matches();
	}

	public static String formatDouble(double value) {
		String s = value + "";
		return trimTrailingZeros(s);
	}

	/**
	 * Only strings whose "." sits past index 0 are trimmed. For example "12.500" becomes "12.5",
	 * and "3.0" becomes "3." and then "3". "100" has no dot and stays as it is.
	 */
	public static String trimTrailingZeros(String value) {
		String result = value;
		if (value.equals("")) {
			result = "";
		} else {
			if (result.indexOf(".") > 0) {
				// 去掉多余的0
				result = result.replaceAll("0+?$", "");
				// 末尾的点.也去掉
				result = result.replaceAll("[.]$", "");
			}
		}

		return result;
	}

	public static String formatDurationCn(long duration) {
		// Splits the millis into whole days, hours within the day and minutes within the hour. For
		// example 93,780,000 ms gives 1 day, 2 hours and 3 minutes, rendered as "1天2小时3分".
		long day = duration / 86400000;
		long hour = (duration / 60000 / 60) % 24;
		long minute = (duration / 60000) % 60;

		String s = "";
		if (day != 0) {
			s += day + "天";
		}

		if (minute == 0) {
			s += hour + "小时";
		} else if (hour != 0) {
			s += hour + "小时" + minute + "分";
		} else if (hour == 0) {
			s += minute + "分";
		}

		return s;
	}

	/**
	 * Inputs under one minute return a fixed label with no suffix. Otherwise day, hour and minute
	 * parts are built as in formatDurationCn, and a zero-minute value shows only the hours. For
	 * example 90,000 ms becomes "1分钟前" and 3,600,000 ms becomes "1小时前".
	 */
	public static String formatDurationBefore(long duration) {
		long day = duration / 86400000;
		long hour = (duration / 60000 / 60) % 24;
		long minute = (duration / 60000) % 60;

		String s = "";

		if (duration < 1000 * 60) {
			s = "1分钟内";
		} else {
			if (day != 0) {
				s += day + "天";
			}

			if (minute == 0 && hour != 0) {
				s += hour + "小时";
			} else if (hour != 0) {
				s += hour + "小时" + minute + "分钟";
			} else if (hour == 0) {
				s += minute + "分钟";
			}
			s += "前";
		}

		return s;
	}

	public static String formatTimeAgo(long dataTime) {
		String t = "";
		long time = System.currentTimeMillis();
		// The age is in whole seconds. Buckets run through minutes, hours, days, 30-day months and
		// 360-day years; for example d = 7,200 gives "2小时前". A future timestamp makes d negative,
		// which lands in the final else.
		long d = (time - dataTime) / 1000;
		if (d < 60 && d >= 0) {
			t = "1分钟前";
		} else if (d >= 60 && d < 60 * 60) {
			t = (d / 60) + "分钟前";
		} else if (d >= 3600 && d < 3600 * 24) {
			t = (d / 3600) + "小时前";
		} else if (d >= 3600 * 24 && d < 3600 * 24 * 30) {
			t = (d / 3600 / 24) + "天前";
		} else if (d >= 3600 * 24 * 30 && d < 3600 * 24 * 30 * 12) {
			t = (d / 3600 / 24 / 30) + "个月前";
		} else if (d >= 3600 * 24 * 30 * 12) {
			t = (d / 3600 / 24 / 30 / 12) + "年前";
		} else {
			t = "刚刚";
		}

		return t;
	}

	/**
	 * Builds both instants from HH:mm times on the server's current date, with the arrival date
	 * moved forward by dayOffset days. For example start "22:30", arrive "06:10" and dayOffset 1
	 * give 7 h 40 min, which is 27,600,000 ms. The method returns 0 if either string fails to
	 * parse.
	 */
	public static long getTimeSpanMillis(String startTime, String arriveTime,
			int dayOffset) {
		long span = 0;

		Date time = getServerTime();
		// Round-tripping through the seconds pattern drops the milliseconds before the date fields
		// are read.
		Calendar calendar = normalizeDateTime(time);
		String startDateTime = String.format("%s %s:00",
				formatCalendar(calendar, "yyyy-MM-dd"), startTime);
		// The start string has already been built, so only the arrival date is shifted.
		calendar.add(Calendar.DATE, dayOffset);
		String arriveDateTime = String.format("%s %s:00",
				formatCalendar(calendar, "yyyy-MM-dd"), arriveTime);

		Date start = parseDateTime(startDateTime);
		Date arrive = parseDateTime(arriveDateTime);
		if (start != null && arrive != null) {
			span = arrive.getTime() - start.getTime();
		}

		return span;
	}

	public static Date parseDateTime(String datetime) {
		return parseWithPattern(datetime, "yyyy-MM-dd HH:mm:ss");
	}

	public static Date parseWithPattern(String date, String pattern) {
		Date d = null;
		// Any parse failure is printed and swallowed, so callers receive null rather than an
		// exception.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			try {
				d = sdf.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel for non-negative values. For
		// example density 2.0 and 10.3 dp give 21.1, which becomes 21.
		return (int) (getDensity(context) * dp + 0.5);
	}

	public static int pxToDp(Context context, float px) {
		return (int) (px / getDensity(context) + 0.5f);
	}

	public static String getWeekdayChinese(int dayOfWeek) {
		String result = "星期";

		// A value outside the Calendar day constants leaves only the prefix.
		switch (dayOfWeek) {
		case Calendar.SUNDAY:
			result = result + "日";
			break;
		case Calendar.MONDAY:
			result = result + "一";
			break;
		case Calendar.TUESDAY:
			result = result + "二";
			break;
		case Calendar.WEDNESDAY:
			result = result + "三";
			break;
		case Calendar.THURSDAY:
			result = result + "四";
			break;
		case Calendar.FRIDAY:
			result = result + "五";
			break;
		case Calendar.SATURDAY:
			result = result + "六";
			break;
		}

		return result;
	}

	public static RelativeLayout.LayoutParams matchParentLayoutParams() {
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	public static RelativeLayout.LayoutParams wrapContentLayoutParams() {
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	public static RelativeLayout.LayoutParams wrapLayoutParams() {
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	public static void setHtmlText(TextView textView, String html, Context context) {
		textView.setText(fromHtml(html, context));
	}

	/**
	 * 
	 * @param html
	 * @param context
	 * @return styled text with its images
	 */
	public static CharSequence fromHtml(String html, Context context) {
		// Img tags are resolved by ResourceImageGetter; the null tag handler means unknown tags
		// get the framework's default handling.
		Html.ImageGetter imageGetter = new ResourceImageGetter(context);
		return Html.fromHtml(html, imageGetter, null);
	}

	/**
	 * convert json to HashMap<String, String>
	 * 
	 * @param obj
	 * @return result
	 * @throws JSONException
	 */
	public static HashMap<String, String> jsonToStringMap(JSONObject obj) throws JSONException {
		HashMap<String, String> result = null;

		// A null JSON object yields null instead of an empty map. optString turns every value,
		// including nested objects and arrays, into its string form.
		if (obj != null) {
			result = new HashMap<String, String>();
			Iterator<?> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next().toString();
				String value = obj.optString(key);
				result.put(key, value);
			}
		}

		return result;
	}

	/**
	 * convert json to HashMap<String, Object>
	 * 
	 * @param obj
	 * @return result
	 * @throws JSONException
	 */
	public static HashMap<String, Object> jsonToObjectMap(JSONObject obj) throws JSONException {
		HashMap<String, Object> result = null;

		if (obj != null) {
			result = new HashMap<String, Object>();
			Iterator<?> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next().toString();
				// opt keeps the raw value, so nested JSONObject or JSONArray instances reach the
				// map unconverted.
				Object value = obj.opt(key);
				result.put(key, value);
			}
		}

		return result;
	}

	public static int getDrawableResId(String name) {
		int ret = 0;
		try {
			// Looks up the generated R.drawable constant by field name through reflection. A
			// missing name is printed and the method returns 0.
			Field field = R.drawable.class.getField(name);
			ret = Integer.parseInt(field.get(null).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static boolean isMobilePhone(String phone) {
		boolean ret = false;

		// Only 11- and 7-character inputs can match, and every other length returns false. In the
		// 11-character case the three-digit prefix must be followed by exactly 8 digits, because
		// the total length is fixed.
		switch (phone.length()) {
		case 11:
			ret = matchesPattern("^(13[0-9]|15[0-9]|18[0-9]|14[0-9]|17[0-9])\\d{4,8}$", phone);
			break;
		case 7:
			ret = matchesPattern("^(13[0-9]|15[0-9]|18[0-9]|17[0-9]|14[0-9])\\d{4}$", phone);
			break;
		}

		return ret;
	}

	private static boolean matchesPattern(String patternRegex, String input) {
		boolean ret = false;
		Pattern pattern = Pattern.compile(patternRegex);
		ret = pattern.matcher(input).matches();
		return ret;
	}

	public static boolean isValidPassengerName(Passenger passenger) {
		if (passenger == null) {
			return false;
		}
		String pat = "([a-zA-Z ]{2,50})|([\u4E00-\u9FA5]{2,14}(?:\u00B7[\u4E00-\u9FA5]{2,14})*)";
		if (passenger.getIdNumber().equals("身份证")) {
			pat = "([\u4E00-\u9FA5]{2,14})";
		}
		Pattern pattern = Pattern.compile(pat);
		return pattern.matcher(passenger.getPhone()).matches();
	}

	public static boolean isAlphanumeric(String s) {
		String pat = "([a-z]|[A-Z]|[0-9])+";
		Pattern pattern = Pattern.compile(pat);
		return pattern.matcher(s).matches();
	}

	public static boolean isValidDate(String s) {
		// Checks the shape only: year 1000 to 9999, month 01 to 12 and day 01 to 31, with no
		// per-month day limit.
		String pat = "[1-9]\\d{3}-(0[1-9]|1[0-2])-(0[1-9]|[1-2][0-9]|3[0-1])";
		Pattern pattern = Pattern.compile(pat);
		return pattern.matcher(s).matches();
	}

	public static boolean isValidPassword(String password) {
		// Six to twenty characters drawn from letters, digits and the listed symbols; any other
		// character fails the whole match.
		String pat = "[@A-Za-z0-9!#$%^&*.~]{6,20}";
		Pattern pattern = Pattern.compile(pat);
		return pattern.matcher(password).matches();
	}

	public static String formatIdCardBirthday(String idCardNo) {
		String result = "";
		// Only an 18-character number is read: characters 6 to 9 become the year, 10 to 11 the
		// month and 12 to 13 the day, joined with dashes. Any other length returns "".
		if (idCardNo != null && idCardNo.length() == 18) {
			result = String.format("%s-%s-%s", idCardNo.substring(6, 10), idCardNo.substring(10, 12),
					idCardNo.substring(12, 14));
		}

		return result;
	}

	public static boolean isWifiConnected(Context context) {
		boolean result = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Only the currently active network is checked, so a device that is also on Wi-Fi but
		// routing through another network reports false.
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			result = true;
		}

		return result;
	}

	public static boolean isValidOrderNo(String orderNo) {
		boolean ret = false;

		// The input must be one character from the class followed by exactly ten digits.
		String pat = "[M|H]\\d{10}";
		Pattern pattern = Pattern.compile(pat);
		ret = pattern.matcher(orderNo).matches();
		return ret;
	}

	public static boolean isValidDateCompact(String s) {
		// Accepts any eight digits, with no check on the month or day ranges.
		String pat = "\\d{8}";
		Pattern pattern = Pattern.compile(pat);
		return pattern.matcher(s).matches();
	}

	public static boolean isValidUsername(String username) {
		String pat = "[A-Za-z0-9]{5,17}";
		Pattern pattern = Pattern.compile(pat);
		return pattern.matcher(username).matches();
	}

	public static SwitchView createSwitchView(Context context) {
		SwitchView switchView = new SwitchView(context);
		switchView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		return switchView;
	}

	public static byte[] encryptBytes(byte[] content, String encryptKey) {
		// The key string goes to Rc4Cipher, and cryptNew produces the output bytes.
		Rc4Cipher cipher = new Rc4Cipher(encryptKey);
		return cipher.cryptNew(content);
	}

	public static void logError(String tag, String str) {
		// Error logging is silent unless BusAppUtils reports debug mode.
		if (!BusAppUtils.isDebugMode())
			return;
		Log.e(tag, str);
	}

	public static void logLong(String str) {
		// Long output is also allowed when the before-publish flag is on, but each chunk then goes
		// through logError, which writes only in debug mode.
		if (!BusAppUtils.isBeforePublishEnabled() && !BusAppUtils.isDebugMode()) {
			return;
		}
		if (isBlank(str)) {
			return;
		}
		// Splits the text into 1,000-character pieces so that each log call stays short. For
		// example 2,500 characters log as [0,1000), [1000,2000) and [2000,2500).
		final int max = 1000;
		int loop = str.length() / max;
		for (int i = 0; i <= loop; i++) {
			int pos1 = i * max;
			int pos2 = (i + 1) * max;
			if (pos2 > str.length()) {
				pos2 = str.length();
			}

			String part = str.substring(pos1, pos2);
			CommonUtils.logError("com.weltarex.bus.hn.util", part);
		}
	}

	public static void logInt(int i) {
		logLong(i + "");
	}

	public static void logObject(Object o) {
		com.google.gson.Gson json = new com.google.gson.Gson();
		logLong(json.toJson(o));
	}

	/**
	 * 将Drawable转化为Bitmap
	 * 
	 * @param drawable
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Drawable转换成Bitmap
		Bitmap bit = null;
		if (drawable != null) {
			// Assumes a BitmapDrawable; any other Drawable subclass fails the cast with
			// ClassCastException.
			bit = ((BitmapDrawable) drawable).getBitmap();
		}
		return bit;
	}

	public static String maskMiddle(String cardNumber) {
		if (cardNumber == null || cardNumber.equals("")) {
			return "";
		}

		int length = cardNumber.length();
		int middle = length / 2;

		// Keeps the text before middle-4 and from middle+4 onward, and puts six asterisks where
		// eight characters were. For example a 16-character number keeps characters 0 to 3 and 12
		// to 15.
		return cardNumber.substring(0, middle - 4) + "******"
				+ cardNumber.substring(middle + 4, cardNumber.length());
	}

	public static String maskIdNumber(String idNumber) {
		if (idNumber == null || idNumber.equals("")) {
			return "";
		}

		// Keeps the first six and last four characters with a fixed run of eight asterisks between
		// them, whatever the input length.
		return idNumber.substring(0, 6) + "********"
				+ idNumber.substring(idNumber.length() - 4, idNumber.length());
	}

	public static String seatTypeCode(int seatType) {
		String result = "W1";

		// Input 1 maps to W7, and inputs 2 through 7 map to W1 through W6. Any other value keeps
		// the default W1.
		switch (seatType) {
		case 1:
			result = "W7";
			break;
		case 2:
			result = "W1";
			break;
		case 3:
			result = "W2";
			break;
		case 4:
			result = "W3";
			break;
		case 5:
			result = "W4";
			break;
		case 6:
			result = "W5";
			break;
		case 7:
			result = "W6";
			break;
		}

		return result;
	}

	public static void setSingleLineText(TextView textView, CharSequence text, Activity activity) {
		textView.setText(text);
		textView.setLines(1);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		// The text size is given in dip, while the padding values below are raw pixels and do not
		// scale with density.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		textView.setPadding(20, 10, 20, 0);
	}

	public static void setSmallSingleLineText(TextView textView, CharSequence text, Activity activity) {
		textView.setText(text);
		textView.setLines(1);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textView.setTextColor(Color.parseColor("#6B6B6B"));
		textView.setPadding(20, 8, 14, 10);
	}

	public static JSONObject loadJsonAsset(String name) {
		JSONObject jsonObject = null;

		// A missing asset or malformed JSON is swallowed, and the caller gets null.
		try {
			String jsonString = readAssetText(name);

			jsonObject = new JSONObject(jsonString);
		} catch (Exception ex) {
		}

		return jsonObject;
	}

	public static String readAssetText(String name) throws IOException {
		// Assets are read through the application singleton, so this works without a Context
		// argument.
		AssetManager am = ARKApplication.getInstance().getAssets();
		InputStream is = am.open(name);
		String str = readStreamToString(is);
		is.close();

		return str;

	}

	public static String readStreamToString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		if (in != null) {
			byte[] data = new byte[1024];

			int count = -1;
			// Bytes are decoded with the platform default charset. The loop stops at end of
			// stream, and also on a zero-length read.
			while ((count = in.read(data)) > 0) {
				out.write(data, 0, count);
			}
		}

		return out.toString();
	}

	/***
	 * 流转换成字符串
	 * 
	 * @param in
	 *            流
	 * @return {@link String}
	 */
	public static String readStreamAsString(InputStream in) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			// Unlike readStreamToString, a read error is printed and whatever bytes arrived so far
			// are still decoded and returned.
			while ((len = in.read(buffer, 0, buffer.length)) != -1) {
				bos.write(buffer, 0, len);
			}
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(bos.toByteArray());
	}

	public static String extractDigits(String str) {
		String result = "";

		if (str != null && !str.equals("")) {
			String pat = "[^0-9]";
			Pattern pattern = Pattern.compile(pat);
			// Strips every non-digit character. For example "A-12 3b" becomes "123". Null or empty
			// input returns "".
			result = pattern.matcher(str).replaceAll("").trim();
		}

		return result;
	}

	public static int getVersionCode(Context context) {
		int code = 0;

		try {
			// The literal package name is queried rather than context.getPackageName(); if it is
			// not installed the method returns 0.
			PackageInfo info = context.getPackageManager().getPackageInfo("com.weltarex.bus.hn", 0);
			code = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return code;
	}

	public static String getVersionName(Context context) {
		String version = null;

		try {
			PackageInfo info = context.getPackageManager().getPackageInfo("com.weltarex.bus.hn", 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static String getMetaDataString(Context context, String key) {
		String result = null;

		try {
			// The app's own manifest meta-data is read. A missing key makes getString return null.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);

			result = info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
		}

		return result;
	}

	public static String getUmengChannel() {
		String result = null;

		try {
			ApplicationInfo info = ARKApplication.getInstance().getPackageManager()
					.getApplicationInfo(ARKApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);

			result = info.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
		}

		return result;
	}

	public static String getCouponNoteUrl() {
		String url = CommonUtils.getHelpContent("note_coupon");
		// An empty help entry falls back to a fixed help page address.
		return url.equals("") ? "http://m.busticket.example/waphelp/note_coupon.html" : url;
	}

	public static String getHelpContent(String showKey) {
		ConfigDictDao dao = new ConfigDictDao();
		// Only the first row returned for the "ty_help" group and the given key is used, and its
		// getType() value is the result; no rows gives "".
		ArrayList<ContactInfo> list = dao.query("ty_help", showKey);
		String result = "";
		if (list != null && list.size() > 0) {
			result = list.get(0).getType();
		}

		return result;
	}

	public static String getSeatTypeName(String keyName) {
		String value = "";
		// Maps a fixed set of seat keys to display names. Unknown keys return "", and a null key
		// throws on equals.
		if (keyName.equals("SW_YP")) {
			value = "商务座";
		} else if (keyName.equals("WZ_YP")) {
			value = "无座";
		} else if (keyName.equals("YZ_YP")) {
			value = "硬座";
		} else if (keyName.equals("RZ_YP")) {
			value = "软座";
		} else if (keyName.equals("RZ2_YP")) {
			value = "二等座";
		} else if (keyName.equals("RZ1_YP")) {
			value = "一等座";
		} else if (keyName.equals("TDZ_YP")) {
			value = "特等座";
		} else if (keyName.equals("YW_YP")) {
			value = "硬卧";
		} else if (keyName.equals("RW_YP")) {
			value = "软卧";
		} else if (keyName.equals("GW_YP")) {
			value = "高级软卧";
		}

		return value;
	}

	public static boolean isMeizuDevice() {
		return Build.BRAND.equalsIgnoreCase("Meizu");
	}

	/**
	 * 支付宝客户端是否可用（已安装）
	 */
	public static boolean canUseAlipayClient(Activity activity) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, and that
			// exception is turned into false.
			return activity.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0) != null;
		} catch (Exception e) {
			return false;
		}
	}

	public static String generateRandomString(int len) {

		String generateStr = "";
		String source = "abcdefghijklmnopqrstuvwxyz0123456789";

		Random rd = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			// Each character is drawn independently from 26 lowercase letters and 10 digits; a len
			// of 0 or less gives "".
			char ch = source.charAt(rd.nextInt(source.length()));
			sb.append(ch);

		}

		generateStr = sb.toString();

		return generateStr;

	}

	public static boolean isRapidClick() {
		boolean flag = false;
		long curClickTime = System.currentTimeMillis();
		// A click is rapid when it comes less than 500 ms after the last accepted one. Rapid
		// clicks do not move lastClickTime, so taps at t, t+300 and t+600 are judged accepted,
		// rapid and accepted. A zero or backward gap counts as not rapid.
		if ((curClickTime - lastClickTime) < 500 && 0 < curClickTime - lastClickTime) {
			flag = true;
		} else {
			lastClickTime = curClickTime;
		}
		return flag;
	}

	/**
	 * 
	 Network connection status detection
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean result = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo != null) {
			// Returns true only when there is an active network and it reports connected.
			if (activeNetworkInfo.isConnected())
				return true;
		}
		return result;
	}

	/**
	 * 
	 Login status detection
	 */
	public static boolean isLoginStateSaved(Context context) {
		// A new LoginManager is built for each call, and the saved login state comes from it.
		LoginManager loginManager = new LoginManager(context);

		return loginManager.isLoginSaved();
	}

	public static boolean hasSavedUserName12306() {
		boolean result = false;

		// Reports true when the stored encoded user name is not blank.
		String userName = PrefsHelper.getString(PrefsHelper.userName12306Encoded, "");
		if (CommonUtils.isNotBlank(userName)) {
			result = true;
		}

		return result;
	}

	/**
	 
	 Synchronize server time
	 
	 @param timeString server time as yyyy-MM-dd HH:mm:ss
	 */
	public static void syncServerTime(String timeString) {
		if (timeString == null) {
			return;
		}
		// Only strings exactly as long as "yyyy-MM-dd HH:mm:ss" are considered. A string that
		// fails to parse leaves the previous sync unchanged.
		if (timeString.length() != 19) {
			return;
		}

		synchronized (lock) {
			Date date = CommonUtils.parseWithPattern(timeString, "yyyy-MM-dd HH:mm:ss");
			if (date != null) {
				// Recording the monotonic clock rather than the wall clock keeps later estimates
				// correct even if the user changes the device time.
				syncElapsedBase = SystemClock.elapsedRealtime();
				syncServerDate = date;
			}
		}
	}

	/**
	 
	 Get server time approximation, falling back to the local time when not synchronized
	 */
	public static Date getServerTime() {
		Date now = null;

		synchronized (lock) {
			if (syncServerDate != null && syncElapsedBase > 0L) {
				// Adds the monotonic time elapsed since the sync to the server time. For example,
				// a sync at elapsed 10,000 ms to 12:00:00 read back at elapsed 70,000 ms gives
				// 12:01:00.
				long elapsedMillis = SystemClock.elapsedRealtime() - syncElapsedBase;
				long realMillis = elapsedMillis + syncServerDate.getTime();
				now = new Date(realMillis);
			}
		}

		// Before any successful sync, the device wall clock is used.
		if (now == null) {
			now = new Date();
		}

		return now;
	}

	/**
	 
	 Get the last segment after splitting on "/", e.g. a/b/abc.jpg returns abc.jpg
	 
	 */
	public static String getLastPathSegment(String url) {
		String result = null;

		if (url == null) {
			result = null;
		} else {
			String pattern = "/";
			String[] tokens = url.split(pattern);
			// String.split drops trailing empty strings, so "a/b/" yields "b"; a string with no
			// "/" is returned whole.
			result = tokens[tokens.length - 1];
		}

		return result;
	}

	/**
	 
	 Convert timestamp to yyyy-MM-dd HH:mm:ss
	 
	 */
	public static String formatTimestamp(long timestamp) {
		String tsStr = "";
		// A timestamp of 0 is treated as unset and gives "" instead of the epoch.
		if (timestamp == 0) {
			return tsStr;
		}

		Date date = new Date(timestamp);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		tsStr = df.format(date);

		return tsStr;
	}

	public static long parseToMillis(String dateString, String pattern) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// Unlike parseWithPattern, a parse failure reaches the caller as ParseException.
		return sdf.parse(dateString).getTime();
	}

	/**
	 
	 Convert timestamp to specified time format
	 
	 @param timestamp   
	 @param pattern     Time format, such as: yyyy-MM-dd or yyyy-MM-dd HH:mm:ss
	 */
	public static String formatTimestampWith(long timestamp, String pattern) {
		if (timestamp == 0) {
			return "";
		}

		SimpleDateFormat df = new SimpleDateFormat(pattern);
		Date date = new Date(timestamp);

		return df.format(date);
	}

	public static String formatTimeWithOffset(String timeLong, int offsetMins) {
		// The string is parsed as a double so fractional or exponent forms are accepted. The
		// offset minutes are subtracted as milliseconds, and a fixed 28,800,000 ms (eight hours)
		// is added before formatting.
		long timestamp = (long) (Double.parseDouble(timeLong) - offsetMins * 60 * 1000 + 28800000L);
		return CommonUtils.formatTimestamp(timestamp);
	}

	public static String formatDateWithOffset(String timeLong, int offsetMins) {
		long timestamp = (long) (Double.parseDouble(timeLong) - offsetMins * 60 * 1000 + 28800000L);
		return CommonUtils.formatTimestampWith(timestamp, "yyyy-MM-dd");
	}

	/**
	 
	 Get the relative time description of a date
	 
	 @param bookingDateStr date (yyyy-MM-dd)
	 @return Relative label: today, tomorrow or the day of the week
	 */
	public static String getRelativeDayLabel(String bookingDateStr) {
		String label = "";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Both calendars start from server time with milliseconds dropped, so bookDate differs
		// from today only in the fields that the parsed date replaces.
		Calendar bookDate = CommonUtils.normalizeDateTime(CommonUtils.getServerTime());
		Calendar today = CommonUtils.normalizeDateTime(CommonUtils.getServerTime());
		try {
			bookDate.setTime(sdf.parse(bookingDateStr));

			bookDate.set(Calendar.HOUR, 0);
			bookDate.set(Calendar.MINUTE, 0);
			bookDate.set(Calendar.SECOND, 0);

			today.set(Calendar.HOUR, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);

		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}

		// The difference in days decides the label: values in (-1, 0] give today, values in (0, 1]
		// give tomorrow, and anything else gives the weekday of bookDate. An unparseable date
		// returns "" from the catch.
		double diff = (bookDate.getTimeInMillis() - today.getTimeInMillis()) / 86400000d;
		if (diff <= 0 && diff > -1) {
			label = "今天";
		} else if (diff > 0 && diff <= 1) {
			label = "明天";
		} else {
			if (bookDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				label += "周日";
			} else if (bookDate.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
				label += "周一";
			} else if (bookDate.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
				label += "周二";
			} else if (bookDate.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
				label += "周三";
			} else if (bookDate.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
				label += "周四";
			} else if (bookDate.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
				label += "周五";
			} else if (bookDate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
				label += "周六";
			}
		}
		return label;
	}

	/**
	 
	 Gets the URL without the parameter part
	 
	 @param url
	 */
	public static String getUrlWithoutQuery(String url) {
		String tUrl = url.trim();
		String regExp = "[?]";
		String[] items = tUrl.split(regExp);

		String result = null;
		// A URL without "?" splits into one item and returns null rather than the URL itself. For
		// example "a/b?x=1" gives "a/b".
		if (tUrl.length() > 0 && items.length > 1 && items[0] != null) {
			result = items[0];
		}

		return result;
	}

	/**
	 
	 Gets the parameter part of the URL
	 
	 @param url
	 */
	private static String getQueryString(String url) {
		String tUrl = url.trim();
		String regExp = "[?]";
		String[] items = tUrl.split(regExp);

		String result = null;
		// Only the text between the first and second "?" is returned. For example "p?x=1?y=2"
		// gives "x=1".
		if (tUrl.length() > 1 && items.length > 1 && items[1] != null) {
			result = items[1];
		}

		return result;
	}

	/**
	 
	 Analyze the URL parameters, return to the key value of map
	 
	 @param url
	 */
	public static Map<String, String> parseQueryParams(String url) {
		Map<String, String> result = new HashMap<String, String>();

		// Pairs split on "&" and then "="; only the first two pieces of a pair are used. For
		// example "p?a=1&b&c=2=3" gives a to 1, b to "" and c to 2. Without a query, the result is
		// an empty map.
		String query = getQueryString(url);
		if (query != null) {
			String paramExp = "[&]";
			String pairExp = "[=]";

			String[] params = query.split(paramExp);
			for (String param : params) {
				String[] pair = param.split(pairExp);
				if (pair.length > 1) {
					result.put(pair[0], pair[1]);
				} else if (pair[0] != "") {
					result.put(pair[0], "");
				}
			}
		}

		return result;
	}

	/**
	 
	 Generated encryption signature parameter set
	 
	 @param base64code Put request parameters for encryption
	 @return Returning encrypted signature parameter set
	 */
	public static HashMap<String, Object> buildSignedParams(String base64code) {
		String encryptCode = "YOUR_SIGN_SALT";
		final String channel = "weltarex.android";

		// The token is the MD5 of the fixed sign string followed by the payload, upper-cased. It
		// is sent with the payload and the fixed channel name, so any change to the salt or the
		// order of concatenation changes every token.
		String token = Md5Util.md5(encryptCode + base64code);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("base64Code", base64code);
		params.put("token", token.toUpperCase());
		params.put("channel", channel);

		return params;
	}

	public static void saveSettings(HashMap<String, String> settings) {
		// The booking settings are stored and read through PrefsHelper; these three methods
		// delegate to it directly.
		PrefsHelper.saveTicketBookingInfo(settings);
	}

	public static HashMap<String, String> getSettings() {
		return PrefsHelper.getTicketBookingInfo();
	}

	public static void clearSettings() {
		PrefsHelper.clearTicketBookingInfo();
	}

	public static boolean isAppInForeground(Context context) {
		boolean result = false;

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is examined, and its top activity's package is compared with this
		// app's literal package name.
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);

		if (taskList.size() > 0) {
			String packageName = taskList.get(0).topActivity.getPackageName();
			result = "com.weltarex.bus.hn".equals(packageName);
		}
		return result;
	}

	public static byte[] readAllBytes(InputStream inStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();

		// read data and write it to ByteArrayOutputStream
		byte[] buffer = new byte[BUFFER_SIZE];
		int len = 0;
		// The stream is read to its end in BUFFER_SIZE chunks; it is not closed here, so the
		// caller owns it.
		while ((len = inStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
			outStream.write(buffer, 0, len); // write bytes that have read to
												// ByteArrayOutputStream
		}

		// you can get byte data
		return outStream.toByteArray();
	}

	public static byte[] readAssetBytes(String name) throws IOException {
		byte[] result = null;
		AssetManager am = ARKApplication.getInstance().getAssets();
		InputStream inStream = am.open(name);
		result = readAllBytes(inStream);

		return result;
	}

	public static byte[] md5(byte[] content) {
		byte[] result = null;

		try {
			// Any failure is printed to standard output and returns null, which md5Hex then passes
			// on to AesUtil.bytesToHex.
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(content);

			result = m.digest();
		} catch (Exception e) {
			System.out.print(e.getMessage());
		}

		return result;
	}

	public static String md5Hex(byte[] content) {
		byte[] md5DigestBytes = CommonUtils.md5(content);

		return AesUtil.bytesToHex(md5DigestBytes);
	}

	@SuppressWarnings("deprecation")
	public static void setBackground(View view, Drawable drawable) {
		if (view != null && drawable != null) {
			// View.setBackground exists only from API 16 (JELLY_BEAN), so older releases use the
			// deprecated setter.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackgroundDrawable(drawable);
			} else {
				view.setBackground(drawable);
			}
		}
	}

	@SuppressWarnings("deprecation")
	public static void setBackgroundRes(Context context, View view, int res) {
		// Resource ids of 0 or below are ignored, and a null view or context does nothing.
		if (view != null && res > 0 && context != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackgroundDrawable(context.getResources().getDrawable(res));
			} else {
				view.setBackground(context.getResources().getDrawable(res));
			}
		}
	}

	public static void startSlideAnimation(Context context, View view, int height, boolean slideUp, long duration) {
		if (view != null) {
			// clearAnimation stops a running slide, so that two ExpandAnimations are never applied
			// to the view at the same time.
			view.clearAnimation();

			if (slideUp) {
				// The height argument is in dp and is converted to pixels here. Only the
				// collapsing branch attaches a VisibilityListener.
				ExpandAnimation animation = new ExpandAnimation(view, CommonUtils.dpToPx(context, height), true);
				animation.setDuration(duration);
				view.startAnimation(animation);
			} else {
				ExpandAnimation animation = new ExpandAnimation(view, CommonUtils.dpToPx(context, height), false);
				animation.setListener(new VisibilityListener(view));
				animation.setDuration(duration);
				view.startAnimation(animation);
			}
		}
	}

	public static void startWidthAnimation(Context context, View view, double width, boolean expand, long duration,
			double baseWidth) {
		if (view != null) {
			view.clearAnimation();

			if (expand) {
				// Unlike startSlideAnimation, the width is passed on without dp conversion, and
				// the extra false argument together with setBaseWidth sets up the width variant of
				// ExpandAnimation.
				ExpandAnimation animation = new ExpandAnimation(view, width, true, false);
				animation.setDuration(duration);
				animation.setBaseWidth(baseWidth);
				view.startAnimation(animation);
			} else {
				ExpandAnimation animation = new ExpandAnimation(view, width, false, false);
				animation.setDuration(duration);
				animation.setBaseWidth(baseWidth);
				view.startAnimation(animation);
			}
		}
	}
}
