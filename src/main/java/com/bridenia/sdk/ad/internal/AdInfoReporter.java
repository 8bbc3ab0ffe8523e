/*
 * Writes the SDK version, plus a timestamp for each ad unit, into the private py_pref preferences.
 */
package com.bridenia.sdk.ad.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录SDK版本与使用的广告位（py_pref）。记录的版本随设备信息发出：
 * 竞价请求（AdUnitUtils.getDeviceInfo）和转化回传（DeviceInfoCollector）
 */
public class AdInfoReporter {

	public void record(Context context, String version, String adUnitId) {
		SharedPreferences.Editor editor = context.getSharedPreferences("py_pref",
				Context.MODE_PRIVATE).edit();
		editor.putString("sdk_version", version);
		if (adUnitId != null) {
			// The key is the unit ID plus "_recordTime"; a null unit records only the version.
			editor.putLong(adUnitId + "_recordTime", System.currentTimeMillis());
		}
		// apply writes to disk in the background.
		editor.apply();
	}

	/**
	 * 转化回传不带广告位，adUnitId 为 null
	 */
	public void report(Context context, String version, String adUnitId) {
		record(context, version, adUnitId);
	}
}
