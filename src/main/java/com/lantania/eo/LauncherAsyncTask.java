/*
 * Does startup work off the UI thread. It creates the cache directories when external storage is
 * mounted, clears the stored "isFirst" flag if it is set, and, when a user id is stored, requests
 * user_info and saves the returned account data.
 */
package com.lantania.eo;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.PreferenceUtil;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.HttpUtils.OnSucess;
import com.lantania.eo.utils.PathHolder;
import com.lantania.eo.v3.bean.The_GetUser;

import java.util.HashMap;

public class LauncherAsyncTask extends AsyncTask<Void, Void, Void> {
	@Override
	protected Void doInBackground(Void... params) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			PathHolder.mkAllPath();
		}
		// The flag defaults to false and is set back to false once read as true, so
		// doSomethingOnFirstLauncher runs at most once per stored true value.
		boolean isFirstLauncher = PreferenceUtil.getInstance(ManagerApplication.getContext())
				.getBoolean("isFirst", false);
		if (isFirstLauncher) {
			PreferenceUtil.getInstance(ManagerApplication.getContext()).saveBoolean("isFirst", false);
			doSomethingOnFirstLauncher();
		}
		getUserInfo();
		return null;
	}

	private void doSomethingOnFirstLauncher() {
	}

	/**
	 * Without a stored user id, nothing is requested. No failure callback is passed, and parse
	 * errors are only printed, so a failed request keeps the existing account data.
	 */
	void getUserInfo() {
		String uid = AccountUtils.getUserId(ManagerApplication.getContext());
		if (!TextUtils.isEmpty(uid)) {
			HashMap<String, String> input = new HashMap<String, String>();
			input.put("action", "user_info");
			input.put("uid", uid);
			OnSucess sucess = new OnSucess() {
				@Override
				public void onSucess(String response) {
					try {
						The_GetUser user = ParseJsonUtils.parseByGson(response, The_GetUser.class);
						AccountUtils.writeAccount(user.data, ManagerApplication.getContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			String url = HttpUtils.url("http://api.bizreader.example/api/branch/", input);
			HttpUtils.get(ManagerApplication.getContext(), url, sucess, null);
		}
	}
}
