/*
 * Shows one web page in a WebView, with a bottom menu to reload it, share it or open it in an
 * outside app. onCreate reads the title, the address and the optional share data from the starting
 * Intent, sets up the WebView and starts loading. From then on the chrome client drives the
 * progress bar. The title bar's right icon opens the menu dialog. Its share row shows a
 * WebViewDialogFragment under the tag "dialog", which doComplete later removes, and onDestroy
 * dismisses both the menu and the fragment.
 */
package com.lantania.eo.v3.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;

import com.lantania.eo.R;
import com.lantania.eo.beans.ShareData;
import com.lantania.eo.dialog.WebViewDialogFragment;
import com.lantania.eo.myinterface.ShareViewCompleteListener;
import com.lantania.eo.utils.PLog;

import java.util.HashMap;

public class WebActivity extends SingleTitleActivity implements
		ShareViewCompleteListener {

	public static final String WEB_TITLE = "title";
	public static final String WEB_URL = "url";
	public static final String WEB_SHARE_DATA = "share";
	public static final String WEB_IS = "title";
	WebView webview;
	/**
	 * Address passed in under WEB_URL. The menu's reload row and open-outside row both go back to
	 * this address, not to the page the WebView shows at that moment.
	 */
	public String url;

	/**
	 * Bottom menu dialog. It is built on the first open and reused after that, but its content
	 * view is inflated again on each open.
	 */
	Dialog mfontDialog;
	WebViewDialogFragment fragment;
	ProgressBar progressBar;

	/**
	 * Share data from the Intent, which may be null. Only its nullness is used here: when it is
	 * null, the menu's share row is hidden.
	 */
	ShareData share;

	/**
	 * Share callback: removes the fragment tagged "dialog", so the next share tap can show it again.
	 */
	@Override
	public void doComplete() {
		PLog.e("-----------------------------doComplete");
		Fragment f = getSupportFragmentManager().findFragmentByTag("dialog");
		if (f != null)
			getSupportFragmentManager().beginTransaction().remove(f).commit();
	}

	/**
	 * Dismisses the menu if it exists, then dismisses the share fragment and drops it, so a later
	 * share tap creates a new fragment. The menu dialog object itself is kept.
	 */
	void dismissDialog() {
		if (mfontDialog != null) {
			mfontDialog.dismiss();
		}
		if (fragment != null) {
			fragment.dismiss();
			fragment = null;
		}
	}

	
	@Override
	protected void onDestroy() {
		dismissDialog();
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// 得取传过来的值
		String title = intent.getStringExtra(WEB_TITLE);
		url = intent.getStringExtra(WEB_URL);
		
		share = intent.getParcelableExtra(WEB_SHARE_DATA);

		PLog.e("---------------url:"+url);
		setTitle(title);
		 setContentView(R.layout.single_webview);
		  
		 setRightIcon(R.drawable.more);

		webview = (WebView) findViewById(R.id.webview);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		WebSettings websetting = webview.getSettings();

		websetting.setJavaScriptEnabled(true);

		websetting.setSavePassword(true);

		websetting.setSupportZoom(true);

		websetting.setBuiltInZoomControls(true);

		 // Together with overview mode, this lets pages wider than the screen open zoomed out to
		 // fit the screen width.
		 websetting.setUseWideViewPort(true);
		 
		 websetting.setLoadWithOverviewMode(true);
		 

		webview.setWebChromeClient(new MSWebChromeClient());

		// With a WebViewClient set, tapped links load inside this WebView instead of going to
		// another app.
		webview.setWebViewClient(new MSWebViewClient());

		websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		webview.loadUrl(url);
		
		// Shows the bar at once at 1, so there is feedback before the first progress callback
		// arrives.
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(1);

	}

	@Override
	protected void onThreeImageClick(View v) {
		showMenuDialog();
	}


	/**
	 * Works as a toggle: if the menu is showing it is dismissed, otherwise it is shown. The dialog
	 * window is placed at x 0 and y equal to the display height, and its content is given the full
	 * display width.
	 */
	private void showMenuDialog() {
		if (mfontDialog != null && mfontDialog.isShowing()) {
			mfontDialog.dismiss();
		} else {
			if (mfontDialog == null) {
				mfontDialog = new Dialog(this, R.style.main_menu_dialog);
				Window window = mfontDialog.getWindow();
				window.setWindowAnimations(R.style.main_menu_animstyle);
				WindowManager.LayoutParams wl = window.getAttributes();
				wl.x = 0;
				wl.y = getWindowManager().getDefaultDisplay().getHeight();
				mfontDialog.onWindowAttributesChanged(wl);
				mfontDialog.setCanceledOnTouchOutside(true);
			}
			View popView = getLayoutInflater().inflate(
					R.layout.dialog_webactivity, null);
			popView.findViewById(R.id.rl0).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Reloads the address from the Intent, not the WebView's current page.
							webview.loadUrl(url);

							mfontDialog.dismiss();

						}
					});

			View rl1 = popView.findViewById(R.id.rl1);
			if (share==null) {
				rl1.setVisibility(View.GONE);
			}else {
				rl1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mfontDialog.dismiss();
						if (fragment == null) {
							// 在Support 兼容包中使用Fragment Dialog
							fragment = new WebViewDialogFragment();
						}
						// If the share fragment is already visible, a second tap closes it instead
						// of showing it twice.
						if (fragment.isVisible()) {
							fragment.dismiss();
						} else {
							FragmentManager fm = getSupportFragmentManager();
							// 传入一个 Tag
							fragment.show(fm, "dialog");
						}
					}
				});
			}
		

			popView.findViewById(R.id.rl2).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mfontDialog.dismiss();
							// Opens the address in whatever app handles ACTION_VIEW. Failures,
							// such as no app to handle it, are caught and only printed.
							try {
								Uri uri = Uri.parse(url);
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(uri);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			popView.findViewById(R.id.tv_cancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mfontDialog.dismiss();
						}
					});
			mfontDialog.setContentView(popView, new LinearLayout.LayoutParams(
					getWindowManager().getDefaultDisplay().getWidth(),
					LinearLayout.LayoutParams.WRAP_CONTENT));
			mfontDialog.show();

		}
	}

	/**
	 * onPageFinished is empty. The client is set only so that navigation stays inside the WebView
	 * by default.
	 */
	class MSWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
		}

	}

	class MSWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			// At 100 or more the bar is hidden with INVISIBLE, which keeps its layout space so the
			// page does not shift.
			if (newProgress >= 100) {
				progressBar.setVisibility(View.INVISIBLE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
		}
	}

	/**
	 * The share result callbacks are left empty. Only doComplete acts when a share finishes.
	 */
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2) {
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
	}

}
