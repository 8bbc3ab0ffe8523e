/*
 * Prepares parsed HTML for display: it drops images whose src contains icon_dot_green or
 * icon_dot_red and makes every other img full width with automatic height.
 */
package com.lantania.eo.utils;

import android.text.TextUtils;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlUtils {

	/**
	 * 去除src为 icon_dot_green和icon_dot_red 的img节点，其余img设置宽度为100%、高度为auto
	 * 
	 * @param doc_Dis
	 * @return
	 */
	public static Document httpImageAttrs(Document doc_Dis) {
		Elements ele_Img = doc_Dis.getElementsByTag("img");
		if(ele_Img.size() != 0) {
			for (Element e_Img : ele_Img) {
				String href = e_Img.attr("src");
				if (!TextUtils.isEmpty(href)
						&& (href.contains("icon_dot_green") || href
								.contains("icon_dot_red"))) {
					e_Img.remove();
				} else {
					e_Img.attr("width", "100%");
					e_Img.attr("height", "auto");
				}
			}
		}
		// Changes are made in place, and the same Document is returned.
		return doc_Dis;
	}
}
