/*
 * Small string helpers: a page count for 20-item pages, comma grouping of digit strings, the
 * current time as text, an email format check and lenient int parsing.
 */
package com.lantania.eo.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * Ceiling of total over a page size of 20: 41 gives 2 full pages plus 1 for the remainder, so
	 * 3, and 0 gives 0.
	 */
	public static int calcTotalPage(int total) {
		int totalpage = 0;
		if (total == 0) {
			totalpage = 0;
		} else {
			totalpage = (total / 20);
			if (total % 20 != 0) {
				totalpage++;
			}
		}
		return totalpage;
	}

	/**
	 * For text longer than 3 characters, puts a comma after every three characters counted from
	 * the right; "1234567" has remainder 1, so the head "1" is followed by the groups, giving
	 * "1,234,567". text must be non-null.
	 */
	public static String formatStr(String text) {
		int len = text.length();
		if (len > 3) {
			int s = len % 3;
			StringBuilder sb = new StringBuilder();
			int i = 0;
			if (s == 0) {
				int iLen = len / 3;
				for (int j = 0; j < iLen; j++) {
					String ss = text.substring(i, i + 3);
					sb.append(ss);
					if (j != iLen - 1) {
						sb.append(",");
					}
					i += 3;
				}
			} else {
				String head = text.substring(0, s);
				sb.append(head).append(",");
				text = text.substring(s);
				int iLen = len / 3;
				for (int j = 0; j < iLen; j++) {
					String ss = text.substring(i, i + 3);
					sb.append(ss);
					if (j != iLen - 1) {
						sb.append(",");
					}
					i += 3;
				}
			}
			text = sb.toString();
		}
		return text;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getLastTime() {
		// Uses the device's default time zone and locale.
		DateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate1 = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter1.format(curDate1);
	}

	/**
	 * 验证输入的邮箱格式是否符合
	 * 
	 * @return 是否合法
	 */
	public static boolean isEmail(String emailStr) {
		// Null or empty input returns false before any matching; matches() requires the whole
		// string to fit the pattern.
		if (null == emailStr || "".equals(emailStr))
			return false;
		Pattern p = Pattern
				.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher m = p.matcher(emailStr);
		return m.matches();
	}

	/**
	 * Returns 0 when parsing fails, including for null input, which Integer.parseInt rejects with
	 * NumberFormatException.
	 */
	public static Integer str2Int(String str) {
		int d = 0;
		try {
			d = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return d;
	}
}
