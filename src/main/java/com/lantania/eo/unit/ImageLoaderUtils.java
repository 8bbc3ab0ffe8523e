/*
 * Wraps Universal Image Loader's displayImage in a few presets, all built from builder(), which
 * caches in memory and on disk and decodes as RGB_565. The variants add only one extra each:
 * clearing the view before loading, one placeholder resource for the loading, empty and failed
 * states, a completion callback, or circular cropping. The avatar methods forward unchanged to the
 * plain loaders.
 */
package com.lantania.eo.unit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载, 交给 ManagerApplication 里初始化好的 UIL ImageLoader
 */
public class ImageLoaderUtils {

	public interface BitmapListener {
		void OnComplete(Bitmap bitmap);
	}

	/**
	 * RGB_565 uses two bytes per pixel instead of four, giving up alpha for half the memory; each
	 * call starts a fresh builder, so options never carry over between presets.
	 */
	private static DisplayImageOptions.Builder builder() {
		// 显示和回调都在主线程
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.handler(new Handler(Looper.getMainLooper()));
	}

	public static void loadImageByURL(String url, ImageView iv, Context context) {
		ImageLoader.getInstance().displayImage(url, iv,
				builder().resetViewBeforeLoading(true).build());
	}

	public static void loadImageByURL(String url, ImageView iv,
			Context context, int defRes) {
		ImageLoader.getInstance().displayImage(url, iv,
				builder().showImageOnLoading(defRes).showImageForEmptyUri(defRes)
						.showImageOnFail(defRes).build());
	}

	/** 加载并显示图片, 完成后在主线程回调 listener */
	public static void loadImageByURL(final String url, final ImageView iv,
			final Context context, final BitmapListener listener) {
		// Off the main thread, the call re-posts itself to the main looper and returns, so
		// displayImage and the listener always run there.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					loadImageByURL(url, iv, context, listener);
				}
			});
			return;
		}
		ImageLoader.getInstance().displayImage(url, iv, builder().build(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// Only a successful load reaches the listener, and failures call nothing;
						// listener must be non-null, since it is called directly.
						listener.OnComplete(loadedImage);
					}
				});
	}

	public static void loadImageByURLRound(String url, ImageView iv,
			Context context) {
		ImageLoader.getInstance().displayImage(url, iv,
				builder().displayer(new CircleBitmapDisplayer()).build());
	}

	public static void loadAvatarByURL(String url, ImageView iv, Context context) {
		loadImageByURL(url, iv, context);
	}

	public static void loadAvatarByURL(String url, ImageView iv,
			Context context, int defRes) {
		loadImageByURL(url, iv, context, defRes);
	}

	public static void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}
}
