/*
 * Wraps android.util.Log behind the compile-time constant DEBUGGING; while it is false every
 * method returns without logging. The one-argument forms use the tag info, and some of them
 * replace an empty message with a placeholder.
 */
package com.lantania.eo.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 
 * @description:增加输出日志的级别，tag 
 * 
 */
public class PLog { 
	public static final boolean DEBUGGING = false;
	public static final String TAG = "info";

	public static void v(String tag, String msg) {
		if (DEBUGGING)
			Log.v(tag, msg);
	}

	public static void v(String msg) {
		if (DEBUGGING)
			v(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUGGING) {
			if (TextUtils.isEmpty(msg)) {
				msg = "empty message";
			}
			// Splits long debug messages into 4000-character pieces: 9000 characters log as 4000,
			// 4000 and 1000.
			while (msg.length() > 4000) {
				Log.d(tag, msg.substring(0, 4000));
				msg = msg.substring(4000);
			}
			Log.d(tag, msg);
		}
	}

	public static void d(String msg) {
		if (DEBUGGING)
			d(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (DEBUGGING)
			Log.i(tag, msg);
	}

	public static void i(String msg) {
		if (DEBUGGING) {
			if (TextUtils.isEmpty(msg)) {
				msg = "empty massage";
			}
			i(TAG, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (DEBUGGING)
			Log.w(tag, msg);
	}

	public static void w(String msg) {
		if (DEBUGGING)
			w(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (DEBUGGING)
			Log.e(tag, msg);
	}

	public static void e(String msg) {
		if (DEBUGGING) {
			if (TextUtils.isEmpty(msg)) {
				msg = "empty massage";
			}
			e(TAG, msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (DEBUGGING) {
			if (TextUtils.isEmpty(msg)) {
				msg = "empty massage";
			}
			Log.e(tag, msg, tr);
		}
	}
}
