/*
 * isNetworkAvailable forwards to HttpUtil.isNetWorkConnect; netWorkStatusAndSetting shows a dialog
 * whose positive button opens the system wireless settings and whose negative button only
 * dismisses it.
 */
package com.lantania.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.lantania.eo.unit.HttpUtil;

public class PhoneUtil {

	public static boolean isNetworkAvailable(Context ctx) {
		return HttpUtil.isNetWorkConnect(ctx);
	}

	/** 没有网络时提示, 可以打开系统的网络设置 */
	public static void netWorkStatusAndSetting(final Context ctx) {
		new AlertDialog.Builder(ctx).setTitle("网络不可用")
				.setMessage("请检查网络设置")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ctx is final so this anonymous listener can use it after the method
						// returns.
						ctx.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
	}
}
