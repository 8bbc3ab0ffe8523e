/*
 * Computes the app's cache directory paths once, at class load, all under the external files
 * folder for this application id, and can create them all.
 */
package com.lantania.eo.utils;

import android.os.Environment;

import com.lantania.eo.BuildConfig;

import java.io.File;

/**
 * 缓存目录, 都在应用的外部 files 目录下, 以 "/" 结尾
 */
public class PathHolder {
	/**
	 * Callers append a bare file name directly, as CrashHandler does with SYSTEM + "crash.log".
	 */
	public static final String ROOT = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/Android/data/" + BuildConfig.APPLICATION_ID + "/files/";
	/** 接口返回的 json 缓存 */
	public static final String GSON_CACHE = ROOT + "gson/";
	/** 离线下载的图片 */
	public static final String IMAGE_CACHE = ROOT + "image/";
	/** 离线下载的文章 */
	public static final String POST_CACHE = ROOT + "post/";
	/** 离线下载的问答 */
	public static final String ASK_CACHE = ROOT + "ask/";
	/** ImageLoader 磁盘缓存 */
	public static final String IMAGE_LOADER_PATH = ROOT + "imageloader/";
	/** 账号等 */
	public static final String SYSTEM = ROOT + "system/";
	/** 临时文件(拍照等) */
	public static final String TEMP = ROOT + "temp/";

	public static void mkAllPath() {
		String[] paths = { GSON_CACHE, IMAGE_CACHE, POST_CACHE, ASK_CACHE,
				IMAGE_LOADER_PATH, SYSTEM, TEMP };
		for (String path : paths) {
			// mkdirs also creates missing parent folders and leaves existing directories
			// untouched.
			new File(path).mkdirs();
		}
	}
}
