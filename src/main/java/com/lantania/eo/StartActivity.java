/*
 * Splash screen that stores the screen size in SkinBuilder and, after a delay, opens either the
 * landing page, when checkVerCode reports a first run, or BottomActivity. On other runs with a
 * network, it fetches a start ad and may show it with a skip button before going on. The flag
 * isAuto makes the delayed runnable go to the main screen at most once. The ad callback cancels
 * and reposts that runnable with a delay based on the time since onCreate. Back presses are
 * ignored here.
 */
package com.lantania.eo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.lantania.eo.beans.Ad;
import com.lantania.eo.unit.HttpUtil;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.AdUtils;
import com.lantania.eo.utils.IntentUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.utils.SystemUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tencent.stat.StatService;

public class StartActivity extends Activity {
	
	private ImageView iv_logo ;
	RelativeLayout ll_container;
	LinearLayout ll_content;
	private ImageView start;
	/**
	 * Cleared by the runnable or by skip, so a later post of runnable opens nothing more.
	 */
	boolean isAuto = true;
	WeakHandler handler = new WeakHandler();
	TextView skip_ad;
	final Runnable runnable = new Runnable() {			//延时进入主界面
		public void run() {
			if (isAuto) {
				isAuto = false;
				toMainActivity();				
			}
		}
	};
	final Runnable toSplashRunnable = new Runnable() {
		public void run() {
			Intent intent = new Intent();
			intent.setClass(StartActivity.this, LandingPage_Activity.class);
			startActivity(intent);
			finish();
		}
	};

	/**
	 * Finishes the splash so it is not left on the back stack.
	 */
	public synchronized void toMainActivity() {	
		Intent intent = new Intent();
		intent.setClass(ManagerApplication.getContext(), BottomActivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SkinBuilder.getChannel(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Stored in static fields for later use by SkinBuilder callers.
		SkinBuilder.width = metric.widthPixels; // 屏幕宽度（像素）
		SkinBuilder.height = metric.heightPixels; // 屏幕高度（像素）
		new LauncherAsyncTask().execute();

		ll_container = (RelativeLayout) findViewById(R.id.ll_container);
		
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_content.setVisibility(View.VISIBLE);
		start = (ImageView) findViewById(R.id.iv_qd);
		skip_ad = (TextView) findViewById(R.id.skip_ad);
		iv_logo = (ImageView)findViewById(R.id.iv_logo);
		iv_logo.setVisibility(View.VISIBLE);
		final long time = SystemClock.elapsedRealtime();
		// With no network only the 1 s delay runs; when checkVerCode returns true (a first run)
		// the landing page follows it.
		boolean isFirstRun = SystemUtils.checkVerCode(ManagerApplication.getContext()); // 检查版本号
		if (!isFirstRun) {			
			if (HttpUtil.isNetWorkConnect(this)) {
				// Fallback: if no ad arrives, the main screen opens after 3.5 s. The empty
				// onFailed leaves this fallback in place.
				handler.postDelayed(runnable, 3500L);
				AdUtils.getStartAd("app_start",new AdUtils.GetAdSucess() {

					@Override
					public void onFailed() {}


					@Override
					public void getAd(final Ad ad) {
						PLog.e("------------------app_start");
						if (isAuto) {
							handler.removeCallbacks(runnable);
							// Time since onCreate, taken when the ad arrives.
							final long differ = SystemClock.elapsedRealtime()
									- time;
							// An ad arriving after 3 s is skipped. Otherwise the splash is held
							// until 5 s after start; for example, differ 1200 gives a 3800 ms
							// delay.
							if (differ > 3000L && isAuto) { 
								
								toMainActivity();
								
							} else { 
								handler.postDelayed(runnable, 5000L - differ);
								ImageLoaderUtils.loadImageByURL(ad.ad_pic,
										start, ManagerApplication.getContext(), new ImageLoaderUtils.BitmapListener() {

											@Override
											public void OnComplete(Bitmap bitmap) {
												start.setOnClickListener(new View.OnClickListener() {
													
													@Override
													public void onClick(View v) {
														IntentUtils.toAdIntent(StartActivity.this, ad);
														
													}
												});
												start.setVisibility(View.VISIBLE);
												start.setImageBitmap(bitmap);				//设置图片
												ObjectAnimator.ofFloat(start, "alpha",
														0, 1f).setDuration(800)
														.start();
												
												skip_ad.setVisibility(View.VISIBLE);
												// The same delay restarts once the image has loaded,
												// so the load time is added on top. For example,
												// differ 1200 and a 500 ms load end the splash at
												// about 5500 ms.
												handler.removeCallbacks(runnable);
												handler.postDelayed(runnable,
														5000L - differ);
												skip_ad.setOnClickListener(new View.OnClickListener() {
													
													@Override
													public void onClick(View v) {
														// Clearing the flag first keeps a pending runnable
														// from opening the main screen a second time.
														isAuto = false;
														handler.removeCallbacks(runnable);
														toMainActivity();
													}
												});
											}
										});


							}

						}
					}
				});
			} else {
				handler.postDelayed(runnable, 1000L);
			}

		} else {
			// On a first run, the landing page opens instead of the main screen.
			handler.postDelayed(toSplashRunnable, 1000L);
		}

	}

	/**
	 * Empty on purpose, so Back cannot leave the splash before it moves on.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

}
