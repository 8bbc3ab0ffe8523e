package com.lantania.util;

import com.lantania.eo.utils.PLog;

/**
 * 调试日志, 交给 PLog 输出
 */
public class Logger {

	public static void debug(String msg) {
		// Every message goes out at debug level.
		PLog.d(msg);
	}
}
