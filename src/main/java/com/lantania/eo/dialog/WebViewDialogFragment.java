/*
 * Builds the fragment's dialog as a bottom-anchored window holding an MSShareView, which takes its
 * listener from the host activity and its content from the activity intent's "share" extra.
 */
package com.lantania.eo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lantania.eo.R;
import com.lantania.eo.beans.ShareData;
import com.lantania.eo.myinterface.ShareViewCompleteListener;
import com.lantania.eo.view.MSShareView;

public class WebViewDialogFragment extends DialogFragment {

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Activity activity = getActivity();
		final Dialog mfontDialog = new Dialog(activity, R.style.main_menu_dialog);
		Window window = mfontDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// A y offset of the full display height pushes the window toward the bottom of the screen.
		wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		mfontDialog.onWindowAttributesChanged(wl);
		mfontDialog.setCanceledOnTouchOutside(true);

		ShareViewCompleteListener shareViewCompleteListener;
		// The host activity must implement ShareViewCompleteListener; otherwise the cast fails and
		// dialog creation throws a RuntimeException.
		try {
			shareViewCompleteListener = (ShareViewCompleteListener) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
			throw new RuntimeException("这个类没有实现PlatformActionListener接口");
		}

		MSShareView shareView = new MSShareView(activity);
		shareView.setPlatformActionListener(shareViewCompleteListener);

		Intent intent = activity.getIntent();
		boolean isHasShare = intent.hasExtra("share");
		// The intent must carry a ShareData under "share"; without it, creation throws instead of
		// showing an empty share view.
		if (isHasShare) {
			ShareData share = intent.getParcelableExtra("share");
			shareView.setShare(share.title, share.excerpt, share.smallthumbnail, share.permalink);
		} else {
			throw new RuntimeException("--------------没有分享数据");
		}
		// The share view fills the display width and wraps its height.
		mfontDialog.setContentView(shareView, new LinearLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));

		return mfontDialog;
	}
}
