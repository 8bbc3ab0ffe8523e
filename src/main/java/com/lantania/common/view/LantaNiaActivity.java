/*
 * Abstract base activity that makes its window full-screen with no title bar and keeps itself and
 * its launching intent in fields. It then posts a message to its own handler. When that message is
 * handled, the "action" value from ClientUtil's config map is passed, with the intent, to the
 * subclass's checkSdkPlatform hook.
 */
package com.lantania.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.lantania.util.ClientUtil;

/** mm的activity基类：处理不同版本的sdk  **/
public abstract class LantaNiaActivity extends Activity {
	private static final int DOWNLOAD_COMPLETE = 10909;
	protected Context ctx;
	protected Intent myIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		myIntent = getIntent();
		// The message is handled on a later pass of the main loop, so executeAction runs only
		// after onCreate, including a subclass's code after super.onCreate, has finished.
		handler.sendEmptyMessage(DOWNLOAD_COMPLETE);
	}

	/** 主要业务处理流程  **/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_COMPLETE:
				executeAction(ctx, myIntent);
				break;
			}
		};
	};
	/** 主要业务处理流程：读取配置中的action，交给子类处理  **/
	protected void executeAction(Context ctx, Intent intent) {
		String action = ClientUtil.getConfigMap().getValue("action");
		Activity currActivity = (Activity) ctx;
		checkSdkPlatform(currActivity, intent, action);
	}
	/** 主要业务处理流程产生的跳入逻辑  **/
	public abstract void checkSdkPlatform(Context ctx, Intent intent, String action);
	
}
