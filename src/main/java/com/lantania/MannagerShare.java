/*
 * Base class for a platform bridge that subclasses complete. init stores the caller's parameters
 * globally through ClientUtil, opens the preference editor, and calls the subclass's
 * initPlatformSdk only when the network is available. executeAction then reads the "action"
 * parameter, picks a request code and starts the subclass's activity for a result, so the result
 * reaches the calling Activity's onActivityResult with that code. unInstall writes through the
 * editor that init creates, so init must run first.
 */
package com.lantania;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lantania.common.LantaNiaOpParams;
import com.lantania.common.MannagerShareCallbackHandler;
import com.lantania.common.db.DBHelper;
import com.lantania.util.ClientUtil;
import com.lantania.util.FileUtil;
import com.lantania.util.JsonUtil;
import com.lantania.util.Logger;
import com.lantania.util.PhoneUtil;
import com.lantania.util.SharePreferencesEditor;

import java.io.File;

public abstract class MannagerShare {

	private String appdir;
	protected SharePreferencesEditor editor;

	/**
	 * Starts at 0 and changes only for recognised actions; an unrecognised action reuses the code
	 * from the previous call, or 0 on the first call.
	 */
	private int requestCode = 0;

	public void init(LantaNiaOpParams paramsMap, Context ctx, Intent intent) {
		this.init(paramsMap, ctx, intent, null);

	}

	public void init(LantaNiaOpParams paramsMap, Context ctx,
			Intent intent, MannagerShareCallbackHandler handler) {
		ClientUtil.setConfigMap(paramsMap);
		this.appdir = ctx.getApplicationContext().getFilesDir()
				.getAbsolutePath();
		this.editor = new SharePreferencesEditor(ctx);
		try {
			// When there is no network, initPlatformSdk is skipped and the handler is not passed
			// on. Exceptions from either branch are printed and swallowed, so the caller gets no
			// error signal.
			if (PhoneUtil.isNetworkAvailable(ctx)) {
				this.initPlatformSdk(ctx, intent, handler);
			} else {
				PhoneUtil.netWorkStatusAndSetting(ctx);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes the SDK database and everything under the app's files directory, then resets the
	 * "isZip" preference to 0.
	 */
	public void unInstall(Context ctx) {
		DBHelper.deleteDatabase(ctx);
		String appdir = ctx.getApplicationContext().getFilesDir()
				.getAbsolutePath();
		FileUtil.delete(new File(appdir));
		editor.put("isZip", 0);
	}

	protected void userCenter(Context ctx, Intent intent,
			MannagerShareCallbackHandler handler) {

	}

	protected void login(Context ctx, MannagerShareCallbackHandler handler) {

	}

	protected void pay(Context ctx, MannagerShareCallbackHandler handler) {

	}

	protected abstract void initPlatformSdk(Context ctx, Intent intent,
			MannagerShareCallbackHandler handler);

	public void executeAction(LantaNiaOpParams paramsMap, Context ctx,
			Intent intent) {
		ClientUtil.setConfigMap(paramsMap);
		// Example: an action of "action_pay_view" sets requestCode to 1011.
		String action = ClientUtil.getConfigMap().getValue("action");
		if (Constants.ACTION_INIT_SDK.equals(action)) {
			this.requestCode = RequestCode.REQUEST_CODE_INIT;
		} else if (Constants.ACTION_LOGIN_VIEW.equals(action)) {
			this.requestCode = RequestCode.REQUEST_CODE_LOGIN;
		} else if (Constants.ACTION_TOKEN_VIEW.equals(action)) {
			this.requestCode = RequestCode.REQUEST_CODE_GETTOKEN;
		} else if (Constants.ACTION_CODE_VIEW.equals(action)) {
			this.requestCode = RequestCode.REQUEST_CODE_GETCODE;
		} else if (Constants.ACTION_PAY_VIEW.equals(action)) {
			this.requestCode = RequestCode.REQUEST_CODE_PAY;
		} else if (Constants.ACTION_SWITCH_ACCOUNT_VIEW.equals(action)){
			this.requestCode = RequestCode.REQUEST_CODE_SWITCH_ACCOUNT;
		}
		Logger.debug(JsonUtil.Object2Json(ClientUtil.getConfigMap()
				.getParameters()));
		// ctx must be an Activity for the cast to work. With a null intent the parameters are
		// still stored, but nothing is launched.
		if (intent != null) {
			intent.setClass(ctx, getActivityClass());
			((Activity) ctx).startActivityForResult(intent, this.requestCode);
		}
	}

	protected abstract Class<?> getActivityClass();
}
