package com.bridenia.sdk.ad.open;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bridenia.sdk.ad.internal.AdLoader;

/**
 * 
 * 广告容器
 * <code>
 * 
 * &lt;com.bridenia.sdk.ad.open.AdView mma:adUnitId="YOUR_AD_UNIT_ID" android:id="@+id/adView" android:layout_width="fill_parent" android:layout_height="wrap_content" android:layout_gravity="bottom|center" /&gt;
 * 
 * </code>
 */
public class AdView extends FrameLayout {

	public String type;
	public String adUnitid;
	public int bgColor;
	public int refreshTimeCell;
	public AdSize size;
	public String CLICK_URL_UNESC;
	public boolean isBootScreen;
	public boolean noCloser;
	public boolean isReturnBitmap;
	public boolean isReturnCreativeUri;
	public boolean closeAd;
	private AdLoader adEngine;
	private Context context;

	/**
	 * This constructor creates no AdLoader, so loadAd and the getters only log and return.
	 */
	public AdView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 获取广告创意文件Uri,需提前将 isReturnCreativeUri 设为 true
	 * 
	 * @return
	 */
	public String getCreativeUri(){
		// Each getter returns null unless its flag was set beforehand. Exceptions, including a
		// missing engine, are logged and swallowed.
		try{
		if (isReturnCreativeUri) {
			return this.adEngine.getImageUrl();
		}
		}catch(Exception ee){
			Log.d(getVersion(), "E in getCreativeUri()");
		}
		return null;
	}

	/**
	 * 获取广告图片,需提前将 isReturnBitmap 设为 true
	 * 
	 * @return
	 */
	public Bitmap getBitmap() {
		try {
			if (isReturnBitmap) {
				return this.adEngine.getCachedBitmap();
			}
		}catch(Exception ee){
			Log.d(getVersion(), "E in getBitmap()");
		}
		return null;
	}

	/**
	 * 获取首页动态图, 需提前将 isBootScreen 设为 true
	 * 
	 * @return
	 */
	public Bitmap getBootScreenDrawable() {
		try {
			if (isBootScreen) {
				// Reads the same bitmap source as getBitmap, but gated by isBootScreen instead.
				return this.adEngine.getCachedBitmap();
			}
		}catch(Exception ee){
			Log.d(getVersion(), "E in getBootScreenDrawable()");
		}
		return null;
	}

	/**
	 * 落地页
	 * 
	 * @return
	 */
	public String getLandPageUri() {
		try {
			if (isBootScreen || isReturnBitmap || isReturnCreativeUri) {
				return this.adEngine.getLinkUrl();
			}
		}catch(Exception ee){
			Log.d(getVersion(), "E in getLandPageUri()");
		}
		return null;
	}

	/**
	 * 版本号
	 * 
	 * @return
	 */
	public static String getVersion() {
		return "PYSDK_V1.6";
	}

	/**
	 * Creates an ad view and does initialization
	 * 
	 * @param context
	 *            the context.
	 * @param attr
	 *            the attributes from the layout xml.
	 */
	public AdView(Context context, AttributeSet attr) {
		super(context, attr);
		try {
			this.context = context;
			// When built from XML, adUnitid and size are left unset here.
			this.adEngine = new AdLoader(context, this);
		} catch (Exception e) {
			Log.d(getVersion(), "E in init AdView 1");
		}
	}

	/**
	 * Create an ad 创建广告
	 *
	 * @param activity
	 *            the activity.
	 * @param adUnitId
	 *            the id of the ad unit.
	 */
	public AdView(Activity activity, String adUnitId) {
		// SMART_BANNER is resolved against the application context at construction, so size holds
		// concrete dp values.
		this(activity, adUnitId, 0, AdSize.createAdSize(AdSize.SMART_BANNER, activity.getApplicationContext()));
	}

	/**
	 * Create an ad 创建广告
	 *
	 * @param activity
	 *            the activity.
	 * @param adUnitId
	 *            the id of the ad unit.
	 * @param bgColor
	 *            背景色，默认 0
	 */
	public AdView(Activity activity, String adUnitId, int bgColor) {
		this(activity, adUnitId, bgColor, AdSize.createAdSize(AdSize.SMART_BANNER, activity.getApplicationContext()));
	}

	/**
	 * Create an ad 创建广告
	 *
	 * @param activity
	 *            the activity.
	 * @param adUnitid
	 *            the id of the ad unit.
	 * @param bgColor
	 *            背景色
	 * @param size
	 *            the ad size.
	 */
	public AdView(Activity activity, String adUnitid, int bgColor, AdSize size) {
		// Stores the application context, not the Activity, for the loader and the view.
		this(activity.getApplicationContext());
		try {
			this.adUnitid = adUnitid;
			this.bgColor = bgColor;
			this.size = size;
			this.adEngine = new AdLoader(context, this);
			this.closeAd = true;
			this.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		} catch (Exception e) {
			Log.d(getVersion(), "E in init AdView 2");
		}
	}

	/**
	 * 设置广告监听器
	 * @param listener
	 */
	public void setAdsPinyouListener(AdsPinyouListener listener){
		this.adsPinyouListener = listener;
	}
	
	/**
	 * Creates an ad view.
	 * 
	 * @param activity
	 *            the activity .
	 * @param adUnitId
	 *            the id of the ad unit.
	 * @param size
	 *            you can be specify size.
	 */
	public AdView(Activity activity, String adUnitId, AdSize size) {
		this(activity, adUnitId, 0, size);
	}

	/**
	 * 监听器
	 */
	public AdsPinyouListener adsPinyouListener;

	/**
	 * Used to load an ad.
	 */
	public void loadAd() {
		try {
			this.adEngine.loadAd();
		}catch(Exception e){
			Log.d(getVersion(), "Exception");
			Log.d(getVersion(), "E in loadAd()");
		}
	}

	/**
	 * 释放资源
	 */
	public void destroy() {
		// After destroy, adEngine is null, so later loadAd or getter calls only log.
		if (this.adEngine != null) {
			this.adEngine.release();
		}
		if (context != null) {
			context = null;
		}
		refreshTimeCell = 0;
		adUnitid = null;
		adEngine = null;
	}

}
