/*
 * Restyles the ShareSDK authorization page when it is created. It hides the ShareSDK logo and
 * gives the title bar the app's skin colors, a full-width 48 dp height, a centered login label and
 * a hidden second child. The default pop-up animation is turned off, and the body's parent slides
 * in from the left instead.
 */
package com.lantania.eo.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;

import com.lantania.eo.R;
import com.lantania.eo.unit.Util;
import com.lantania.eo.utils.SkinBuilder;

/**
 * 分享模块登陆页面
 */


public class ShareSdkPageAdapter extends AuthorizeAdapter {
	@Override
	public void onCreate() {
		super.onCreate();
		hideShareSDKLogo();
		TitleLayout llTitle = getTitleLayout();

		TextView tv_title=llTitle.getTvTitle();
		SkinBuilder.setTitleColor(tv_title);
		Activity activity=getActivity();
		int height = (int) Util.dp2px(activity.getResources(), 48);
		// -1 is MATCH_PARENT, so the title bar spans the full width at the fixed 48 dp height.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, height);
		llTitle.setLayoutParams(layoutParams);
		llTitle.getTvTitle().setText(activity.getString(R.string.login));
		SkinBuilder.setTitleBarBgColor(llTitle);
        llTitle.getTvTitle().setGravity(Gravity.CENTER);
		tv_title.setGravity(Gravity.CENTER);
		llTitle.getChildAt(1).setVisibility(View.GONE);
		disablePopUpAnimation();
		View rv = (View) getBodyView().getParent();
		// X moves from minus one of the view's own width to zero over 300 ms, so the page enters
		// from the left edge while Y stays fixed.
		TranslateAnimation ta=new TranslateAnimation(Animation.RELATIVE_TO_SELF,-1, Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF,0);
		ta.setDuration(300);
		rv.setAnimation(ta);
	}
}
