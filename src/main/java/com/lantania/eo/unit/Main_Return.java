/*
 * Holds one focus-image entry's thumbnail, title, object id and type strings, and maps a type
 * string to the Activity class that opens it.
 */
package com.lantania.eo.unit;

import com.lantania.eo.v3.activitys.QuestionDetailActivity;
import com.lantania.eo.v3.activitys.SpecialTopicActivity;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;

/**
 * 焦点图条目; getClass 按类型给出打开它的页面
 */
public class Main_Return {
	public String thumbnail;
	public String title;
	public String object_id;
	public String type;
	public String content_type;

	public static Class<?> getClass(String type) {
		// Matching is exact and case-sensitive; null or any other string, say "post", falls
		// through to ReadDetialPageActivity.
		if ("wiki".equals(type) || "words".equals(type)) {
			return Encyclopedia_Item_Activity.class;
		} else if ("ask".equals(type) || "question".equals(type)) {
			return QuestionDetailActivity.class;
		} else if ("special".equals(type) || "topic".equals(type)) {
			return SpecialTopicActivity.class;
		}
		return ReadDetialPageActivity.class;
	}
}
