/*
 * Keeps the app's day or night colors in static fields and applies matching colors, drawables and
 * a dimming overlay to views. getChannel does its work while BottomActivity.UMENG_CHANNEL is
 * empty: it reads manifest meta-data, calls init, then stores the screen size. init reads the
 * nightMode preference into isNight and fills the color fields, but only when instance is null;
 * setNull clears instance so the next init reloads them. The setters either branch on isNight to
 * pick a resource or copy one of the cached colors, so they follow whatever init last loaded.
 */
package com.lantania.eo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.Utils;
import com.lantania.eo.BottomActivity;
import com.lantania.eo.ManagerApplication;
import com.lantania.eo.R;
import com.lantania.eo.unit.PreferenceUtil;

import me.gujun.android.taggroup.TagGroup;

@SuppressWarnings("deprecation")
public class SkinBuilder {

	private SkinBuilder() {

	}

	public static int new_titleColor;
	public static int titleColor;
	public static int titlebarBgColor;
	public static int backgroundColor;
	public static int editTextColor;
	public static int editTextBackgroundColor;
	/**
	 * Read from the nightMode preference in init, defaulting to false; every setter that branches
	 * by theme reads this flag rather than the preference.
	 */
	public static boolean isNight;
	public static int lineColor;
	/**
	 * Screen size in pixels, set by getChannel only when the display reports both dimensions above
	 * zero; otherwise both keep their earlier values, 0 at start.
	 */
	public static int height, width;
	/**
	 * Both divider colors are copies of lineColor, made at the end of init.
	 */
	public static int mColorDividerDark;
	public static int mColorDividerBright;

