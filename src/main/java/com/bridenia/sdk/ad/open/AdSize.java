package com.bridenia.sdk.ad.open;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Encapsulates the height and width of an ad 封装了广告的高和宽
 * These can be specified explicitly, by a set of constants, or by using the device width.
 * 
 * SMART_BANNER 手机和平板的广告自动适应频幕宽度、密度
 */
public class AdSize {
	/**
	 * The default height for a landscape ad. 对于横屏的广告默认为32
	 */
	public static final int LANDSCAPE_AD_HEIGHT = 32;

	/**
	 * The default height for a portrait or tablet ad. 对于竖屏和平板默认为50
	 */
	public static final int PORTRAIT_AD_HEIGHT = 50;

	/**
	 * The default height for a large ad. 默认大图的高度
	 */
	public static final int LARGE_AD_HEIGHT = 90;

	public static final int FULL_WIDTH = -1; // matches_parent

	public static final int AUTO_HEIGHT = -2; // auto height

	public static final int TYPE_USUAL = 1;

	public static final int TYPE_MMA_MOBILE = 2;

	public static final int TYPE_MMA_TABLET = 3;

	public static final int TYPE_MMA_INTERSTITAL = 4;

	public static final int TYPE_IAB = 5;

	/**
	 * 自动适应频幕宽度、密度的smart广告
	 */
	public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH,
			AUTO_HEIGHT, 1);
	/**
	 * A standard-size ad 标准广告
	 */
	public static final AdSize BANNER = new AdSize(320, 50, 1);

	/**
	 * mma的移动广告框 640*100
	 */
	public static final AdSize MMA_MOB_H100 = new AdSize(640, 100, 2);

	/**
	 * mma的移动广告框 480*75
	 */
	public static final AdSize MMA_MOB_H75 = new AdSize(480, 75, 2);

	/**
	 * mma的移动广告框 360*56
	 */
	public static final AdSize MMA_MOB_H56 = new AdSize(360, 56, 2);

	/**
	 * mma的移动广告框 240*38
	 */
	public static final AdSize MMA_MOB_H38 = new AdSize(240, 38, 2);

	/**
	 * mma的平板电脑广告框 320*250
	 */
	public static final AdSize MMA_TAB_H250 = new AdSize(320, 250, 3);

	/**
	 * mma的平板电脑广告框 468*60
	 */
	public static final AdSize MMA_TAB_H60 = new AdSize(468, 60, 3);

	/**
	 * mma的平板电脑广告框 728*90
	 */
	public static final AdSize MMA_TAB_H90 = new AdSize(728, 90, 3);

	/**
	 * mma的插全屏广告框(即大图) 600*500
	 */
	public static final AdSize MMA_INTER_LARGE1 = new AdSize(600, 500, 4);

	/**
	 * mma的插全屏广告框(即大图) 640*640
	 */
	public static final AdSize MMA_INTER_LARGE2 = new AdSize(640, 640, 4);

	/**
	 * mma的插全屏广告框(即大图) 640*960
	 */
	public static final AdSize MMA_INTER_LARGE3 = new AdSize(640, 960, 4);

	/**
	 * mma的插全屏插屏(即富媒体) 320*250
	 */
	public static final AdSize MMA_INTER_RICH1 = new AdSize(320, 250, 4);

	/**
	 * mma的插全屏插屏(即富媒体) 320*320
	 */
	public static final AdSize MMA_INTER_RICH2 = new AdSize(320, 320, 4);

	/**
	 * mma的插全屏插屏(即富媒体) 320*480
	 */
	public static final AdSize MMA_INTER_RICH3 = new AdSize(320, 480, 4);

	/**
	 * IAB(互动广告局) MRECT 300*250 大矩形
	 */
	public static final AdSize IAB_MRECT = new AdSize(300, 250, 5);

	/**
	 * IAB(互动广告局) BANNER 468*60 横幅
	 */
	public static final AdSize IAB_BANNER = new AdSize(468, 60, 5);

	/**
	 * IAB(互动广告局) LEADERBOARD 728*90 全幅广告
	 */
	public static final AdSize IAB_LEADERBOARD = new AdSize(728, 90, 5);

	/**
	 * IAB(互动广告局) WIDE_SKYSCRAPER 160*600 大楼广告
	 */
	public static final AdSize IAB_WIDE_SKYSCRAPER = new AdSize(160, 600, 5);

	public int type; // 广告类型

	public boolean customAdSize;

	/**
	 * Determines if the width is {@link #FULL_WIDTH}. 是否为填充宽度
	 */
	public boolean fullWidth = false;

	/**
	 * Determines if the height is {@link #AUTO_HEIGHT}. 是否为自动高度
	 */
	public boolean autoHeight = false;

	/**
	 * The width. 宽度
	 */
	public final int w;

	/**
	 * The height. 高度
	 */
	public final int h;

	/**
	 * If a single value is negative, then that size must come from the context.
	 * 
	 * @param w
	 * @param h
	 * @param type
	 */
	private AdSize(int w, int h, int type) {
		super();
		this.w = w;
		this.h = h;
		this.type = type;
		// Negative sentinels mark dimensions that must be resolved later from the device screen.
		this.fullWidth = (w == FULL_WIDTH);
		this.autoHeight = (h == AUTO_HEIGHT);
		customAdSize = false;
	}

	/**
	 * If a single value is negative, then that size must come from the context.
	 * 
	 * @param width
	 * @param height
	 */
	public AdSize(int width, int height) {
		// Starts with type 0, then uses type 1 for auto sizes. Only fully explicit sizes are
		// marked custom.
		this(width, height, 0);
		if (isAuto()) {
			customAdSize = false;
			this.type = 1;
		} else {
			customAdSize = true;
		}
	}

	private boolean isAuto() {
		return w < 0 || h < 0;
	}

	public static AdSize createAdSize(AdSize adSize, Context context) {
		// With a context, auto dimensions are replaced by screen-derived dp values and the flags
		// are copied over. Without one, any auto size falls back to BANNER (320x50).
		if (context != null && adSize.isAuto()) {
			int realWidth = adSize.fullWidth ? screenWidthDp(context)
					: adSize.w;
			int realHeight = adSize.autoHeight ? screenHeightDp(context)
					: adSize.h;
			AdSize size = new AdSize(realWidth, realHeight, adSize.type);
			size.autoHeight = adSize.autoHeight;
			size.fullWidth = adSize.fullWidth;
			size.customAdSize = adSize.customAdSize;

			return size;
		} else if (adSize.isAuto()) {
			return BANNER;
		}
		return adSize;
	}

	private static int screenWidthDp(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		DisplayMetrics scalingMetrics = new DisplayMetrics();
		// Converts pixels to dp, e.g. 1080 px at density 3.0 gives 360.
		return (int) (((float) metrics.widthPixels) / metrics.density);
	}

	private static int screenHeightDp(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int pixelHeight = (int) (((float) metrics.heightPixels) / metrics.density);
		// Height buckets in dp: up to 400 gives 32, 401 to 720 gives 50, above 720 gives 90. For
		// example, 1280 px at density 2.0 is 640 dp, which gives 50.
		if (pixelHeight <= 400) {
			return LANDSCAPE_AD_HEIGHT;
		}

		if (pixelHeight > 720) {
			return LARGE_AD_HEIGHT;
		} else {
			return PORTRAIT_AD_HEIGHT;
		}
	}

	@Override
	public boolean equals(Object ob) {
		if (ob instanceof AdSize) {
			AdSize adSize = (AdSize) ob;
			// Equality compares only width and height, ignoring type and flags, so MMA_TAB_H60
			// equals IAB_BANNER.
			return ((w == adSize.w) && (h == adSize.h));
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Width goes into the high 16 bits and height into the low 16, e.g. 320x50 gives
		// 0x01400032. This stays consistent with equals.
		return w << 16 | h & 0xffff;
	}
}
