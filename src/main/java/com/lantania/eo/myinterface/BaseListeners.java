/*
 * Looks up a reading-count callback by post id in one static map shared across the app; an id with
 * no entry gives null.
 */
package com.lantania.eo.myinterface;

import java.util.HashMap;

/**
 * 按文章 id 保存的阅读回调
 */
public class BaseListeners {

	private static HashMap<String, BrowsedListener> listeners = new HashMap<String, BrowsedListener>();

	public static BrowsedListener getListener(String post_id) {
		return listeners.get(post_id);
	}
}
