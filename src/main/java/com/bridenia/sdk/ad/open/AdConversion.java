/*
 * Reports one app conversion event (an enum type or a caller-given type string) to a stats
 * endpoint over HTTP. Each constructor stores its arguments and sends an info report, and
 * noticeToPinyou starts a background thread that decides whether to send and then calls sendToPy.
 * sendToPy posts a JSON body built from device info. A reply of 200 "OK" clears the shared
 * "first_start" flag; any other status, an I/O error or another exception hands the same JSON to
 * queueTrack, which queues it as a URL in the file cache. Because noticeToPinyou reads that same
 * flag, enum Download events are sent only until one post succeeds.
 */
package com.bridenia.sdk.ad.open;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bridenia.sdk.ad.support.DeviceInfoCollector;
import com.bridenia.sdk.ad.support.CreativeFileCache;
import com.bridenia.sdk.ad.internal.AdUnitUtils;
import com.bridenia.sdk.ad.internal.AdInfoReporter;
import com.bridenia.sdk.ad.internal.CacheCleaner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConversion {

	private Context context;
	private String appId;
	/**
	 * 回传类型
	 */
	private ConversionType type;
	/**
	 * 字符串形式的转化类型
	 */
	private String conversionType;
	/**
	 * 策略
	 */
	private String strategyFlag;

	/**
	 * When true, the posted JSON carries df=1.
	 */
	private boolean debugMode;

	/**
	 * Sent as "sn" only when non-null.
	 */
	private String orderNo;

	public boolean isDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * 回传类型，首次运行、下载、付费、注册
	 */
	public enum ConversionType {
		/**
		 * Only ordinal() is sent, so the order of these constants fixes the codes: FirstRun 0,
		 * Download 1, Pay 2, Register 3.
		 */
		FirstRun, Download, Pay, Register
	}

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param appId
	 *            媒体ID
	 * @param type
	 *            转化类型
	 * @param strategy
	 *            策略
	 */
	public AdConversion(Context context, String appId, ConversionType type, String strategy) {
		this.context = context;
		this.appId = appId;
		this.type = type;
		// A null strategy becomes empty, so et then reads "flag=;applist=...".
		this.strategyFlag = strategy == null ? "" : strategy;
		(new AdInfoReporter()).report(context, AdView.getVersion(), null);
	}

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param appId
	 *            媒体ID
	 * @param conversionType
	 *            转化类型
	 * @param strategy
	 *            策略
	 */
	public AdConversion(Context context, String appId, String conversionType, String strategy) {
		this.context = context;
		this.appId = appId;
		this.conversionType = conversionType;
		this.strategyFlag = strategy == null ? "" : strategy;
		(new AdInfoReporter()).report(context, AdView.getVersion(), null);
	}

	/**
	 * 上报到品友平台
	 */
	public void noticeToPinyou() {
		Thread noticeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Only the enum constructor sets type, and destroy clears it, so string-typed
				// events skip the first-start check.
				if (type != null) {
					// 请求类型
					preferences = context.getSharedPreferences(
							SHAREDPREFERENCES_NAME, Activity.MODE_PRIVATE);
					// Defaults to true while the key is absent, that is, until a post has
					// succeeded.
					boolean isFirst = preferences.getBoolean(
							SHAREDPREFERENCES_NAME, true);
					if (isFirst) {
						// 如果是首次运行，直接发送统计
						sendToPy(appId, type, strategyFlag);
					} else {
						// 如果不是第一次，并且当前统计不是下载类型时，发送统计
						if (!ConversionType.Download.equals(type)) {
							sendToPy(appId, type, strategyFlag);
						}
					}
				} else {
					sendToPy(appId, conversionType, strategyFlag);
				}
			}
		});
		// The HTTP call runs off the caller's thread, since Android rejects network work on the
		// main thread.
		noticeThread.start();
	}

	/**
	 * The same string serves as both the preferences file name and the boolean key inside it.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_start";
	private SharedPreferences preferences;

	/**
	 * 发送统计到品友平台
	 * 
	 * @param id
	 *            回传的id
	 * @param conversion
	 *            转化类型
	 * @param strategy
	 *            策略
	 */
	private void sendToPy(String id, ConversionType conversion, String strategy) {
		// For example, Pay is sent as "2".
		sendToPy(id, conversion.ordinal() + "", strategy);
	}

	private CreativeFileCache fileCache;

	private void queueTrack(JSONObject jsonObj) {
		if (fileCache == null) {
			fileCache = new CreativeFileCache(context);
		}
		String url = "http://stats.bridenia.com/mcvt";

		List<String> trackingUrls = new ArrayList<String>();

		// Turns flat JSON into a query string, for example {"a":"x","gl":"2"} becomes
		// a":"x","gl":"2, then a":"x&gl":"2, then a=x&gl=2. Literal "=" is escaped to %3D before
		// the ":" step, so only the escaped values keep their own equals signs.
		String data = jsonObj
				.toString()
				.replaceAll("\\{\"", "")
				.replaceAll("\"\\}", "")
				.replaceAll("=", "%3D")
				.replaceAll("\",\"", "&")
				.replaceAll("\":\"", "=");
		// A timestamp comes first, and the converted fields follow.
		url = url + "?ts=" + System.currentTimeMillis() + "&" + data;

		Log.d(AdView.getVersion(), url);
		trackingUrls.add(url);

		// Stored under the "trackingQueue" key.
		fileCache.enqueueTrackingRequests("trackingQueue", trackingUrls);
		new CacheCleaner(context);
	}

	/**
	 * 发送统计到品友平台
	 * 
	 * @param id
	 *            回传的id
	 * @param conversion
	 *            转化类型
	 * @param strategy
	 *            策略
	 */
	private void sendToPy(String id, String conversion, String strategy) {
		DeviceInfoCollector infoCollector = new DeviceInfoCollector(context);
		JSONObject paramJson = infoCollector.getBasicInfo();
		String et;
		// Strategy and the installed-app list travel together in one semicolon-separated string.
		et = "flag=" + strategy + ";applist=" + AdUnitUtils.getAppList(context);
		try {
			paramJson.put("a", id);
			paramJson.put("gl", conversion);
			paramJson.put("et", et);
			if (getOrderNo() != null) {
				paramJson.put("sn", getOrderNo());
			}
			if (isDebugMode()) {
				paramJson.put("df", 1);
			}
			HttpPost httpPost = new HttpPost("http://stats.bridenia.com/mcvt");
			StringEntity se = new StringEntity(paramJson.toString());
			httpPost.setEntity(se);

			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpRes = httpClient.execute(httpPost);

			int code = httpRes.getStatusLine().getStatusCode();
			String reasonPhrase = httpRes.getStatusLine().getReasonPhrase();

			Log.d(AdView.getVersion(), "send the convertion: " + id + " , " + conversion
					+ " , " + strategy + "  to Pinyou SUCCESS!! " + reasonPhrase);

			// Success needs both code 200 and the exact reason phrase "OK"; anything else is
			// queued for a later retry.
			if (code == 200 && "OK".equals(reasonPhrase)) {
				// preferences is set only on the enum branch of noticeToPinyou, so a string-typed
				// send loads it here.
				if (preferences == null) {
					preferences = context.getSharedPreferences(
							SHAREDPREFERENCES_NAME, Activity.MODE_PRIVATE);
				}
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean(SHAREDPREFERENCES_NAME, false);
				editor.commit();
			} else {
				queueTrack(paramJson);
			}
		} catch (IOException e) {
			// Network failures keep the event by queueing it.
			queueTrack(paramJson);
		} catch (JSONException e) {
			// A JSON build error only logs, and nothing is queued.
			Log.d(AdView.getVersion(),
					"JSONException when init request param to json send to Pinyou!");
		} catch (Exception e) {
			queueTrack(paramJson);
		}
	}

	/**
	 * 判断是否为平板设备
	 * 
	 * @param context
	 * @return "Tablet" 或 "Phone"
	 */
	@TargetApi(9)
	protected String getDeviceType(Context context) {
		// "Tablet" requires an xlarge screen layout and one of the listed densities. The context
		// must be an Activity for the cast below.
		boolean device_large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		if (device_large) {
			DisplayMetrics metrics = new DisplayMetrics();
			Activity activity = (Activity) context;
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
					|| metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
					|| metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
					|| metrics.densityDpi == DisplayMetrics.DENSITY_TV
					|| metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
				return "Tablet";
			}
		}
		return "Phone";
	}

	/**
	 * 获得应用的名称
	 * 
	 * @return
	 */
	protected String getApplicationName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
		}
		return (String) packageManager.getApplicationLabel(applicationInfo);
	}

	/**
	 * 释放资源
	 */
	public void destroy() {
		// After this call, a later noticeToPinyou takes the string-type branch, because type is
		// null.
		if (context != null) {
			context = null;
		}
		type = null;
	}

}
