/*
 * Builds a JSON object of OS, device, ANDROID_ID, package and recorded SDK version values for ad
 * requests.
 */
package com.bridenia.sdk.ad.support;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备基本信息。所有值都是字符串：转化回传失败时会把这个JSON压平成URL参数
 */
public class DeviceInfoCollector {
	private Context context;

	public DeviceInfoCollector(Context context) {
		this.context = context;
	}

	public JSONObject getBasicInfo() {
		JSONObject info = new JSONObject();
		try {
			info.put("os", "android");
			info.put("osv", Build.VERSION.RELEASE);
			info.put("make", Build.MANUFACTURER);
			info.put("model", Build.MODEL);
			// Settings.Secure.getString can return null, and put with a null value leaves the aid
			// key out.
			info.put("aid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			info.put("pkg", context.getPackageName());
			// AdInfoReporter记录的SDK版本
			info.put("sdkv", context.getSharedPreferences("py_pref", Context.MODE_PRIVATE)
					.getString("sdk_version", ""));
		} catch (JSONException e) {
		}
		// A JSONException stops the filling, so the object may be partial but is never null.
		return info;
	}
}
