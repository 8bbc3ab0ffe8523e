/*
 * Keeps the given context and, on each put, writes the int through
 * PreferenceUtil.getInstance(ctx).saveInt.
 */
package com.lantania.util;

import android.content.Context;

import com.lantania.eo.unit.PreferenceUtil;

public class SharePreferencesEditor {
	private Context ctx;

	public SharePreferencesEditor(Context ctx) {
		this.ctx = ctx;
	}

	public void put(String key, int value) {
		PreferenceUtil.getInstance(ctx).saveInt(key, value);
	}
}
