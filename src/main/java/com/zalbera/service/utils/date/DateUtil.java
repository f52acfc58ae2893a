/*
 * Date helpers around an adjustable clock. setSystemDateTime stores only the difference from the
 * device clock, and every system-time read adds it back to the current device time, so the
 * adjusted clock keeps ticking. Formatting and parsing build a new SimpleDateFormat in the default
 * locale on every call.
 */
package com.zalbera.service.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类。
 * "系统时间"是本机时间加上与服务器时间的差值（由 setSystemDateTime 设置），
 * getDate 返回本机当前时间。
 */
public class DateUtil {

	/**
	 * 简单日期格式
	 */
	public static final String SIMPLE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 系统时间与本机时间的差值（毫秒）
	 */
	private static volatile long timeOffset = 0L;

	/**
	 * 本机当前时间
	 */
	public static Date getDate() {
		return new Date();
	}

	/**
	 * 系统时间（本机时间加上差值）
	 */
	public static Date getSystemDateTime() {
		// Set to a time 5000 ms ahead of the device, any later read returns the device time plus
		// 5000 ms.
		return new Date(System.currentTimeMillis() + timeOffset);
	}

	/**
	 * 把系统时间设为指定时间：只记录差值，不修改本机时钟；null 时忽略
	 */
	public static void setSystemDateTime(Date date) {
		if (date != null) {
			// Only the offset is kept, so a later change of the device clock carries over into
			// system time; volatile makes the new offset visible to every thread.
			timeOffset = date.getTime() - System.currentTimeMillis();
		}
	}

	/**
	 * 系统时间的日历
	 */
	public static Calendar getSystemCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(getSystemDateTime());
		return calendar;
	}

	/**
	 * 按指定格式格式化日期；date 为 null 时返回 null
	 */
	public static String getDateString(Date date, String pattern) {
		if (date == null || pattern == null) {
			return null;
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * 格式为 yyyy-MM-dd HH:mm:ss
	 */
	public static String getSimpleDateString(Date date) {
		return getDateString(date, SIMPLE_DATE_FORMAT);
	}

	/**
	 * 系统时间，格式为 yyyy-MM-dd HH:mm:ss
	 */
	public static String getSystemDateTimeString() {
		return getSimpleDateString(getSystemDateTime());
	}

	/**
	 * 解析 yyyy-MM-dd HH:mm:ss 格式的时间；为 null 或格式不对时返回 null
	 */
	public static Date getSimpleDateByParse(String dateString) {
		if (dateString == null) {
			return null;
		}
		try {
			// Leading and trailing spaces are trimmed first; SimpleDateFormat is lenient by
			// default, so out-of-range fields roll over instead of failing.
			return new SimpleDateFormat(SIMPLE_DATE_FORMAT, Locale.getDefault()).parse(dateString.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 从 yyyy-MM-dd HH:mm:ss 格式的时间取出 HHmmss；例如 "2020-01-02 03:04:05" 得到 "030405"。
	 * 无法解析时返回 null
	 */
	public static String getHHmmssByDateTime(String dateTime) {
		Date date = getSimpleDateByParse(dateTime);
		return date == null ? null : getDateString(date, "HHmmss");
	}
}
