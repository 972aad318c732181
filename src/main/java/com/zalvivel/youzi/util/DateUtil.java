/*
 * Turns server date strings into epoch milliseconds or a Calendar and formats milliseconds back,
 * all in the device's default time zone and locale. Every parse goes through the private parse,
 * which returns null for empty or unparsable text, so each public method chooses its own fallback.
 * getCostDateMy turns a past time into a relative label, and getCostDate only delegates to it.
 */
package com.zalvivel.youzi.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 * 服务器时间格式 yyyy-MM-dd HH:mm:ss，日期格式 yyyy-MM-dd（日期选择器给出的 yyyy-M-d 也可以解析）
 */
public class DateUtil {

	private static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String PATTERN_DAY = "yyyy-MM-dd";

	/**
	 * Durations in milliseconds, the unit of System.currentTimeMillis and Date.getTime.
	 */
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 解析服务器的日期时间，只有日期时按当天0点，无法解析返回0
	 */
	public static long getTimeMills(String dateTime) {
		// A date-only string such as "2015-03-04" has no time part, so it fails the full pattern
		// and falls through to the day pattern. Text after a matched time is ignored, because
		// SimpleDateFormat.parse(String) stops once the pattern is consumed.
		Date date = parse(dateTime, PATTERN_DATE_TIME);
		if (date == null) {
			date = parse(dateTime, PATTERN_DAY);
		}
		// 0 stands for unparsable input, which is the same value as the epoch itself.
		return date == null ? 0 : date.getTime();
	}

	/**
	 * 解析日期（yyyy-MM-dd 或 yyyy-M-d，后面的时间部分忽略），无法解析返回0
	 */
	public static long getTimeMillsByDateStr(String dateStr) {
		Date date = parse(dateStr, PATTERN_DAY);
		return date == null ? 0 : date.getTime();
	}

	/**
	 * 格式化为 yyyy-MM-dd
	 */
	public static String formatToDay(long timeMills) {
		return new SimpleDateFormat(PATTERN_DAY).format(new Date(timeMills));
	}

	/**
	 * 日期字符串转Calendar，为空或无法解析时返回今天
	 */
	public static Calendar stringToCalendar(String dateStr) {
		// The fallback keeps today's date and the current time of day, while a parsed date is set
		// to local midnight.
		Calendar calendar = Calendar.getInstance();
		Date date = parse(dateStr, PATTERN_DAY);
		if (date != null) {
			calendar.setTime(date);
		}
		return calendar;
	}

	/**
	 * 距今多久：刚刚、N分钟前、N小时前、N天前，一个月以上显示日期
	 */
	public static String getCostDateMy(long timeMills) {
		// Example: a time 90 minutes ago gives a diff of 5,400,000 ms, which is at least HOUR, so
		// 5,400,000 / 3,600,000 = 1 gives "1小时前". A future time gives a negative diff and so "刚刚".
		long diff = System.currentTimeMillis() - timeMills;
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		} else if (diff < 30 * DAY) {
			return diff / DAY + "天前";
		}
		return formatToDay(timeMills);
	}

	/**
	 * 消息列表的时间，规则同getCostDateMy
	 */
	public static String getCostDate(long timeMills) {
		return getCostDateMy(timeMills);
	}

	private static Date parse(String str, String pattern) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		try {
			// A new formatter is made on each call, so calls from different threads never share
			// one SimpleDateFormat's mutable state.
			return new SimpleDateFormat(pattern).parse(str.trim());
		} catch (ParseException e) {
			return null;
		}
	}
}
