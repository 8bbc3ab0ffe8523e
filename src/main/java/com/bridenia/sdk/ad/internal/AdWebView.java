/*
 * A WebView subclass for HTML ads whose three constructors pass their arguments straight to
 * WebView, adding no behaviour of its own.
 */
package com.bridenia.sdk.ad.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 显示html广告的WebView
 */
public class AdWebView extends WebView {

	public AdWebView(Context context) {
		super(context);
	}

	public AdWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
