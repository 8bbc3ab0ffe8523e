package com.lantania.eo.utils;

import android.text.Html;

public class HtmlConverter {

	/** 去掉 html 标签, 保留换行 */
	public static String htmlToText(String html) {
		// trim drops the trailing line breaks that fromHtml adds after block tags.
		return Html.fromHtml(html).toString().trim();
	}
}
