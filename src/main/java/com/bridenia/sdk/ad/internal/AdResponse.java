/*
 * Parses one ad from the bid server's JSON into a Serializable object; missing fields become empty
 * strings, or null for the two URLs.
 */
package com.bridenia.sdk.ad.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 竞价服务器返回的广告：图片类给 imageUrl/linkUrl，html类给 html，宽高单位px
 */
public class AdResponse implements Serializable {
	/**
	 * Fixed so that serialized copies stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = 4310264178529370155L;

	public List<String> trackingUrls = new ArrayList<String>();// 展现监测
	public String imageUrl;// 创意图片，空串视为无
	public String linkUrl;// 点击链接，空串视为无
	public String html = "";
	public String width = "";
	public String height = "";

	public AdResponse(JSONObject json) throws JSONException {
		imageUrl = optUrl(json, "imageUrl");
		linkUrl = optUrl(json, "linkUrl");
		html = json.optString("html");
		width = json.optString("width");
		height = json.optString("height");
		JSONArray urls = json.optJSONArray("trackingUrls");
		// A missing or non-array trackingUrls leaves the list empty.
		if (urls != null) {
			for (int i = 0; i < urls.length(); i++) {
				trackingUrls.add(urls.getString(i));
			}
		}
	}

	/**
	 * AdLoader 以 imageUrl == null 判断是否从html中取图
	 */
	private static String optUrl(JSONObject json, String name) {
		String s = json.optString(name);
		// optString gives "" for a missing key, so absent and empty URLs both end as null.
		return s.length() > 0 ? s : null;
	}
}
