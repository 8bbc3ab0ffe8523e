/*
 * Reads this package's version name and code, returning "" and 0 when the lookup fails, and tracks
 * whether the current code has run before.
 */
package com.lantania.eo.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lantania.eo.unit.PreferenceUtil;

/**
 * 版本信息
 */
public class SystemUtils {

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** 本版本第一次运行时返回 true, 并记下版本号 */
	public static boolean checkVerCode(Context context) {
		int verCode = getVerCode(context);
		PreferenceUtil pu = PreferenceUtil.getInstance(context);
		// The -1 default never equals a real code, so a fresh install counts as a first run; for
		// example, with 12 stored and 13 now, it saves 13 and returns true, and later calls return
		// false.
		if (pu.getInt("verCode", -1) == verCode) {
			return false;
		}
		pu.saveInt("verCode", verCode);
		return true;
	}
}
