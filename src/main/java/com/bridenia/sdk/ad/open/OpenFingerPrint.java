/*
 * Produces a browser fingerprint string and caches it in shared preferences together with the time
 * it was stored. getFp returns the cached value while it is less than DUR_TIME old. Otherwise it
 * builds a hidden WebView page that inlines the bundled fingerprint.js and calls setFp through a
 * JavaScript bridge named "f", and it returns what that bridge object holds when read. Any
 * exception yields the empty string.
 */
package com.bridenia.sdk.ad.open;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.InputStream;

@SuppressLint("JavascriptInterface")
public class OpenFingerPrint {
	final static boolean DEBUG = false;
	private String fingerprint = "";
	final static String FP_PREF_KEY = "OpenFingerPrint_pref";
	static final String FP_KEY = "FP_KEY";
	static final String FP_TIME_KEY = "FP_TIME_KEY";
	static final String FP_JS_NAME = "fingerprint.js";
	/**
	 * 24*60*60*1000 = 86,400,000 ms, one day.
	 */
	static long DUR_TIME = 24 * 60 * 60 * 1000;
	private Context context;

	public OpenFingerPrint(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public void setFp(String fingerprint) {
		this.fingerprint = fingerprint;
		// Only non-empty values are persisted, so a blank result never becomes a cached entry.
		if (fingerprint != null && fingerprint.length() > 0) {
			SharedPreferences sp = context.getSharedPreferences(FP_PREF_KEY, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(FP_KEY, fingerprint);
			editor.putLong(FP_TIME_KEY, System.currentTimeMillis());
			editor.apply();
			editor.commit();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public static String getFp(Context context) {
		String fp = "";
		try {

			SharedPreferences sp = context.getSharedPreferences(FP_PREF_KEY, Context.MODE_PRIVATE);
			boolean contain = sp.contains(FP_KEY) && sp.contains(FP_TIME_KEY);
			long dur = 0;
			if (contain) {
				dur = sp.getLong(FP_TIME_KEY, dur);
			}

			// dur holds the stored timestamp, so the difference is the age of the cached value.
			if (contain && (System.currentTimeMillis() - dur) < DUR_TIME) {
				fp = sp.getString(FP_KEY, "");
			} else {
				WebView wv = new WebView(context);
				WebSettings websettings = wv.getSettings();
				websettings.setJavaScriptEnabled(true);
				websettings.setUseWideViewPort(true);
				websettings.setLoadWithOverviewMode(false);
				// The page joins three fingerprint runs with '-'.
				String format = "<html><body><script src='fingerprint.js'></script><script>window.f.setFp((new Fingerprint({canvas: true})).get()+'-'+(new Fingerprint({ie_activex: true})).get()+'-'+(new Fingerprint({canvas: false})).get());</script></body></html>";
				String fpJs = "";
				InputStream in = OpenFingerPrint.class
						.getResourceAsStream(FP_JS_NAME);
				// The buffer is sized by available() and filled with a single read.
				byte buf[] = new byte[in.available()];
				int len = in.read(buf);
				if(len>0)
					fpJs = new String(buf, "UTF-8");
				// 脚本读取成功时内联到页面中
				if (fpJs.length() > 0) {
					// Drops the src attribute and inlines the script text, because a page loaded
					// with a null base URL cannot resolve the relative path.
					format = format.replaceAll(" src='" + FP_JS_NAME + "'>", ">"
							+ fpJs);
				}
				wv.loadDataWithBaseURL(null, format, "text/html", "utf-8", null);

				OpenFingerPrint f = new OpenFingerPrint(context);
				// The name "f" must match the window.f that the page script calls.
				wv.addJavascriptInterface(f, "f");
				fp = f.fingerprint;
			}

		} catch (Exception e) {
		}
		return fp;
	}

}