	/**
	 * Does its work only while the channel string is empty, so later calls return at once after a
	 * successful read.
	 */
	public static void getChannel(Activity c) {

		if (TextUtils.isEmpty(BottomActivity.UMENG_CHANNEL)) {
			try {
				ApplicationInfo appInfo = c.getPackageManager().getApplicationInfo(c.getPackageName(),
						PackageManager.GET_META_DATA);
				// Channel and category come from the application's manifest meta-data; a missing
				// channel falls back to a fixed name below, so the next call skips this block.
				BottomActivity.UMENG_CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
				BottomActivity.APPCATEID = appInfo.metaData.getInt("app_cate");
				if (TextUtils.isEmpty(BottomActivity.UMENG_CHANNEL)) {
					BottomActivity.UMENG_CHANNEL = "samplechannel";
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// init still runs when the package lookup failed, because the catch above only logs.
			init(c);

			DisplayMetrics metric = new DisplayMetrics();
			c.getWindowManager().getDefaultDisplay().getMetrics(metric);
			if (metric.widthPixels > 0 && metric.heightPixels > 0) {
				width = metric.widthPixels;
				height = metric.heightPixels;
			}

		}
	}

	/**
	 * A non-null instance is what makes init skip reloading; setNull resets it.
	 */
	private static SkinBuilder instance;

	/**
	 * Creates the object without loading any colors, so calling this before init makes init skip
	 * the color load.
	 */
	public static SkinBuilder builder() {
		if (instance == null) {
			instance = new SkinBuilder();
		}
		return instance;
	}

	public static void init(Context c) {
		// Colors load once per instance; after a theme change setNull must be called before init,
		// or the old colors stay.
		if (instance == null) {
			instance = new SkinBuilder();
			isNight = PreferenceUtil.getInstance(c).getBoolean("nightMode", false);
			Resources resources = c.getResources();

			if (isNight) {

				// These fields are static, so writing through instance sets the shared class
				// values that the setters read.
				instance.titleColor = resources.getColor(R.color.heibai);
				instance.new_titleColor = Color.parseColor("#d3d3d3");
				instance.titlebarBgColor = Color.parseColor("#4e4e4e");
				instance.backgroundColor = resources.getColor(R.color.app_bg_night);
				instance.editTextColor = Color.parseColor("#686868");
				instance.editTextBackgroundColor = Color.parseColor("#2a2a2a");
				instance.lineColor = resources.getColor(R.color.line_color_night);

			} else {

				instance.new_titleColor = resources.getColor(R.color.titleColor);
				instance.titleColor = resources.getColor(R.color.black_font);
				instance.titlebarBgColor = resources.getColor(R.color.white);
				instance.backgroundColor = resources.getColor(R.color.app_bg);
				instance.editTextColor = Color.parseColor("#343434");
				instance.editTextBackgroundColor = resources.getColor(R.color.white);
				instance.lineColor = resources.getColor(R.color.line_color);
			}
			// Set after the branch, so both modes use lineColor for their dividers.
			instance.mColorDividerDark = instance.lineColor;
			instance.mColorDividerBright = instance.lineColor;
		}
	}

	public static void setNull() {
		instance = null;
	}

	/**
	 * In night mode only, adds a full-screen translucent TextView to the window as a dimming
	 * layer; it takes no touches or focus, so the UI below stays usable. Returns null in day mode,
	 * and the caller keeps the result for removeNight.
	 */
	public static TextView night(WindowManager mWindowManager, Context c) {
		TextView tv = null;
		if (isNight) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.BOTTOM;
			params.y = 10;
			tv = new TextView(c);
			tv.setId(1);
			tv.setBackgroundColor(c.getResources().getColor(R.color.night_mode_transparent));
			mWindowManager.addView(tv, params);
		}
		return tv;

	}

	/**
	 * Removes the overlay only once isNight is false, so the flag must be updated (setNull, then
	 * init) before this call; a null tv from day mode is ignored.
	 */
	public static void removeNight(WindowManager mWindowManager, TextView tv) {
		if (tv == null) {
			return;
		}
		if (!isNight) {
			mWindowManager.removeView(tv);
		}
	}

	public static void setBackGround(View v) {
		if (v == null) {
			return;
		}
		v.setBackgroundColor(instance.backgroundColor);
	}

	public static void setBackgroundColor(View v, Context c) {
		if (v == null) {
			return;
		}
		v.setBackgroundColor(instance.backgroundColor);
	}

	/**
	 * Each array element must be non-null. Night uses the cached background color, while day reads
	 * app_bg directly, the same resource init caches in day mode.
	 */
	public static void setBackgroundColor(View[] v, Context c) {
		if (v == null) {
			return;
		}
		for (int i = 0; i < v.length; i++) {
			if (isNight) {
				v[i].setBackgroundColor(instance.backgroundColor);
			} else {
				v[i].setBackgroundColor(c.getResources().getColor(R.color.app_bg));
			}
		}

	}

	public static void setLinkBg(View view) {
		if (view == null)
			return;
		if (isNight) {
			view.setBackgroundResource(R.drawable.question_link_bg_15dp_night);
		} else {
			view.setBackgroundResource(R.drawable.question_link_bg_15dp);
		}
	}

	public static void setCardViewBg(View ll_content) {
		if (ll_content == null) {
			return;
		}
		if (!isNight) {
			ll_content.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			ll_content.setBackgroundColor(Color.parseColor("#626262"));
		}
	}

	/**
	 * Day uses a bordered drawable, night a flat color with no border.
	 */
	public static void setCardViewBgWithBoder(View ll_content) {
		if (ll_content == null) {
			return;
		}
		if (!isNight) {
			ll_content.setBackgroundResource(R.drawable.cardview_white_width_boder);
		} else {
			ll_content.setBackgroundColor(Color.parseColor("#626262"));
		}
	}

	public static void setEditextBgColor(EditText t) {
		if (t == null) {
			return;
		}
		if (isNight) {
			t.setBackgroundResource(R.drawable.gray_border_no_radius_night);
		} else {
			t.setBackgroundResource(R.drawable.gray_border_no_radius);
		}
	}

	public static void setEditextColor(EditText t) {
		if (t == null) {
			return;
		}
		t.setTextColor(instance.editTextColor);
	}

	public static void setLineColor(View v) {
		if (v == null) {
			return;
		}
		v.setBackgroundColor(instance.lineColor);
	}

	public static void setCategoryButtonBg(View v) {
		if (v == null)
			return;
		if (isNight) {
			v.setBackgroundResource(R.drawable.tag_click_night_selector);
		} else {
			v.setBackgroundResource(R.drawable.tag_click_selector);
		}
	}

	/**
	 * Using the background color as the cache hint keeps list items on the same color as the page
	 * while scrolling.
	 */
	public static void setListViewCacheHingtColor(ListView listview) {
		if (listview == null) {
			return;
		}
		listview.setCacheColorHint(instance.backgroundColor);
	}

	@SuppressWarnings("deprecation")
	public static void setListViewDivideColor(ListView listview, Context c) {
		if (listview == null) {
			return;
		}
		Resources r = c.getResources();
		if (isNight) {
			listview.setDivider(r.getDrawable(R.drawable.listview_divide_night));
		} else {
			listview.setDivider(r.getDrawable(R.drawable.listview_divide_normal));
		}
	}

	/**
	 * v must be non-null, since it is used without a check.
	 */
	public static void setListViewItemBackGround(View v) {
		if (!isNight) {
			v.setBackgroundResource(R.drawable.selector_white_press);
		} else {
			v.setBackgroundResource(R.drawable.listview_selector_night);
		}
	}

	public static void setExtraContentBg(View v) {
		if (v == null) {
			return;
		}

		// 4 dp converted to pixels with the app's display density and truncated to int; at density
		// 2.0 this gives 8.
		int corner = (int) Utils.dp2px(ManagerApplication.getContext().getResources(), 4);
		if (!isNight) {
			// Passing 0 for both stroke width and stroke color means generateBg adds no border.
			SDKUtils.setBackground(v, generateBg(Color.parseColor("#F9F9F9"), 0, 0, corner));
		} else {
			SDKUtils.setBackground(v, generateBg(Color.parseColor("#626262"), 0, 0, corner));
		}
	}

	/**
	 * Builds a filled rounded rectangle; the stroke is added only when width and color are both
	 * greater than zero, otherwise the shape has only its fill and corners.
	 */
	public static Drawable generateBg(int solidColor, int strokeWidth, int strokeColor, int roundRadius) {
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setColor(solidColor);
		gd.setCornerRadius(roundRadius);
		if (strokeColor > 0 && strokeWidth > 0) {
			gd.setStroke(strokeWidth, strokeColor);
		}
		return gd;
	}

	public static void setListViewSelector(ListView listview) {
		if (listview == null) {
			return;
		}
		if (!isNight) {
			listview.setSelector(R.drawable.selector_white_press);
		} else {
			listview.setSelector(R.drawable.listview_selector_night);
		}
	}

	public static void setTitleColor(TextView v) {
		if (v == null) {
			return;
		}
		v.setTextColor(instance.titleColor);
	}

	public static void setTitleBarBgColor(View v) {
		if (v == null) {
			return;
		}
		v.setBackgroundColor(instance.titlebarBgColor);
	}

	public static void setCardBg(View v) {
		if (v == null) {
			return;
		}
		if (isNight) {
			v.setBackgroundResource(R.drawable.gray_border_no_radius_night);
		} else {
			v.setBackgroundResource(R.drawable.gray_border_no_radius);
		}

	}

	public static void setNewTitleColor(TextView v) {
		if (v == null) {
			return;
		}
		v.setTextColor(instance.new_titleColor);
	}

	/**
	 * Colors the views whose ids are named view_line0 through view_line<count>, resolved by name
	 * at runtime. The loop is inclusive, so count 2 covers three views. A view that is not found
	 * is skipped by the null check in setLineColor.
	 */
	public static void setLineColor(View parentView, int count, Context c) {

		String pkgName = c.getPackageName();

		for (int i = 0; i <= count; i++) {
			View v = parentView.findViewById(ResourcesUtils
					.getResourceId(c, "view_line" + i, "id", pkgName));
			setLineColor(v);
		}
	}

	/**
	 * Same inclusive lookup by name over tv_tag0 to tv_tag<count>; each view found must be a
	 * TextView, or the cast throws ClassCastException.
	 */
	public static void setTitleColors(View parentView, int count, Context c) {
		String pkgName = c.getPackageName();

		for (int i = 0; i <= count; i++) {
			TextView v = (TextView) parentView.findViewById(ResourcesUtils
					.getResourceId(c, "tv_tag" + i, "id", pkgName));
			setNewTitleColor(v);
		}
	}

	public static void setGray4Bg(View view) {
		if (view == null)
			return;
		if (isNight) {
			view.setBackgroundResource(R.drawable.gray_border_4_night);
		} else {
			view.setBackgroundResource(R.drawable.gray_border_4);
		}
	}

	public static void setTagColor(TagGroup tag) {
		if (tag == null)
			return;
		if (isNight) {
			tag.setTagBackgroundColor(Color.parseColor("#828282"));
		} else {
			tag.setTagBackgroundColor(Color.parseColor("#F2F2F2"));
		}
	}
	
	/**
	 * 设置图标的夜间模式
	 */
	public static void setImageNight(ImageView image){
		// The image must already hold a drawable. Night multiplies it by gray to darken it, day
		// clears the filter to undo an earlier night call, and setImageDrawable sets it on the
		// view again in both cases.
		Drawable drawable = image.getDrawable();
		if (isNight) {
			drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			image.setImageDrawable(drawable);
		}else{
			drawable.clearColorFilter();
			image.setImageDrawable(drawable);
		}
	}

}
