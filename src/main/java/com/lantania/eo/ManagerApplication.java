/*
 * Sets up app-wide services when the process starts and keeps the app context and logged-in
 * account in static fields for other classes. onCreate stores the context, initialises the skin
 * settings and registers a receiver for NetworkError broadcasts. It then configures the image
 * loader and crash reporting and sends a one-time ad conversion notice. When external storage is
 * mounted with enough free space, it also installs the local crash handler.
 */
package com.lantania.eo;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.bridenia.sdk.ad.factories.AdConversionFactory;
import com.bridenia.sdk.ad.open.AdConversion;
import com.lantania.eo.dao.Login_Item_Bean;
import com.lantania.eo.dao.ThreeLoginDataBean;
import com.lantania.eo.tools.NetworkErrorReceiver;
import com.lantania.eo.unit.CrashHandler;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.unit.PreferenceUtil;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.PathHolder;
import com.lantania.eo.utils.SkinBuilder;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;

public class ManagerApplication extends Application {
	/**
	 * Set in onCreate before SkinBuilder.init reads it through getContext, so that order must
	 * stay.
	 */
	public static Context mContext;
	public static ThreeLoginDataBean login;
	public static Login_Item_Bean mLogins;

	/**
	 * Loads the account from storage on the first call and caches it in mLogins; later calls
	 * return the cached bean, and a null result is retried on the next call. It is synchronized so
	 * two threads can't both load it on first use.
	 */
	public static synchronized Login_Item_Bean getAccounts(Context context) {
		if (mLogins == null) {
			mLogins = AccountUtils.getAccountReadTxt(context);
		}
		return mLogins;
	}

	public static synchronized Context getContext() {
		return mContext;
	}

	/**
	 * Returns an empty string when no account is stored.
	 */
	public static String getUserId(Context context) {
		Login_Item_Bean account = getAccounts(context);
		if (account == null) {
			return "";
		} else {
			return account.getID();
		}
	}

	/**
	 * Creates the app's directories first so the disk cache folder exists; the cache is capped at
	 * 50 * 1024 * 1024 = 52,428,800 bytes. If building it throws IOException, the loader is still
	 * initialised, just without this disk cache.
	 */
	public static void initImageLoader(Context context) {
		PathHolder.mkAllPath();
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);

		config.threadPriority(3);
		config.denyCacheImageMultipleSizesInMemory();
		config.threadPoolSize(3);
		// LIFO makes the most recently requested image load first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		LruDiskCache diskCache = null;
		try {
			diskCache = new LruDiskCache(new File(
					PathHolder.IMAGE_LOADER_PATH), new Md5FileNameGenerator(),
					50 * 1024 * 1024);
			config.diskCache(diskCache);
		} catch (IOException e) {
			e.printStackTrace();
		}

		config.memoryCache(new WeakMemoryCache());
		config.writeDebugLogs();

		ImageLoader imageloader = ImageLoader.getInstance();
		imageloader.init(config.build());
	}

	/**
	 * SDcard容量检测
	 */
	public long getSDFreeSize() {
		// 取得SD卡文件路径
		File path = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(path.getPath());
		// 获取单个数据块的大小（Byte）
		long blockSize = sf.getBlockSize();
		// 空闲的数据块的数量
		long freeBlocks = sf.getAvailableBlocks();

		// Integer division truncates to whole megabytes: 1,000 free blocks of 4,096 bytes is
		// 4,096,000 bytes, or 4,000 KB, which gives 3.
		return (freeBlocks * blockSize) / 1024 / 1024;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		NetworkErrorReceiver mNetworkErrorReceiver = NetworkErrorReceiver
				.getInstance(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("NetworkError");
		mContext = getApplicationContext();
		SkinBuilder.init(getContext());

		registerReceiver(mNetworkErrorReceiver, filter);
		String appId = "YOUR_BUGLY_APP_ID";
		/*
		 * 设置初始化参数，注意第一个参数 appId 是 App 在腾讯注册的应用标识，第三个参数设置是否使用调试模式
		 */
		initImageLoader(this.getApplicationContext());
		CrashReport.initCrashReport(getApplicationContext(), appId, true);

		// The flag is saved before the notice is sent, so the conversion is reported at most once
		// while that stored flag remains, even if the call fails.
		if (!PreferenceUtil.getInstance(this).getBoolean("AdConversion", false)) {
			PreferenceUtil.getInstance(this)
					.saveBoolean("AdConversion", true);
			AdConversion pyConversion = AdConversionFactory
					.createAdConversion(this.getApplicationContext(),
							"YOUR_PINYOU_CONVERSION_ID",
							AdConversion.ConversionType.Download, "");
			pyConversion.noticeToPinyou();
		}

		/**
		 * 注册崩溃恢复框架
		 */
		try {
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				// Because of the truncation this needs at least 2 MB free; the surrounding try
				// keeps a storage error from stopping startup.
				if (getSDFreeSize() > 1) {
					/**
					 * 开启CrashHandler
					 */
					CrashHandler crashHandler = CrashHandler.getInstance();
					crashHandler.init();
					PLog.e("-----------------------crashHandler.init();");
				} else {
					Log.e("BUGTest", "SD卡内存不足");
				}
			} else {
				Log.e("BUGTest", "没有SD卡");
			}
		} catch (Exception e) {
			Log.e("BUGTest", " 注册crashHandler  失败");
		}
	}

	public void exit() {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
		System.gc();
		System.gc();
	}

	/**
	 * Clears cached images from memory at every trim level.
	 */
	@Override
	public void onTrimMemory(int level) {

		super.onTrimMemory(level);
		ImageLoaderUtils.clearMemoryCache();
	}

}
