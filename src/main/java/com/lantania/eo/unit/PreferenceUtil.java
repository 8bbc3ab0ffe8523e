/*
 * Wraps the app's default SharedPreferences with typed getters and savers; every instance goes
 * through the application context to the same store, so a value saved through one wrapper is seen
 * by all.
 */
package com.lantania.eo.unit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用设置(字体大小、夜间模式、首次启动等)
 */
public class PreferenceUtil {
	private SharedPreferences sp;

	private PreferenceUtil(Context context) {
		sp = PreferenceManager.getDefaultSharedPreferences(context
				.getApplicationContext());
	}

	/**
	 * Builds a new wrapper on each call; this is harmless because they all share one backing
	 * store.
	 */
	public static PreferenceUtil getInstance(Context context) {
		return new PreferenceUtil(context);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		// apply updates the in-memory value at once and writes to disk in the background, so a
		// following get already sees the new value.
		sp.edit().putBoolean(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void saveInt(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void saveString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}
}
