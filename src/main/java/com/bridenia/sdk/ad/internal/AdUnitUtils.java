/*
 * Tracks which ad units have been reported in this process and builds the device, geo and app JSON
 * objects and the installed-app list. The reported set lives only in memory, so it starts empty in
 * each new process.
 */
package com.bridenia.sdk.ad.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.bridenia.sdk.ad.open.OpenFingerPrint;
import com.bridenia.sdk.ad.support.DeviceInfoCollector;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告位上报状态，以及竞价请求和转化回传所带的设备、地域、应用信息
 */
public final class AdUnitUtils {
	// 本进程内已上报的广告位
	private static Set<String> reportedUnits = Collections.synchronizedSet(new HashSet<String>());

	public static boolean isReported(String adUnitId) {
		return reportedUnits.contains(adUnitId);
	}

	/**
	 * AdInfoReporter.record 之后调用：广告位信息此后随每次竞价请求发出
	 */
	public static void report(Context context, String adUnitId) {
		// Adding an ID that is already present leaves the set unchanged.
		reportedUnits.add(adUnitId);
	}

	public static JSONObject getDeviceInfo(Context context) throws JSONException {
		JSONObject device = new DeviceInfoCollector(context).getBasicInfo();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Screen size in pixels and density go in as numbers, unlike the string values of the
		// basic info.
		device.put("w", dm.widthPixels);
		device.put("h", dm.heightPixels);
		device.put("density", (double) dm.density);
		device.put("fp", OpenFingerPrint.getFp(context));
		return device;
	}

	public static JSONObject getGeoInfo(Context context) throws JSONException {
		JSONObject geo = new JSONObject();
		// Taken from the default locale and time zone, not from location; a language-only locale
		// gives an empty country.
		geo.put("country", Locale.getDefault().getCountry());
		geo.put("tz", TimeZone.getDefault().getID());
		return geo;
	}

	public static JSONObject getAppInfo(Context context) throws JSONException {
		JSONObject app = new JSONObject();
		PackageManager pm = context.getPackageManager();
		app.put("pkg", context.getPackageName());
		app.put("name", String.valueOf(context.getApplicationInfo().loadLabel(pm)));
		try {
			// If the package lookup fails, ver is left out and the other fields are still
			// returned.
			app.put("ver", pm.getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return app;
	}

	/**
	 * 已安装的非系统应用包名，逗号分隔
	 */
	public static String getAppList(Context context) {
		StringBuilder sb = new StringBuilder();
		// Any failure ends the loop, and the names gathered so far are returned.
		try {
			for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
				// Packages without applicationInfo are kept and those with FLAG_SYSTEM are
				// skipped; for installed a, system b and c the result is "a,c".
				if (info.applicationInfo != null
						&& (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(info.packageName);
			}
		} catch (Exception e) {
		}
		return sb.toString();
	}
}
