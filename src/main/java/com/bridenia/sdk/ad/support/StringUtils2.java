/*
 * Null counts as empty; a string of spaces does not.
 */
package com.bridenia.sdk.ad.support;

/**
 * 字符串判空
 */
public final class StringUtils2 {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}
}
