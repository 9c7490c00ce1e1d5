/*
 * String helpers that tolerate null, plus date helpers that all go through parse with Locale.CHINA
 * patterns. parse returns null for null or unparsable input, so each date method falls back
 * instead of throwing: to the original string, to 0, or to "". A new SimpleDateFormat is created
 * on each call.
 */
package com.talrovan.site.utils;

import android.widget.Button;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 字符串、日期工具
 */
public class StringUtils {
	private static final String DATETIME = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE = "yyyy-MM-dd";

	/** null → "" */
	public static String getString(String str) {
		return str == null ? "" : str;
	}

	public static boolean isEmpty(String str) {
		// Whitespace-only strings also count as empty.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static int stringToInt(String str, int defaultValue) {
		try {
			// Null input (NullPointerException) and out-of-range text such as "3000000000"
			// (NumberFormatException) are both caught and give defaultValue.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static float stringToFloat(String str, float defaultValue) {
		try {
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/** 是否为http(s)地址 */
	public static boolean CheckUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	public static String getEditText(EditText editText) {
		return editText.getText().toString().trim();
	}

	public static String getButtonText(Button button) {
		return button.getText().toString().trim();
	}

	/** 日期格式转换，无法解析时原样返回 */
	public static String convertDate(String date, String fromPattern, String toPattern) {
		Date d = parse(date, fromPattern);
		return d == null ? getString(date) : new SimpleDateFormat(toPattern, Locale.CHINA).format(d);
	}

	/** 时间转毫秒，无法解析时为0 */
	public static long geTimeMillis(String date, String pattern) {
		Date d = parse(date, pattern);
		return d == null ? 0 : d.getTime();
	}

	/** 当前日期 yyyy-MM-dd */
	public static String getCurrentDate() {
		return new SimpleDateFormat(DATE, Locale.CHINA).format(new Date());
	}

	/** yyyy-MM-dd → 星期几 */
	public static String getWeek(String date) {
		Date d = parse(date, DATE);
		if (d == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// Calendar numbers Sunday as 1 and Saturday as 7. Subtracting 1 indexes the
		// seven-character string, which starts with Sunday.
		return "星期" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
	}

	/** 距截止时间(yyyy-MM-dd HH:mm:ss)还剩多久 */
	public static String getHourToToday(String enddate) {
		Date d = parse(enddate, DATETIME);
		if (d == null) {
			return getString(enddate);
		}
		// Integer division truncates toward zero. A deadline 30 minutes past gives 0 hours and
		// "0天0小时". Only a full hour past gives 已超期. Example: 50 hours left gives "2天2小时".
		long hours = (d.getTime() - System.currentTimeMillis()) / 3600000;
		if (hours < 0) {
			return "已超期";
		}
		return hours / 24 + "天" + hours % 24 + "小时";
	}

	/** QQ式时间：今天 HH:mm，昨天 HH:mm，今年 MM-dd，更早 yyyy-MM-dd */
	public static String friendly_time_qq(String time) {
		Date d = parse(time, DATETIME);
		if (d == null) {
			return getString(time);
		}
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(d);
		// Any other year gets the full date. So a time on the last day of one year, viewed on the
		// first day of the next, shows the date rather than 昨天.
		if (c.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			return new SimpleDateFormat(DATE, Locale.CHINA).format(d);
		}
		// A time later today or in the future gives a day difference of 0 or less. A future date
		// this year therefore falls through to MM-dd.
		int days = now.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
		if (days == 0) {
			return hm;
		} else if (days == 1) {
			return "昨天 " + hm;
		}
		return new SimpleDateFormat("MM-dd", Locale.CHINA).format(d);
	}

	/** 字节数 → B/KB/MB */
	public static String getFileSize(long size) {
		// Example: 1536 gives "1.50KB", 1048576 gives "1.00MB", and 1023 gives "1023B".
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		}
		return df.format(size / 1024.0 / 1024.0) + "MB";
	}

	private static Date parse(String date, String pattern) {
		if (date == null) {
			return null;
		}
		try {
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
			// failing. Text after the matched part is ignored.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
}
