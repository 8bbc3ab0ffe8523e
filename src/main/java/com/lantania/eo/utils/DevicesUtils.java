/*
 * Returns the platform's ANDROID_ID setting, read through the content resolver.
 */
package com.lantania.eo.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识(UDID)
 */
public class DevicesUtils {

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
