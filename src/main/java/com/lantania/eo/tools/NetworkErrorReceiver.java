/*
 * Shows a network-error toast for every broadcast it receives, whatever the intent says; which
 * broadcasts arrive depends on how it is registered, and getInstance hands out one shared
 * receiver, created lazily under the class lock.
 */
package com.lantania.eo.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lantania.eo.utils.AvToast;

/**
 * 收到 "NetworkError" 广播时提示网络错误
 */
public class NetworkErrorReceiver extends BroadcastReceiver {
	private static NetworkErrorReceiver instance;

	public static synchronized NetworkErrorReceiver getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkErrorReceiver();
		}
		return instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AvToast.makeText(context, "网络连接失败，请检查网络");
	}
}
