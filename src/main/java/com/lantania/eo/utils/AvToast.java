/*
 * Shows toasts with custom layouts. makeText and notice put a message into R.layout.notice, and
 * noticeCoin fills the header and footer of R.layout.notice_coins with a prefix and a coin amount.
 * Each call inflates a new view and creates a new Toast.
 */
package com.lantania.eo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lantania.eo.R;
import com.lantania.eo.unit.Util;

public class AvToast {

	public static void makeText(Context context, String msg) {
		// An empty or null message shows nothing.
		if (!TextUtils.isEmpty(msg)) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			Toast toast = new Toast(context);
			// Anchored at the bottom, 45 pixels up.
			toast.setGravity(Gravity.BOTTOM, 0, 45);
			toast.setDuration(Toast.LENGTH_SHORT);

			View view = mInflater.inflate(R.layout.notice, null);
			TextView tv_header = (TextView) view.findViewById(R.id.message);
			tv_header.setText(msg);
			// Padding is 10dp at top and bottom and 20dp at the sides, converted to pixels for the
			// screen density.
			int left = (int) Util.dp2px(context.getResources(), 10);
			tv_header.setPadding(left * 2, left, left * 2, left);
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public static void noticeCoin(Context context, String coin, String prefix) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.BOTTOM, 0, 45);
		toast.setDuration(Toast.LENGTH_SHORT);

		View view = mInflater.inflate(R.layout.notice_coins, null);
		TextView tv_header = (TextView) view.findViewById(R.id.tv_header);
		tv_header.setText(prefix);
		TextView footer = (TextView) view.findViewById(R.id.tv_footer);
		footer.setText(coin);
		toast.setView(view);
		// This later LENGTH_LONG replaces the short duration set above, so coin notices stay on
		// screen longer than the other toasts.
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();

	}

	public static void notice(Context context, String message) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		Toast toast = new Toast(context);
		// Centered, with the same 45 pixel vertical offset; unlike makeText, it also shows empty
		// messages.
		toast.setGravity(Gravity.CENTER, 0, 45);
		toast.setDuration(Toast.LENGTH_SHORT);
		View view = mInflater.inflate(R.layout.notice, null);
		TextView tv_header = (TextView) view.findViewById(R.id.message);
		tv_header.setText(message);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

}
