/*
 * Small view helpers: dp-to-pixel conversion handed to the circleprogress library, forced
 * measuring, and hiding the soft keyboard.
 */
package com.lantania.eo.unit;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.github.lzyzsd.circleprogress.Utils;

public class Util {

	public static float dp2px(Resources resources, float dp) {
		return Utils.dp2px(resources, dp);
	}

	/** 未显示的 View 先测量, 以便取 getMeasuredHeight */
	public static void measuredView(View view) {
		// UNSPECIFIED with size 0 lets the view report its natural wrap_content size, which
		// getMeasuredHeight then returns.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
	}

	public static void hideInputMethod(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
