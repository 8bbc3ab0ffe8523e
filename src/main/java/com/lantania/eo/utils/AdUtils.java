/*
 * Fetches an ad of a given type from the get_ad endpoint and passes it to a GetAdSucess callback,
 * caching each successful response on disk under the type name. With no network connection, the
 * cached file is read on a background thread instead, so the callback can then run off the main
 * thread. Callers implement GetAdSucess: getAd receives the parsed ad, and onFailed runs when the
 * server reports an error.
 */
package com.lantania.eo.utils;

import com.lantania.eo.ManagerApplication;
import com.lantania.eo.beans.Ad;
import com.lantania.eo.beans.ask.bean.TheAd;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.HttpUtil;

import java.io.File;
import java.util.HashMap;

public class AdUtils {

	public interface GetAdSucess {
		public void getAd(Ad ad);
		
		public void onFailed();
	}

	public static void getStartAd(final String type, final GetAdSucess s) {
		HashMap<String, String> input = HttpUtils.baseUrl("get_ad");
		input.put("type", type);
		final String url = HttpUtils.url("http://app.example/api/branch/",
				input);
		
		// When offline and the cache file is missing or fails to parse, neither callback runs.
		if (!HttpUtil.isNetWorkConnect(ManagerApplication.getContext())) {
			new Thread() {
				@Override
				public void run() {
					File typeFile = new File(PathHolder.GSON_CACHE + type
							+ ".ad");
					if (typeFile.exists()) {
						String ss = FileUtils.getFileStr(typeFile);
						try {
							TheAd ad = ParseJsonUtils.parseByGson(ss,
									TheAd.class);
							s.getAd(ad.data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
			return;
		}
		
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
			@Override
			public void onSucess(final String response) {
				try {
					TheAd ad = ParseJsonUtils.parseByGson(response, TheAd.class);
					// isError 0 means success; the raw response is then written to the path the
					// offline branch reads, e.g. type "start" gives GSON_CACHE + "start.ad".
					if (ad.isError == 0) {
						s.getAd(ad.data);
						new Thread() {
							@Override
							public void run() {
								File typeFile = new File(PathHolder.GSON_CACHE
										+ type + ".ad");
								FileUtils.writeStr(response, typeFile);
							}
						}.start();
					}else{
						s.onFailed();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// Network failures are only logged, so onFailed is not called on this path.
		HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				PLog.e("-------------------------广告获取失败了" + type);
			}
		};
		PLog.e("-------------------------广告Url" + url);
		HttpUtils.get(ManagerApplication.getContext(), url, sucess, failed);
	}
}
