/*
 * Base activity with swipe-back from the left edge and three loading indicators. The first is a
 * reusable dialog holding an animated image (showProgressDialog / dismissProgressDialog). The
 * second is an inline animated image found in the activity layout (showProgress / hideProgress).
 * The third is a plain spinner ProgressDialog (loading / dissmissMsgDialog). The first two record
 * showTime when shown and keep their animation running for at least one second, posting the stop
 * on the static handler. onStop closes both dialogs. The class also has helpers that hide or
 * toggle the soft keyboard.
 */
package com.lantania.eo.activitys;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lantania.eo.R;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class AbstractActivity extends SwipeBackActivity {

	private ProgressDialog mDialog;

	private SwipeBackLayout mSwipeBackLayout;


	/**
	 * Closes the dialog at once but keeps its animation running until one second after showTime.
	 * At diff 300 ms, the stop is posted 700 ms later; past 1000 ms, it stops now. Does nothing if
	 * the dialog was never built or is already hidden.
	 */
	public void dismissProgressDialog() {
		long diff = SystemClock.elapsedRealtime() - showTime;

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			final AnimationDrawable drawable = (AnimationDrawable) progressBar.getDrawable();
			//如果要加载少于1秒，就先等待
			if (diff > 1000){
				if (drawable != null)
					drawable.stop();
			}else {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (drawable != null)
							drawable.stop();
					}
				}, (1000 -diff));
			}
		}
	}

	/**
	 * Looks up R.id.progressBar in the current content view on first use. If the layout has none,
	 * only showTime is updated. The image's drawable must be an AnimationDrawable, or the cast
	 * throws.
	 */
	public void showProgress(){
		try {
			if (progressBar1 == null){
				progressBar1 = (ImageView) findViewById(R.id.progressBar);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		showTime = SystemClock.elapsedRealtime();
		if (progressBar1 != null) {
			progressBar1.setVisibility(View.VISIBLE);
			AnimationDrawable d = (AnimationDrawable) progressBar1.getDrawable();
			d.start();
		}
	}

	/**
	 * Hides the view immediately, but applies the same one-second minimum as dismissProgressDialog
	 * before stopping the animation.
	 */
	public void hideProgress(){
		long diff = SystemClock.elapsedRealtime() - showTime;
		if (progressBar1 != null){
			progressBar1.setVisibility(View.GONE);
			final AnimationDrawable d = (AnimationDrawable) progressBar1.getDrawable();
			if (diff > 1000){
				if (d != null)
					d.stop();
			}else {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (d != null)
							d.stop();
					}
				},(1000 - diff));
			}


		}
	}


	public void dissmissMsgDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Builds a new ProgressDialog on every call and replaces mDialog, so dissmissMsgDialog can
	 * reach only the latest one. Any exception from building or showing it is ignored.
	 */
	public void loading(String msg) {
		try {
			mDialog = new ProgressDialog(this);
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.setMessage(msg);
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
										 @Override
										 public void onDismiss(DialogInterface dialog) {

										 }
									 }
			);
			mDialog.show();
		} catch (Exception e) {
		}

	}




	private Dialog progressDialog;
	ImageView progressBar;
	protected ImageView progressBar1;

	/**
	 * Reports only the dialog from showProgressDialog, not the inline image or the dialog from
	 * loading.
	 */
	public boolean isShow(){
		try {
			if (progressDialog != null && progressDialog.isShowing()){
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so it comes ahead of the swipe-back setup below and any
		// layout a subclass sets.
		SkinBuilder.getChannel(this);
		super.onCreate(savedInstanceState);
		 mSwipeBackLayout = getSwipeBackLayout();
		 mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
			@Override
			public void onScrollStateChange(int state, float scrollPercent) {

			}

			@Override
			public void onEdgeTouch(int edgePlag) {

			}

			@Override
			public void onScrollOverThreshold() {

			}
		});


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds the dialog once and reuses it on later calls. Touches outside it do not cancel it,
	 * but a cancel, such as the back key, finishes the whole activity. showTime is reset on each
	 * show so that dismissProgressDialog can measure the delay.
	 */
	public void showProgressDialog() {
		try {
			if (progressDialog == null) {
				View view = LayoutInflater.from(this).inflate(R.layout.progress_bar, null);
				RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.layout);
				progressBar = (ImageView) layout.findViewById(R.id.progressBar);
				progressDialog = new Dialog(this, R.style.loading_dialog_tran);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setContentView(layout, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}
			showTime = SystemClock.elapsedRealtime();
			progressDialog.show();
			progressDialog.getWindow().setWindowAnimations(R.style.loading_dialog_animstyle);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AbstractActivity.this.finish();
				}
			});
			AnimationDrawable drawable = (AnimationDrawable) progressBar.getDrawable();
			drawable.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Both dialogs are closed each time the activity stops. The animation stop may still
		// arrive later through the handler.
		dismissProgressDialog();
		dissmissMsgDialog();

	}

	/**
	 * Static, so every AbstractActivity shares it. Because it is created without a Looper, it is
	 * bound to the thread that initializes this class.
	 */
	public static Handler handler = new Handler() {

	};
	/**
	 * Elapsed realtime of the last showProgress or showProgressDialog call; both progress paths
	 * read it to compute the one-second minimum.
	 */
	long showTime;

	public void hideInputMethod(View v){
		if (v != null){
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			if (imm != null && imm.isActive()){
				PLog.e("隐藏了软键盘");
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}

	/**
	 * toggleSoftInput flips the keyboard state rather than forcing it open. v serves only as a
	 * null guard, and context supplies the service.
	 */
	public static void showInputMethod(View v, Context context){
		if (v != null){
			InputMethodManager imm = (InputMethodManager)context.getSystemService(INPUT_METHOD_SERVICE);
			if (imm != null){
				imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}






}
