/*
 * Converts between the picker's minute-precision time strings and the server's second-precision
 * strings, and parses either kind into milliseconds. The placeholder Value.now_time, or null,
 * always means the current moment. Formatting uses Locale.CHINA.
 */
package com.dranevo.taxi.client.Util;

import com.dranevo.taxi.client.Bean.Value;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间字符串。选择器格式 "yyyy-MM-dd HH:mm"，服务器格式 "yyyy-MM-dd HH:mm:ss"；
 * Value.now_time 表示当前时间
 */
public class DateFormat {
	private static final String MINUTE = "yyyy-MM-dd HH:mm";
	private static final String SECOND = "yyyy-MM-dd HH:mm:ss";

	/**
	 * A new SimpleDateFormat is created on each call because instances are not thread-safe.
	 */
	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** 当前毫秒 */
	public static long getTime() {
		return System.currentTimeMillis();
	}

	/** 当前时间 "yyyy-MM-dd HH:mm" */
	public static String getCurrentTime() {
		return format(MINUTE, new Date());
	}

	/** 补上秒："yyyy-MM-dd HH:mm" → "yyyy-MM-dd HH:mm:00"；now_time → 当前时间 */
	public static String onDateAdd_ss(String time) {
		// Null or the now_time placeholder is replaced by the current time with seconds.
		if (time == null || time.equals(Value.now_time)) {
			return format(SECOND, new Date());
		}
		time = time.trim();
		// A single colon means seconds are missing, so a value ending "08:30" becomes "08:30:00";
		// values that already have seconds pass through trimmed.
		if (time.indexOf(':') == time.lastIndexOf(':')) {
			return time + ":00";
		}
		return time;
	}

	/** 去掉秒："yyyy-MM-dd HH:mm:ss" → "yyyy-MM-dd HH:mm" */
	public static String onDateRemove_ss(String time) {
		if (time == null) {
			return "";
		}
		int first = time.indexOf(':');
		int last = time.lastIndexOf(':');
		// Two or more colons are cut at the last one, so "08:30:15" becomes "08:30". A string with
		// no colons, or just one, is returned unchanged.
		if (first >= 0 && first != last) {
			return time.substring(0, last);
		}
		return time;
	}

	/** 时间字符串 → 毫秒；now_time 或无法解析时为当前时间 */
	public static long onDate_Long(String time) {
		if (time == null || time.equals(Value.now_time)) {
			return getTime();
		}
		try {
			// The value is normalised to seconds first, so minute strings parse with the same
			// pattern; an unparseable string falls back to the current time.
			return new SimpleDateFormat(SECOND, Locale.CHINA).parse(onDateAdd_ss(time)).getTime();
		} catch (ParseException e) {
			return getTime();
		}
	}

	/** 秒 → "yyyy-MM-dd" */
	public static String getTime2(long seconds) {
		// Seconds are multiplied as a long, so large values do not overflow before becoming
		// milliseconds.
		return format("yyyy-MM-dd", new Date(seconds * 1000));
	}
}
