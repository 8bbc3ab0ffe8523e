/*
 * Forwards a click to onNoDoubleClick only if more than 500 ms of elapsed realtime have passed
 * since the last forwarded click. The timestamp is static, so every subclass instance shares it.
 */
package com.lantania.eo.absCls;

import android.os.SystemClock;
import android.view.View;

public abstract class NoDoubleClickListener implements View.OnClickListener {

	public static final int MIN_CLICK_DELAY_TIME = 500;
	static long lastClickTime;  

	@Override
	public void onClick(View v) { 
		long currentTime = SystemClock.elapsedRealtime();  
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {  
			lastClickTime = SystemClock.elapsedRealtime(); 
			onNoDoubleClick(v);
		} 
	}

	public abstract void onNoDoubleClick(View v);
}
