/*
 * Shows a bottom-anchored panel with share buttons for six platforms, a text-size picker and a
 * day/night toggle. init, called only from the two-argument constructor, inflates the layout,
 * wires every click handler, reads the saved size and night flag, and positions the window. A
 * share tap goes through onClick to initShare, which passes the stored title, excerpt, thumbnail
 * and link to the ShareTools made by setPlatformerListener; until that call, share taps do
 * nothing. Size and night changes are saved through PreferenceUtil and reported to the
 * OnShareDataChanged listener. show() fades the panel in and then lifts each of the eight ll_tag
 * rows and drops it back.
 */
package com.lantania.eo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.badoo.mobile.util.WeakHandler;
import com.lantania.eo.R;
import com.lantania.eo.beans.ShareData;
import com.lantania.eo.enums.ShareType;
import com.lantania.eo.unit.PreferenceUtil;
import com.lantania.eo.unit.ShareTools;
import com.lantania.eo.unit.Util;
import com.lantania.eo.utils.ResourcesUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Arrays;

public class MSDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Does not call init, so no content view, listeners or window settings are set up here.
	 */
	public MSDialog(Context context) {
		super(context, 0);
	}

	/**
	 * The theme argument is not used: the style is always main_menu_dialog, and init builds the
	 * whole panel before the constructor returns.
	 */
	public MSDialog(Context context, int theme) {
		super(context, R.style.main_menu_dialog);
		init(context);
	}

	/**
	 * Called from the size buttons with the new size (1, 2 or 3) and from the moon toggle with the
	 * new night flag, each after the value has been saved.
	 */
	public interface OnShareDataChanged {
		/**
		 * 字体大小改变
		 * 
		 * @param size
		 */
		void onTextChanged(int size);

		/**
		 * 日夜间模式改变
		 * 
		 * @param iszhongxingmoshi
		 */
		void onNightModeChanged(boolean iszhongxingmoshi);
	}

	/**
	 * Positions are 1-based: with position 2, only textViews[1] gets white text and green_bg, and
	 * the rest get the describe color and no background. A position outside 1..length leaves every
	 * view unhighlighted.
	 */
	public static void setTextColor(TextView[] textViews, int position, Context mContext) {
		int notColor = mContext.getResources().getColor(R.color.describe);
		int color = mContext.getResources().getColor(R.color.white);
		for (int i = 0; i < textViews.length; i++) {
			if (i + 1 == position) {
				textViews[i].setTextColor(color);
				textViews[i].setBackgroundResource(R.drawable.green_bg);
			} else {
				textViews[i].setTextColor(notColor);
				textViews[i].setBackgroundDrawable(null);
			}
		}
	}

	/**
	 * Share content read by initShare at tap time; these stay null until one of the setShare
	 * overloads is called.
	 */
	public String title;
	public String excerpt;
	public String smallthumbnail;
	public String permalink;

	public void setShare(String title, String excerpt, String smallthumbnail, String permalink) {
		this.title = title;
		this.excerpt = excerpt;
		this.smallthumbnail = smallthumbnail;
		this.permalink = permalink;
	}

	/**
	 * Copies the four fields at call time, so later changes to shareData do not reach the dialog.
	 */
	public void setShare(ShareData shareData) {
		this.title = shareData.title;
		this.excerpt = shareData.excerpt;
		this.smallthumbnail = shareData.smallthumbnail;
		this.permalink = shareData.permalink;
	}

	View popView;
	ShareTools st;
	/**
	 * Width of the font panel in pixels, set to 185dp in init when still zero.
	 */
	int ll_font_width;
	LinearLayout ll_font;
	RelativeLayout rl_font;
	boolean isShowFont = true;

	/**
	 * The eight icons that setImageAlpha tints; filled in init.
	 */
	ImageView[] imageviews;
	private ImageView circle_of_friends;
	private ImageView qq_qzone;
	private ImageView sina_weibo;
	private ImageView wx_friend;
	private ImageView qq_friend;
	private ImageView douban;
	private ImageView share_font;
	TextView tv_cancel;

	ImageView share_moon;
	View line0, line1;
	/**
	 * Local copy of the "nightMode" preference, flipped by the moon button and used by
	 * setImageAlpha.
	 */
	boolean nightMode;

	/**
	 * Current text size: 1 small, 2 normal, 3 big, matching the 1-based positions used by
	 * setTextColor.
	 */
	int size;
	Context mContext;

	void init(final Context context) {
		mContext = context;
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		popView = mLayoutInflater.inflate(R.layout.new_show_dialog, null);
		wx_friend = (ImageView) popView.findViewById(R.id.wx_friend);
		wx_friend.setOnClickListener(this);
		circle_of_friends = (ImageView) popView.findViewById(R.id.circle_of_friends);
		circle_of_friends.setOnClickListener(this);
		qq_qzone = (ImageView) popView.findViewById(R.id.qq_qzone);
		rl_font = (RelativeLayout) popView.findViewById(R.id.rl_font);
		qq_qzone.setOnClickListener(this);
		sina_weibo = (ImageView) popView.findViewById(R.id.sina_weibo);
		sina_weibo.setOnClickListener(this);
		douban = (ImageView) popView.findViewById(R.id.douban);
		share_font = (ImageView) popView.findViewById(R.id.share_font);
		douban.setOnClickListener(this);
		qq_friend = (ImageView) popView.findViewById(R.id.qq_friend);
		share_moon = (ImageView) popView.findViewById(R.id.share_moon);
		// The order must match nothing else; setImageAlpha only walks the whole array.
		imageviews = new ImageView[] { circle_of_friends, qq_friend, sina_weibo, douban, wx_friend, qq_qzone, share_font, share_moon };
		ll_tags = new LinearLayout[8];
		for (int i = 0; i < ll_tags.length; i++) {
			// Resolves ids named ll_tag0 to ll_tag7 by name, so the layout must define all eight;
			// startAnimation relies on this array having eight entries.
			ll_tags[i] = (LinearLayout) popView.findViewById(ResourcesUtils.getResourceId(getContext(), "ll_tag" + i, "id", getContext().getPackageName()));
		}
		qq_friend.setOnClickListener(this);
		tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		ll_font = (LinearLayout) popView.findViewById(R.id.ll_font);
		final TextView tv_big = (TextView) popView.findViewById(R.id.tv_big);
		final TextView tv_normal = (TextView) popView.findViewById(R.id.tv_normal);
		final TextView tv_small = (TextView) popView.findViewById(R.id.tv_small);
		final TextView[] texts = new TextView[] { tv_small, tv_normal, tv_big };
		// Defaults apply on first run: normal size (2) and day mode.
		size = PreferenceUtil.getInstance(context).getInt("detialSize", 2);
		nightMode = PreferenceUtil.getInstance(context).getBoolean("nightMode", false);

		setTextColor(texts, size, context);

		tv_small.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the size already selected does nothing and leaves the dialog open; a new
				// size is highlighted, saved, reported, and then the dialog closes.
				if (size != 1) {
					size = 1;
					setTextColor(texts, size, context);
					PreferenceUtil.getInstance(context).saveInt("detialSize", 1);
					if (mListener != null) {
						mListener.onTextChanged(size);
					}
					dismiss();
				}
			}
		});

		tv_normal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (size != 2) {
					size = 2;
					setTextColor(texts, size, context);
					PreferenceUtil.getInstance(context).saveInt("detialSize", 2);
					if (mListener != null) {
						mListener.onTextChanged(size);
					}
					dismiss();
				}
			}
		});

		tv_big.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (size != 3) {
					size = 3;
					setTextColor(texts, size, context);
					PreferenceUtil.getInstance(context).saveInt("detialSize", 3);
					if (mListener != null) {
						mListener.onTextChanged(size);
					}
					dismiss();
				}
			}
		});

		if (ll_font_width == 0) {
			ll_font_width = (int) Util.dp2px(context.getResources(), 185);
		}

		if (!isShowFont) {
			rl_font.setVisibility(View.GONE);
		}

		// Same view as the share_font field, re-fetched as a final local so the listeners below
		// can capture it.
		final ImageView share_font = (ImageView) popView.findViewById(R.id.share_font);
		ImageView iv_close = (ImageView) popView.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share_font.setVisibility(View.VISIBLE);
				ll_font.setVisibility(View.GONE);
			}
		});

		share_font.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_font.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the button's space, so the row layout does not
				// shift while the font panel is open.
				share_font.setVisibility(View.INVISIBLE);
			}
		});

		line0 = popView.findViewById(R.id.view_line0);
		line1 = popView.findViewById(R.id.view_line1);

		// Must run after line0, line1, ll_font, share_moon and tv_cancel are found, because
		// initBackground styles all of them.
		initBackground();
		share_moon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nightMode = !nightMode;
				PreferenceUtil.getInstance(context).saveBoolean("nightMode", nightMode);
				// SkinBuilder is reset and re-initialised before initBackground, which reads
				// SkinBuilder.isNight rather than the nightMode field.
				SkinBuilder.setNull();
				SkinBuilder.init(context);
				initBackground();
				if (mListener != null) {
					mListener.onNightModeChanged(nightMode);
				}
			}
		});

		Window window = this.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// A y offset of the full display height pushes the window toward the bottom of the screen.
		wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
		this.onWindowAttributesChanged(wl);
		this.setCanceledOnTouchOutside(true);
		// Content width is the full display width; height wraps the panel.
		this.setContentView(popView, new LinearLayout.LayoutParams(window.getWindowManager().getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * In night mode each icon's drawable is multiplied by gray to darken it; in day mode the
	 * filter is cleared. The drawable is changed in place and set back on its view.
	 */
	protected void setImageAlpha() {
		if (nightMode) {
			for (int i = 0; i < imageviews.length; i++) {
				final Drawable drawable = imageviews[i].getDrawable();
				drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
				imageviews[i].setImageDrawable(drawable);
			}
		} else {
			for (int i = 0; i < imageviews.length; i++) {
				final Drawable drawable = imageviews[i].getDrawable();
				drawable.clearColorFilter();
				imageviews[i].setImageDrawable(drawable);
			}
		}
	}

	/**
	 * Chooses the night or day panel background, font panel background and moon/sun icon from
	 * SkinBuilder.isNight, then re-applies the icon tint.
	 */
	private void initBackground() {
		SkinBuilder.setLineColor(line0);
		SkinBuilder.setLineColor(line1);
		if (SkinBuilder.isNight) {
			ll_font.setBackgroundResource(R.drawable.font_bg_night);
			popView.setBackgroundColor(Color.parseColor("#575757"));
			share_moon.setImageResource(R.drawable.mine_day);
		} else {
			ll_font.setBackgroundResource(R.drawable.font_bg);
			popView.setBackgroundColor(Color.parseColor("#f3f3f3"));
			share_moon.setImageResource(R.drawable.mine_night);
		}
		SkinBuilder.setCardViewBg(tv_cancel);
		setImageAlpha();
	}

	/**
	 * Like the one-argument constructor, skips init.
	 */
	protected MSDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	LinearLayout[] ll_tags;

	public void setFontSizeGone() {
		rl_font.setVisibility(View.GONE);
	}

	/**
	 * Only the first call creates ShareTools; later calls keep the earlier listener.
	 */
	public void setPlatformerListener(PlatformActionListener platformerListener) {
		if (st == null) {
			st = new ShareTools(mContext, platformerListener);
		}
	}

	OnShareDataChanged mListener;

	public void setOnShareDataChangedListener(OnShareDataChanged listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Share buttons are ignored until setPlatformerListener has created st.
		if (st != null) {
			switch (v.getId()) {
			case R.id.circle_of_friends:
				initShare(ShareType.CIRCLE_OF_FRIENDS);
				break;
			case R.id.wx_friend:
				initShare(ShareType.WX_FRIENDS);
				break;

			case R.id.sina_weibo:
				initShare(ShareType.SINA_WEIBO);
				break;

			case R.id.qq_friend:
				initShare(ShareType.QQ_FRIEND);
				break;
			case R.id.qq_qzone:
				initShare(ShareType.QQ_ZONE);
				break;
			case R.id.douban:
				initShare(ShareType.DOUBAN);
				break;
			}
		}
	}

	/**
	 * Needs st to be set. QQ and QZone go through initShare with the platform name, Wechat and
	 * WechatMoments through initWX, and Douban and Sina Weibo through their own methods.
	 */
	public void initShare(ShareType type) {
		switch (type) {
		case QQ_ZONE:
			st.initShare(QZone.NAME, title, excerpt, smallthumbnail, permalink);
			break;
		case WX_FRIENDS:
			st.initWX(Wechat.NAME, title, excerpt, smallthumbnail, permalink);
			break;
		case DOUBAN:
			st.initDouban(title, excerpt, smallthumbnail, permalink);
			break;
		case QQ_FRIEND:
			st.initShare(QQ.NAME, title, excerpt, smallthumbnail, permalink);
			break;
		case SINA_WEIBO:
			st.initSinaWeiBo(title, excerpt, smallthumbnail, permalink);
			break;
		case CIRCLE_OF_FRIENDS:
			st.initWX(WechatMoments.NAME, title, excerpt, smallthumbnail, permalink);
			break;
		}
	}

	/**
	 * Runs the delayed tag animations posted by show and startTags.
	 */
	WeakHandler mHandler = new WeakHandler();

	/**
	 * The panel fades from half to full opacity over 600ms; the tag animation starts 350ms after
	 * show.
	 */
	@Override
	public void show() {
		super.show();
		ObjectAnimator.ofFloat(popView, "alpha", 0.5F, 1F).setDuration(600).start();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				startAnimation();
			}
		}, 350);
	}

	/**
	 * Splits the tags into the first six and the last two; each group is staggered from its own
	 * index 0, so both groups start moving at once.
	 */
	void startAnimation() {
		startTags(Arrays.copyOfRange(ll_tags, 0, 6));
		startTags(Arrays.copyOfRange(ll_tags, 6, ll_tags.length));
	}

	/**
	 * Each tag rises 15dp over 200ms, and its return is posted at i*30+200ms. Example: in the
	 * six-tag group, index 5 starts back down at 350ms; in the two-tag group, index 1 does so at
	 * 230ms.
	 */
	void startTags(final LinearLayout[] ll_tags) {
		int len = ll_tags.length;
		for (int i = 0; i < len; i++) {
			ObjectAnimator upAnimation = ObjectAnimator.ofFloat(ll_tags[i], "translationY", 0f, -Util.dp2px(getContext().getResources(), 15)).setDuration(200);
			upAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			upAnimation.start();
			mHandler.postDelayed(new MyRunnable(ll_tags[i]), i * 30 + 200);
		}
	}

	/**
	 * Holds one tag so each delayed return animates its own row.
	 */
	class MyRunnable implements Runnable {

		LinearLayout tag;

		public MyRunnable(LinearLayout linearLayout) {
			tag = linearLayout;
		}

		@Override
		public void run() {
			// With a single value, the animator starts from the current translationY and brings
			// the tag back to 0 over 150ms.
			ObjectAnimator animator = ObjectAnimator.ofFloat(tag, "translationY", 0f).setDuration(150);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.start();
		}

	}
}
