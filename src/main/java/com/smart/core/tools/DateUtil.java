/*
 * Formats, parses and compares dates and times in the device's default time zone. Most helpers
 * build a new SimpleDateFormat on each call for one of a few fixed patterns, applied either to a
 * millisecond timestamp or to the current time. The relative-time helpers subtract a timestamp
 * from the current time in seconds and pick a unit bucket from the second-based constants. Other
 * helpers shift the calendar by a number of days, split HH:mm or HH:mm:ss strings to compare them
 * with the current clock, or map a date to a Chinese weekday character.
 */
package com.smart.core.tools;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
	/**
	 * These durations are in seconds, not milliseconds: ONE_DAY is 86400, and ONE_YEAR is 12
	 * months of 30 days, so 360 days or 31104000 seconds.
	 */
	public static final long ONE_MINUTE = 60;
	public static final long ONE_HOUR = 60 * ONE_MINUTE;
	public static final long ONE_DAY = 24 * ONE_HOUR;
	public static final long ONE_MONTH = 30 * ONE_DAY;
	public static final long ONE_YEAR = 12 * ONE_MONTH;

	/**
	 * 返回当前时间时间戳
	 * 
	 * @return long 返回系统当前时间
	 */
	public static long getCurTimeLong() {
		return System.currentTimeMillis();
	}

	/**
	 * 功能：根据传来的数值型董日期，生成字符串日期
	 * 
	 * @param number
	 *            毫秒时间戳
	 * @return yyyy-MM-dd HH:mm 格式的日期
	 */
	public static String CircleDate(long number) {
		Date date = new Date(number);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(date);
	}

	/**
	 * 功能：根据传来的数值型董日期，生成字符串日期
	 * 
	 * @param number
	 *            毫秒时间戳
	 * @return yyyy-MM-dd HH:mm:ss 格式的日期
	 */
	public static String getDate(long number) {
		Date date = new Date(number);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	/**
	 * 功能：返回 yyyy-MM-dd 格式的日期
	 * 
	 * @param number
	 *            毫秒时间戳
	 * @return yyyy-MM-dd 格式的日期
	 */
	public static String getDateThree(long number) {
		Date date = new Date(number);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * 功能：返回当前时间 返回 yyyy-MM-dd HH:mm:ss 格式的日期
	 * 
	 * @return 当前时间字符串
	 */
	public static String getTempDate() {
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	/**
	 * 功能：返回当前时间的毫秒时间戳字符串
	 * 
	 * @return 当前毫秒时间戳字符串
	 */
	public static String getTempDateLong() {
		Date date = new Date();
		return date.getTime() + "";
	}

	/**
	 * 功能：返回指定时间 HH:mm:ss 格式的时间
	 * 
	 * @param number
	 *            毫秒时间戳
	 * @return HH:mm:ss 格式的时间
	 */
	public static String getDateday(long number) {
		Date date = new Date(number);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(date);

	}

	/**
	 * 将日期转换为字符串
	 * 
	 * @param date
	 *            ,日期
	 * @return String, 日期字符串
	 */
	public static String getDate(Date date) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return f.format(date);
	}

	/**
	 * 当前年
	 * 
	 * @return 当前年份
	 */
	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * 当前日期
	 * 
	 * @return 当前日期
	 */
	public static Date getDate() {
		return new Date();
	}

	/**
	 * 当前月
	 * 
	 * @return 当前月份
	 */
	public static int getMonth() {
		// Calendar.MONTH is zero-based, so January returns 0 and December returns 11.
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	/**
	 * 当前天
	 * 
	 * @return 当前月份天
	 */
	public static int getDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 获取时间
	 * 
	 * @return String 时间 包含 时分
	 */
	public static String getDateTime() {
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		String dateString = dateFormat.format(now);

		return dateString;
	}

	/**
	 * 获取时间
	 * 
	 * @return String 时间 包含 时分秒
	 */
	public static String getDateTimeHMS() {
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		String dateString = dateFormat.format(now);

		return dateString;
	}

	/**
	 * 获取日期
	 * 
	 * @return String 日期 包含 年月日
	 */
	public static String getDateTimeYMD() {
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = dateFormat.format(now);

		return dateString;
	}

	/**
	 * 日期格式为：月日
	 */
	public static String getDate(int month, int day) {
		return month + "月" + day + "日";
	}

	/**
	 * 以字符串形式返回返回当前年月日
	 */
	public static String getDate(int year, int month, int day) {
		// Numbers are appended without zero padding, so year 2020, month 3, day 5 gives 2020-3-5
		// rather than the padded 2020-03-05.
		String s = "";
		s += year + "-";
		s += month + "-";
		s += day;

		return s;
	}

	/**
	 * @param times
	 *            秒时间戳
	 * @return 时间格式转换 刚刚更新、*分钟前、*小时前、*天前、*个月前、*年前
	 */
	public static String getSubTime(long times) {
		// times is in seconds, so the current milliseconds are divided by 1000 first. Example: a
		// timestamp 7200 seconds old is past ONE_HOUR but under ONE_DAY, so the result is 2
		// followed by the hours-ago text; a future timestamp gives a negative gap and the
		// just-updated text.
		long last = System.currentTimeMillis() / 1000 - times;
		if (last < ONE_MINUTE) {
			return "刚刚更新";
		} else if (last < ONE_HOUR) {
			return last / ONE_MINUTE + "分钟前";
		} else if (last < ONE_DAY) {
			return last / ONE_HOUR + "小时前";
		} else if (last < ONE_MONTH) {
			return last / ONE_DAY + "天前";
		} else if (last < ONE_YEAR) {
			return last / ONE_MONTH + "个月前";
		} else {
			return last / ONE_YEAR + "年前";
		}

	}

	// 聊聊列表提示，今天，昨天，前天，*天前，*个月前，*年前
	public static String getTalkAboutPostTime(long mMilliseconds) {
		// mMilliseconds毫秒 换成秒
		long last = System.currentTimeMillis() / 1000 - mMilliseconds / 1000;
		// The first three buckets are rolling 24-hour windows counted back from now, not calendar
		// days, so a post 20 hours old shows as today even if it was made before midnight; each
		// appends the HH:mm:ss time from getDateTime(long).
		if (last < ONE_DAY) {
			return "今天" + "\t" + getDateTime(mMilliseconds);
		} else if (last < 2 * ONE_DAY) {
			return "昨天" + "\t" + getDateTime(mMilliseconds);
		} else if (last < 3 * ONE_DAY) {
			return "前天" + "\t" + getDateTime(mMilliseconds);
		} else if (last < ONE_MONTH) {
			return last / ONE_DAY + "天前";
		} else if (last < ONE_YEAR) {
			return last / ONE_MONTH + "个月前";
		} else {
			return last / ONE_YEAR + "年前";
		}

	}

	/**
	 * 获取时间 时 分 秒
	 * 
	 * @return HH:mm:ss 格式的时间
	 */
	public static String getDateTime(long number) {
		Date date = new Date(number);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(date);

	}

	/**
	 * 把字符串日期转换成日期格式
	 * 
	 * @param dateStr
	 *            日期
	 * @return 成功返回日期，否则返回null
	 */
	public static Date toDate(String dateStr) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			// The ParseException is caught silently, leaving date at its initial null.
			date = format.parse(dateStr);
		} catch (ParseException e) {
		}
		return date;
	}

	/**
	 * 格式化日期
	 * 
	 * @param date
	 * @return yyyy-MM-dd 格式的日期
	 */
	public static String dateToString(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * 获得当前日期偏移 s 天后的时间戳（秒）
	 * 
	 * @param s
	 *            偏移天数
	 * @return 秒时间戳字符串
	 */
	public static String day_of_day(int s) {

		Date date = new Date();
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		// Calendar.add rolls the month and year as needed, so adding 1 day to the 31st gives the
		// 1st of the next month; a negative s moves backwards.
		c.add(Calendar.DATE, s);
		Date date2 = c.getTime();
		long timestamp = date2.getTime();
		// Integer division drops the milliseconds, turning the shifted time into whole seconds.
		timestamp = timestamp / 1000;
		return timestamp + "";
	}

	/**
	 * 获得当前日期偏移 s 天后的日期
	 * 
	 * @param s
	 *            偏移天数
	 * @return yyyy-MM-dd 格式的日期
	 */
	public static String get_day_of_day(int s) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		c.add(Calendar.DATE, s);
		Date date2 = c.getTime();
		String dateString = simpleDateFormat.format(date2);
		return dateString;
	}

	/**
	 * 获得当前日期 前后 的n天日期
	 * 
	 * @param length
	 *            要几天的数量
	 * @param head
	 *            true 以后 ，false 以前
	 * @return 日期数组
	 */
	public static String[] getN_day_of_day(int length, boolean head) {
		String[] time_arr = new String[length];
		for (int i = 0; i < time_arr.length; i++) {
			int j;
			// Day i is offset by i or -i. With length 3 and head true this gives today, tomorrow
			// and the day after; with head false it gives today, yesterday and the day before.
			// Index 0 is always today.
			if (head) {
				j = i;
			} else {
				j = -i;
			}
			time_arr[i] = get_day_of_day(j);
		}
		return time_arr;
	}

	// 得到相差时间
	public static long getTimeDifference(String toTime) {

		// 得到现在时间
		Time time = new Time();
		time.setToNow();

		// toTime must contain at least HH:mm; only the hour and minute are read, and any seconds
		// are ignored.
		String[] tTimeArray = toTime.split(":");

		int tHour = Integer.parseInt(tTimeArray[0]);
		int tMinute = Integer.parseInt(tTimeArray[1]);

		int nHour = time.hour;
		int nMinute = time.minute;

		// Minutes from now to the target on the same clock, negative when the target is earlier.
		// Example: at 14:30, a target of 16:00 gives (16-14)*60 + 0 - 30 = 90 minutes, returned as
		// 5400000 milliseconds.
		int total = (tHour - nHour) * 60 + tMinute - nMinute;

		long longTime = total * 60L * 1000L;
		return longTime;
	}

	/**
	 * 检查当前时间是否晚于某一时间
	 * 
	 * @param timeString
	 *            HH:mm:ss 格式的时间
	 * @return 当前时间晚于该时间返回true
	 */
	public static boolean checkTime(String timeString) {
		// 得到现在时间
		Time time = new Time();
		time.setToNow();

		String[] tTimeArray = timeString.split(":");

		int tHour = Integer.parseInt(tTimeArray[0]);
		int tMinute = Integer.parseInt(tTimeArray[1]);
		int tSecond = Integer.parseInt(tTimeArray[2]);

		int nHour = time.hour;
		int nMinute = time.minute;
		int nSecond = time.second;

		// Compares hour, then minute, then second, and uses only clock fields with no date; an
		// exact match returns false, so the current time must be strictly later.
		if (nHour > tHour) {
			return true;
		} else if (nHour < tHour) {
			return false;
		} else {
			if (nMinute > tMinute) {
				return true;
			} else if (nMinute < tMinute) {
				return false;
			} else {
				if (nSecond > tSecond) {
					return true;
				} else {
					return false;
				}
			}
		}
	}

	/**
	 * 获得日期是周几
	 * 
	 * @param dateTime
	 *            yyyy-MM-dd 格式的日期
	 * @return 周几的中文数字
	 */
	public static String getWeek(String dateTime) {
		String week = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(sdf.parse(dateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Exactly one DAY_OF_WEEK branch matches, so the result is a single character, with Sunday
		// mapped to 天. If parsing fails, the calendar keeps the current time and today's weekday
		// is returned.
		if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
			week += "天";

		if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY)
			week += "一";

		if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY)
			week += "二";

		if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY)
			week += "三";

		if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY)
			week += "四";

		if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)
			week += "五";

		if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
			week += "六";
		return week;
	}
}
