/*
 * Loads one ad into an AdView and handles its display, clicks, closing and impression tracking.
 * loadAd may first show a boot-screen creative cached on disk. Then, when a network is up, it
 * starts a BidRequester that is handed responseHandler. That handler does one of three things:
 * downloads an image on ImageDownloadThread (finished in imageHandler), renders HTML through
 * showHtmlAd, or only records URLs for the host to pull with getImageUrl and getCachedBitmap.
 * linkUrl, imageUrl, cachedBitmap and adResponse are shared between background threads and the
 * handlers. The no-argument Handler fields bind to the looper of the constructing thread, so the
 * loader must be built on a looper thread such as the main thread.
 */
package com.bridenia.sdk.ad.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridenia.sdk.ad.factories.HttpClientFactory;
import com.bridenia.sdk.ad.open.AdView;
import com.bridenia.sdk.ad.support.CreativeFileCache;
import com.bridenia.sdk.ad.support.DpConverter;
import com.bridenia.sdk.ad.support.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.util.EntityUtils;

@SuppressLint("HandlerLeak")
public final class AdLoader {
	/**
	 * Variables
	 */
	private Context context;// 广告视图上下文

	/**
	 * Public and nulled by release, so every later handler, listener or thread that touches it
	 * needs release not to have run yet.
	 */
	public AdView adView;// 广告视图

	private CreativeFileCache fileCache;// 创意缓存

	/**
	 * Static, so one pool of seven threads is shared by every loader in the process.
	 */
	private static ExecutorService downloadPool = Executors
			.newFixedThreadPool(7);// 线程池

	/**
	 * Last response accepted by responseHandler; the tracking URLs fired by getImageUrl and
	 * getCachedBitmap come from here.
	 */
	public AdResponse adResponse;

	/**
	 * Read by clickListener on each tap; loadAd clears it, so a tap before a new response arrives
	 * finds null and does nothing.
	 */
	private String linkUrl = null;// 点击链接

	private String imageUrl = null;// 创意图片url

	/**
	 * Written from ImageDownloadThread before it posts to imageHandler, so the bitmap is in place
	 * when onAdLoaded reaches the host.
	 */
	Bitmap cachedBitmap = null;

	// 关闭按钮宽高度，单位dp
	public static int closeButtonSize = 25;

	// 按钮黑白渐变矩阵
	public static final float darkenMatrix[] = new float[] { 2, 0, 0, 0, 2,
			0, 2, 0, 0, 2, 0, 0, 2, 0, 2, 0, 0, 0, 1, 0 };
	/**
	 * Applied to the close button's background on press or focus by touchListener and
	 * focusListener.
	 */
	public static final float highlightMatrix[] = new float[] { 2, 0, 0, 0, 2,
			0, 2, 0, 0, 2, 0, 0, 2, 0, 2, 0, 0, 0, 1, 0 };
	/**
	 * Applied on release or loss of focus to restore the close button's background.
	 */
	public static final float normalMatrix[] = new float[] { 1, 0, 0, 0, 0, 0,
			1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

	/**
	 * 输出广告视图信息
	 */
	private Handler logHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Logs the view's description for any message it receives, whatever the message holds.
			Log.d("PYSDK_V1.6", adView.toString());
		}
	};

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param adView
	 */
	public AdLoader(Context context, AdView adView) {
		this.context = context;
		this.adView = adView;
		// Disk cache used for the boot-screen bitmap, the serialized response and the offline
		// tracking queue.
		this.fileCache = new CreativeFileCache(context);

		// 广告位信息未上报时，新开线程异步记录并上报
		if (!AdUnitUtils.isReported(this.adView.adUnitid)) {
			// Recording and reporting run on a plain thread so the constructor does not block;
			// this is skipped whenever AdUnitUtils.isReported already returns true for the unit.
			new Thread() {
				public void run() {
					// 记录广告位信息
					AdInfoReporter adInfoReporter = new AdInfoReporter();
					adInfoReporter.record(context, "PYSDK_V1.6", adView.adUnitid);
					// 上报广告位信息
					AdUnitUtils.report(context, adView.adUnitid);
				}
			}.start();
		}
	}

	/**
	 * 返回点击链接
	 * 
	 * @return
	 */
	public final String getLinkUrl() {
		return linkUrl;
	}

	/**
	 * 返回当前创意图片
	 * 
	 * @return
	 */
	public final String getImageUrl() {
		// Each call with a non-null URL in URI mode starts a new TrackingThread, so calling it
		// twice sends the impression twice.
		if (adView.isReturnCreativeUri && imageUrl != null) {
			new TrackingThread(adResponse.trackingUrls).start();
		}
		return imageUrl;
	}

	/**
	 * 拼接以广告位ID为前缀的偏好键
	 * 
	 * @return
	 */
	private String buildPrefKey(String s) {
		// Keys are scoped per ad unit, for example unit "abc" and "frequency" give "abc_frequency"
		// in the "py_pref" preferences.
		return new StringBuilder(String.valueOf(adView.adUnitid)).append("_")
				.append(s).toString();
	}

	/**
	 * 返回缓存的当前创意图片
	 * 
	 * @return
	 */
	public final Bitmap getCachedBitmap() {
		// Like getImageUrl, every qualifying call fires the tracking URLs again; the adResponse
		// check keeps a cached boot bitmap with no live response from throwing here.
		if (adView.isReturnBitmap && cachedBitmap != null && adResponse != null) {
			new TrackingThread(adResponse.trackingUrls).start();
		}
		return cachedBitmap;
	}

	@SuppressLint("NewApi")
	public final void loadAd() {
		try {
			// Clears results of the previous load so the getters and the click listener never mix
			// old and new creatives.
			linkUrl = null;
			imageUrl = null;
			cachedBitmap = null;// 清空

			// Without a unit id nothing is loaded and no listener callback is made.
			if (StringUtils2.isEmpty(adView.adUnitid)) {
				Log.d("PYSDK_V1.6", "Can't load an ad in this ad view because the ad unit ID is illegal.");
				return;
			}

			// 如果是开机屏，先加载小图缓存
			if (adView.isBootScreen) {
				// 读服务器返回的广告响应对象
				AdResponse response = readCachedResponse(adView.adUnitid);
				// 读取缓存的创意图
				String name = new StringBuilder(String.valueOf(adView.adUnitid))
						.append("_").append("bitmap.png").toString();
				// For unit "abc" the cached creative is looked up as "abc_bitmap.png".
				File f = fileCache.getFile(name);
				Bitmap b = null;
				if (f != null && f.exists()) {
					String filePath = f.getAbsolutePath();
					b = BitmapFactory.decodeFile(filePath);
				}

				// 显示该广告
				if (response != null && b != null) {
					SharedPreferences pref = context.getSharedPreferences(
							"py_pref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					// A missing counter counts as 2 here, while responseHandler treats a missing
					// counter as 0.
					int remain = 2;
					if (pref.contains(buildPrefKey("frequency"))) {
						remain = pref.getInt(buildPrefKey("frequency"), 2);
					}

					// Trace: the counter starts at 2, so the cached ad shows and 1 is stored; next
					// boot shows and stores 0; the boot after that calls onAdShowFailed until a
					// new download resets the counter.
					if (remain > 0) {
						// 设置该广告为缓存加载的广告
						cachedBitmap = b;
						linkUrl = response.linkUrl;
						// 更改下一次开启广告剩余的广告展现次数
						remain--;
						editor.putInt(buildPrefKey("frequency"), remain);
						// apply writes asynchronously, so the decrement is in memory at once but
						// may reach disk later.
						editor.apply();

						// Online, the impression is sent now; offline, the URLs are queued in the
						// file cache under "trackingQueue" and a CacheCleaner is created.
						if (this.isNetworkAvailable()) {
							// 立即发起展现监测
							new TrackingThread(response.trackingUrls).start();
						} else {// 断网，将该广告存入待监测队列，并清理缓存
							// 监测请求入队列
							fileCache.enqueueTrackingRequests("trackingQueue",response.trackingUrls);
							// 清理缓存
							new CacheCleaner(context);
						}
					} else {
						// Both failure branches only notify the listener; the method still goes on
						// to request a fresh ad below.
						if (adView.adsPinyouListener != null) {
							// 广告加载错误
							adView.adsPinyouListener.onAdShowFailed();
						}
					}
				} else {// 缓存中无广告信息
					if (adView.adsPinyouListener != null) {
						// 广告加载错误
						adView.adsPinyouListener.onAdShowFailed();
					}
				}
			}

			// Boot-screen loads fall through to here too, so a new bid is still made after the
			// cached ad is shown.
			if (!this.isNetworkAvailable()) {
				Log.d("PYSDK_V1.6", "Can't load an ad because there is no network connectivity.");
				return;
			}

			// Request work is delegated; results reach this loader only as messages on
			// responseHandler.
			new BidRequester(this, responseHandler);
		} catch (Exception e) {
			// Any exception here is only logged, with no listener callback.
			Log.d("PYSDK_V1.6", "E in imp.loadAd()");
		}
	}

	/**
	 * 读取上次展示过且服务器返回的广告
	 * 
	 * @return
	 */
	private AdResponse readCachedResponse(String adUnitid) {
		AdResponse response = null;
		// The response is stored under the bare ad unit id, unlike the bitmap, which uses the
		// "_bitmap.png" suffix.
		File responseFile = fileCache.getFile(adUnitid);

		if (responseFile != null) {
			try {
				InputStream inputStream = new FileInputStream(responseFile);
				ObjectInputStream objInputStream = new ObjectInputStream(
						inputStream);
				// Any read or cast failure leaves the result null, which loadAd treats as no
				// cached ad.
				response = (AdResponse) objInputStream.readObject();
			} catch (StreamCorruptedException e) {
				response = null;
			} catch (FileNotFoundException e) {
				response = null;
			} catch (IOException e) {
				response = null;
			} catch (ClassNotFoundException e) {
			} catch (Exception e) {
				response = null;
			}
		}

		return response;
	}

	/**
	 * 在网页返回代码中用正则表达式查找<img>包含的网图URL
	 * 
	 * @return
	 */
	private static List<String> extractImgTags(String s) {
		// 找<img>
		String regex = "<img.*src=(.*?)[^>]*?>";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(s);

		List<String> tags = new ArrayList<String>();
		while (matcher.find()) {
			tags.add(matcher.group());
		}
		return tags;
	}

	/**
	 * 在一堆<img>中找URL
	 * 
	 * @return
	 */
	private static List<String> extractImageUrls(List<String> tags) {
		List<String> urls = new ArrayList<String>();

		// 遍历image tag
		for (String tag : tags) {
			// 找http:
			String regex2 = "https?:\"?(.*?)(\"|>|\\s+)";
			Pattern pattern2 = Pattern.compile(regex2);
			Matcher matcher2 = pattern2.matcher(tag);

			while (matcher2.find()) {
				urls.add(matcher2.group().substring(0,
						matcher2.group().length() - 1));
			}
		}// 整理好了创意访问URL

		return urls;
	}

	/**
	 * 在网页返回代码中用正则表达式查找<a>包含的链接地址
	 * 
	 * @return
	 */
	private static List<String> extractAnchorTags(String s) {
		// 找<a>
		String regex = "<a.*href=(.*?)[^>]*?>";
		// Same approach as extractImgTags, keyed on href inside a tags.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(s);

		List<String> tags = new ArrayList<String>();
		while (matcher.find()) {
			tags.add(matcher.group());
		}
		return tags;
	}

	/**
	 * 在一堆<a>中找链接地址
	 * 
	 * @return
	 */
	private static List<String> extractLinkUrls(List<String> tags) {
		List<String> urls = new ArrayList<String>();

		// 遍历a tag
		for (String tag : tags) {

			// 找http:
			String regex2 = "https?:\"?(.*?)(\"|>|\\s+)";
			// Same URL pattern and last-character trim as extractImageUrls.
			Pattern pattern2 = Pattern.compile(regex2);
			Matcher matcher2 = pattern2.matcher(tag);

			while (matcher2.find()) {
				urls.add(matcher2.group().substring(0,
						matcher2.group().length() - 1));
			}
		}

		return urls;
	}

	/**
	 * 处理服务器返回的广告信息
	 */
	private Handler responseHandler = new Handler() {
		// Runs on the loader's looper; a null message or null obj is ignored without any callback.
		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}
			try {
				// 读服务器发回的广告信息
				Object response = msg.obj;
				if (response == null)
					return;
				// A non-AdResponse obj throws ClassCastException here, which the catch below only
				// logs.
				adResponse = (AdResponse) response;
				// 将正确读到的response，如果是开机屏时
				if (adView.isBootScreen) {
					// 取得开机屏偏好
					SharedPreferences pref = context.getSharedPreferences(
							"py_pref", Context.MODE_PRIVATE);
					// 开机屏创意图片url
					StringBuilder bootImgUrlSB = new StringBuilder();
					StringBuilder bootLinkUrlSB = new StringBuilder();

					// 判断是短响应还是长响应
					if (adResponse != null && adResponse.imageUrl == null) {
						// A null imageUrl means the creative is HTML, so the first image URL in
						// the markup is taken.
						List<String> tags = extractImgTags(adResponse.html);
						if (!tags.isEmpty()) {
							List<String> urls = extractImageUrls(tags);
							bootImgUrlSB.append(urls.isEmpty() ? "" : urls
									.get(0));
						}

						// openInSafari defaults to true, so link URLs are pulled from the markup
						// only when the host stored false for this unit.
						if (!Boolean.valueOf(pref.getBoolean(
								buildPrefKey("openInSafari"), true))) {
							List<String> atags = extractAnchorTags(adResponse.html);
							if (!atags.isEmpty()) {
								List<String> aurls = extractLinkUrls(atags);
								bootLinkUrlSB.append(aurls.isEmpty() ? ""
										: aurls.get(0));
								linkUrl = bootLinkUrlSB.toString();
							}
						}
					} else {
						// Responses that carry imageUrl use imageUrl and linkUrl directly, without
						// parsing.
						bootImgUrlSB.append(adResponse.imageUrl);
						linkUrl = adResponse.linkUrl;
					}

					// 读取上次展示过且服务器返回的广告
					AdResponse pastResponse = readCachedResponse(adView.adUnitid);
					SharedPreferences.Editor editor = pref.edit();
					// Here a missing counter counts as 0, so a first boot-screen response always
					// takes the download branch.
					int remain = 0;

					// 下一次开屏时可供加载该广告次数剩余
					remain = pref.contains(buildPrefKey("frequency")) ? pref
							.getInt(buildPrefKey("frequency"), 2) : 0;

					// The download is skipped only when showings remain and the cached response
					// already points at the same image, so an unchanged creative is not fetched
					// again.
					if (remain > 0
							&& pastResponse != null
							&& pastResponse.imageUrl != null
							&& pastResponse.imageUrl.equals(bootImgUrlSB.toString())) {
						// 已经存有了本次下载起始的广告，取消下载
						Log.d("PYSDK_V1.6", "cached Image exist,no need to cache new");
					} else {
						// With no image URL found, nothing is downloaded and the counter is left
						// as it was.
						if (bootImgUrlSB.length() > 0) {
							adResponse.imageUrl = bootImgUrlSB.toString();
							adResponse.imageUrl = adResponse.imageUrl;
							// 缓存开机屏小图
							new ImageDownloadThread(bootImgUrlSB.toString(),
									AdLoader.this).start();
							// Each newly downloaded creative resets the remaining showings to
							// initFrequency, 2 when unset.
							int initFrequency = pref.getInt(
									buildPrefKey("initFrequency"), 2);
							// 用开机屏初始频次设置当前剩余开机屏次数
							editor.putInt(buildPrefKey("frequency"),
									initFrequency);
							editor.apply();
						}
					}
				} else {// 不是开机屏时
					// 图片类
					if (StringUtils2.isNotEmpty(adResponse.imageUrl)) {
						// 取图片地址
						imageUrl = adResponse.imageUrl;
						// Image ads take the plain path: download, then display in imageHandler.
						linkUrl = adResponse.linkUrl;
						startImageDownload();
					}
					// html类
					else if (StringUtils2.isNotEmpty(adResponse.html)) {
						// 如果要返回图片或图片url
						if (adView.isReturnBitmap || adView.isReturnCreativeUri) {
							// 创意图片url
							StringBuilder bootImgUrlSB = new StringBuilder();
							StringBuilder bootLinkUrlSB = new StringBuilder();

							// 判断是短响应还是长响应
							if (adResponse != null && adResponse.imageUrl == null) {
								List<String> tags = extractImgTags(adResponse.html);
								if (!tags.isEmpty()) {
									List<String> urls = extractImageUrls(tags);
									bootImgUrlSB.append(urls.isEmpty() ? ""
											: urls.get(0));
								}

								// Same extraction as the boot-screen branch, used when the host
								// wants the creative itself rather than a rendered ad.
								if (!Boolean.valueOf(context.getSharedPreferences(
												"py_pref", Context.MODE_PRIVATE)
												.getBoolean(buildPrefKey("openInSafari"), true))) {
									List<String> atags = extractAnchorTags(adResponse.html);
									if (!atags.isEmpty()) {
										List<String> aurls = extractLinkUrls(atags);
										bootLinkUrlSB.append(aurls.isEmpty() ? ""
												: aurls.get(0));
										linkUrl = bootLinkUrlSB.toString();
									}
								}
							}

							// If no image URL could be extracted, this branch ends with no
							// listener callback.
							if (bootImgUrlSB.length() > 0) {
								adResponse.imageUrl = bootImgUrlSB.toString();
								// 如果是加载图片
								if (adView.isReturnBitmap) {
									// onAdLoaded comes from imageHandler once the download
									// finishes.
									new ImageDownloadThread(adResponse.imageUrl,
											AdLoader.this).start();
								}

								// 如果是返回图片url
								else if (adView.isReturnCreativeUri) {
									// No download and no tracking here; the impression is sent
									// when the host calls getImageUrl.
									imageUrl = adResponse.imageUrl;
									// 回调AdListener
									if (adView.adsPinyouListener == null) {
										return;
									} else {
										adView.adsPinyouListener.onAdLoaded();
										return;
									}
								}
							}
						}
						// 直接显示在adView中
						else {
							// 取宽高的
							int width = Integer.valueOf(adResponse.width);
							// Parsed only for its check: a non-numeric height throws
							// NumberFormatException, which aborts display and is logged below.
							Integer.valueOf(adResponse.height).intValue();

							// 发起曝光监测
							new TrackingThread(adResponse.trackingUrls).start();

							// With width "320" and height "50", "width:320px" becomes "width:100%"
							// and "height:50px" becomes "height:100%", so the creative fills the
							// WebView.
							String ad = adResponse.html.replace("width:" + adResponse.width + "px",
									"width:100%").replace("height:" + adResponse.height + "px", "height:100%");

							// The parsed width is later used to place the close button.
							showHtmlAd(ad, width);

							// 回调AdListener
							if (adView.adsPinyouListener == null) {
								return;
							} else {
								adView.adsPinyouListener.onAdLoaded();
								return;
							}
						}
					}// 请求无广告
					else if (adView.adsPinyouListener != null) {
						// 广告加载错误
						adView.adsPinyouListener.onAdShowFailed();
					}
				}
			} catch (Exception e) {
				// Every failure in this handler is logged only; the listener hears nothing.
				Log.d("PYSDK_V1.6", "E in responseHandler");
			}
		}

	};

	/**
	 * 开启图片下载线程
	 */
	public final void startImageDownload() {
		// 下载创意图片
		new ImageDownloadThread(imageUrl, this).start();
	}

	/**
	 * Fetches one image URL on its own thread and hands the decoded bitmap to imageHandler; both
	 * call sites pass AdLoader.this as owner.
	 */
	private final class ImageDownloadThread extends Thread {
		private String imageUrl;

		private AdLoader owner;

		public ImageDownloadThread(String url, AdLoader owner) {
			imageUrl = url;
			this.owner = owner;
		}

		public final void run() {
			try {
				URL myFileUrl = new URL(imageUrl);
				HttpURLConnection conn = (HttpURLConnection) myFileUrl
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				conn.setConnectTimeout(2000);
				InputStream is = conn.getInputStream();
				// 从网络返回的图片
				Bitmap origBitmap = BitmapFactory.decodeStream(is);
				is.close();
				// 图片的宽高
				int w = origBitmap.getWidth();
				int h = origBitmap.getHeight();
				int wp = w;
				int hp = h;
				Log.d("PYSDK_V1.6", "newImgWidth" + wp);
				Log.d("PYSDK_V1.6", "newImgHeight" + hp);

				Message imgDownMsg = imageHandler.obtainMessage();
				imgDownMsg.obj = origBitmap;
				imgDownMsg.arg1 = wp;
				imgDownMsg.arg2 = hp;
				// Boot-screen images are persisted together with the response, keyed by the ad
				// unit id that readCachedResponse also uses, for use on a later launch.
				if (owner.adView.isBootScreen) {
					owner.fileCache.saveBitmap(adView.adUnitid, origBitmap);
					owner.fileCache.saveObject(adView.adUnitid, adResponse);
					// 设置广告关联的cachedBitmap
					owner.cachedBitmap = origBitmap;
				} else if (owner.adView.isReturnBitmap) {
					// 设置广告关联的cachedBitmap
					owner.cachedBitmap = origBitmap;
				}
				// Posted last so cachedBitmap and the cache files are written before the UI thread
				// reacts.
				imageHandler.sendMessage(imgDownMsg);
			} catch (Exception e) {
				Log.d("PYSDK_V1.6", "E in DownloadPicThread");
				return;
			}
		}
	}

	/**
	 * deal with image download complete
	 */
	private Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Runs on the loader's looper with the bitmap from ImageDownloadThread.
				if (msg.obj != null && msg.obj instanceof Bitmap) {
					Bitmap bitmap = (Bitmap) msg.obj;
					// 开机屏和返回位图时不在adView中显示
					if (!adView.isBootScreen && !adView.isReturnBitmap) {
						ImageView ivContent = new ImageView(context);

						Log.d("PYSDK_V1.6", "av.size.h:" + adView.size.h);

						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

						lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
						ivContent.setLayoutParams(lp);

						ivContent.setScaleType(ImageView.ScaleType.FIT_CENTER);

						// Taps open linkUrl through clickListener.
						ivContent.setOnClickListener(clickListener);

						// 实现动画自显式
						AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f); // 新建一个alpha动画
						anim.setDuration(1000); // 设置持续时间
						ivContent.startAnimation(anim);

						ivContent.setImageBitmap(bitmap);
						if (adView.bgColor != 0) {
							ivContent.setBackgroundColor(adView.bgColor);
						}

						// The image is added before the close button, so the button is drawn on
						// top.
						adView.addView(ivContent);

						if (!adView.noCloser) {
							// -1 is passed as the ad width, which addCloseButton uses in its
							// left-offset formula.
							addCloseButton(-1);
						}
					}
				}

				// 回调AdListener
				if (adView.adsPinyouListener != null) {
					// Reached for every bitmap message, so boot-screen and bitmap-returning hosts
					// are told the load finished too.
					adView.adsPinyouListener.onAdLoaded();
				}

			} catch (Exception e) {
				Log.d("PYSDK_V1.6", "E in imp.handler");
			}
		}
	};

	/**
	 * 点击事件监听器，没做有效性检查
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();

			try {
				// The scheme picks the intent; a null linkUrl throws here and the catch swallows
				// it, so the tap does nothing.
				if (linkUrl.startsWith("http://")
						|| linkUrl.startsWith("https://")
						|| linkUrl.startsWith("geo:")) {
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(linkUrl));
				} else if (linkUrl.startsWith("smsto:")) {
					int index = linkUrl.indexOf("://");
					String smsAddress = linkUrl.substring(0, index);
					String smsContent = linkUrl.substring(index + 3);
					intent.setAction(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse(smsAddress));
					intent.putExtra("sms_body", smsContent);
				} else if (linkUrl.startsWith("tel:")) {
					// ACTION_CALL needs the CALL_PHONE permission; without it startActivity throws
					// and the catch swallows it.
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse(linkUrl));
				} else if (linkUrl.startsWith("mailto:")) {
					intent.setAction(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse(linkUrl));
				}

				// 在Activity之外启动新的activity，必须加flag_activity_new_task
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// 打开活动
				context.startActivity(intent);
			} catch (Exception e) {
				// 出什么异常也不处理了
			}
		}
	};

	/**
	 * 监测线程
	 * 
	 */
	public final class TrackingThread extends Thread {
		/**
		 * Impression URLs; a null list throws on iteration and is only logged.
		 */
		private List<String> urls;

		public TrackingThread(List<String> urls) {
			this.urls = urls;
		}

		public final void run() {
			HttpClient client = null;
			try {
				// A fresh client per thread, shut down in finally.
				client = HttpClientFactory.create(600000);
				for (String url : urls) {
					// 只对http、ftp、https协议的监测URL发起请求
					if (url.startsWith("http://") || url.startsWith("ftp://")
							|| url.startsWith("https://")) {
						// URLs with any other scheme are silently skipped.
						HttpGet get = new HttpGet(url);

						// 发请求，返回httpresponse
						HttpResponse response = client.execute(get);
						if (response != null) {
							// Reading the body completes the exchange before the next URL is sent
							// on the same client.
							if ((response.getEntity().getContentLength() > 0)) {
								EntityUtils.toString(response.getEntity());
							}
						}
					}
				}
			} catch (ClientProtocolException e) {
				// Any failure stops the loop, so the URLs after the failing one are not sent.
				Log.d("PYSDK_V1.6", "ClientProtocolException");
			} catch (IOException e) {
				Log.d("PYSDK_V1.6", "IOException");
			} catch (Exception e) {
				Log.d("PYSDK_V1.6", "E in TrackingThread");

			} finally// 防止内存泄露
			{
				// Runs on success and failure alike, releasing the client's connections.
				if (client != null) {
					ClientConnectionManager connectionManager = client.getConnectionManager();
					if (connectionManager != null) {
						connectionManager.shutdown();
					}
				}
			}
		}
	}

	/**
	 * 显示HTML代码的广告
	 * 
	 * @param status
	 *            广告HTML代码
	 * @param width
	 *            广告宽度
	 */
	public void showHtmlAd(String status, int width) {
		// Renders HTML in a new WebView filling the ad view, routes link clicks out of it, then
		// adds the close button sized from width.
		WebView wvContent = new AdWebView(context);
		WebSettings settings = wvContent.getSettings();
		settings.setJavaScriptEnabled(true);

		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(false);

		WebViewClient wvc = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent();
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					url = "http://" + url;
				}
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(url);

				Boolean openInSafari = context.getSharedPreferences("py_pref",
						Context.MODE_PRIVATE).getBoolean(
						buildPrefKey("openInSafari"), true);

				// 在外部浏览器打开
				if (openInSafari) {
					// Every branch returns true, so the WebView never follows a link itself.
					intent.setData(uri);
					// 在Activity之外启动新的activity，必须加flag_activity_new_task
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					context.startActivity(intent);
					return true;
				} else {
					// app回调
					if (adView.adsPinyouListener != null) {
						// A true return from the listener means the app opened the link itself; a
						// false return makes the SDK open it externally.
						if (!adView.adsPinyouListener.onAdOpenInBrowser(url)) {
							intent.setData(uri);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							context.startActivity(intent);
							return true;
						} else// app已处理外跳
						{
							// 此时交给app处理，不再另行跳转
							return true;
						}
					}

					// app没有实现该接口，SDK默认处理
					else {
						intent.setData(uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						context.startActivity(intent);
						return true;
					}
				}
			}
		};

		wvContent.setWebViewClient(wvc);

		// 点击宏替换
		String ad = "";
		// The macro is always replaced, with the view's click URL or with an empty string.
		if (adView.CLICK_URL_UNESC != null && adView.CLICK_URL_UNESC.length() > 0) {
			ad = status.replaceAll("%%CLICK_URL_UNESC%%", adView.CLICK_URL_UNESC);
		}
		else
		{
			ad = status.replaceAll("%%CLICK_URL_UNESC%%", "");
		}

		context.getResources().getDisplayMetrics();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		wvContent.setLayoutParams(lp);

		// The wrapper removes body margins, fixes the viewport scale and centers the creative.
		wvContent.loadDataWithBaseURL(
				null,
				"<style>html,body{margin:0 auto;}</style><head><meta name=\"viewport\" "
						+ "content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\" /></head><body><div >"
						+ "<center>" + ad + "</center></div></body>"
						, "text/html", "utf-8", null);

		AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f); // 新建一个alpha动画
		anim.setDuration(1000); // 设置持续时间
		wvContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// 按下时回调点击
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// onAdClicked fires on every press, whether or not a link is then followed.
					if (adView.adsPinyouListener != null) {
						adView.adsPinyouListener.onAdClicked();
					}
				}
				
				// 拦截滑动事件
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Move events are consumed so the page cannot scroll; other events return
					// false and reach the WebView normally.
					return true;
				}
				return false;
			}
		});

		// 实现动画显式
		wvContent.startAnimation(anim);
		// The WebView goes in before the close button, so the button stays on top.
		adView.addView(wvContent);

		// 展现结束才给出close button
		if (!adView.noCloser) {
			// Added only after the WebView so it sits above the content.
			addCloseButton(width);
		}
	}

	private void addCloseButton(int w) {
		// Places a translucent backdrop and a close button at the same spot near the top right of
		// the ad view.
		float density = context.getResources().getDisplayMetrics().density;
		// 动态加载关闭按钮
		ViewGroup.MarginLayoutParams btnParams = new ViewGroup.MarginLayoutParams(
				DpConverter.dip2px(context, closeButtonSize),
				DpConverter.dip2px(context, closeButtonSize));
		int marginLeft = 0;

		int marginTop = 0;

		// 居中非全屏广告尺寸小于ad view尺寸的情况单独计算间距
		int adsLeft = 0;
		// Trace: view width 1080 px, density 3, ad width 320 gives (1080 - 960) / 2 = 60, which is
		// passed to dip2px as the offset.
		if (adView.size.w > 0 && w < adView.getWidth()) {
			adsLeft = DpConverter.dip2px(context, (adView.getWidth() - density * w) / 2.0f);
		}

		marginLeft += adsLeft;
		// closeButtonSize is subtracted as a raw number, so a size.h of 50 gives a top margin of
		// 25.
		marginTop = adView.size.h - closeButtonSize;
		marginLeft += 10;

		// The offset goes into the right margin, because the button is aligned to the parent's
		// right edge.
		btnParams.setMargins(0, marginTop, marginLeft, 0);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				btnParams);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// Semi-transparent black backdrop behind the button, at alpha 50 of 255.
		RoundAngleImageView imgButtonClose = new RoundAngleImageView(context);
		int bgColor = android.graphics.Color.BLACK;
		imgButtonClose.setBackgroundColor(bgColor);
		imgButtonClose.getBackground().setAlpha(50);
		imgButtonClose.setLayoutParams(layoutParams);

		adView.addView(imgButtonClose);

		Button btnClose = new Button(context);
		// Backdrop and button share one set of layout params, so they overlap exactly.
		btnClose.setLayoutParams(layoutParams);
		btnClose.getBackground().setAlpha(254);
		btnClose.setTextColor(android.graphics.Color.WHITE);
		btnClose.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adView.adsPinyouListener != null) {
					adView.adsPinyouListener.onAdClosed();
				}
				// 设置了closeAd时点击即关闭广告
				if (adView.closeAd) {
					// Views are removed before destroy; without closeAd the host only gets
					// onAdClosed and must close the ad itself.
					adView.removeAllViews();
					adView.destroy();
				}
			}
		});
		// 添加焦点被获取丢失的监听处理，实现标准的button阴影功能
		btnClose.setOnFocusChangeListener(focusListener);
		// Both listeners are static and shared by every close button; they only tint the pressed
		// view.
		btnClose.setOnTouchListener(touchListener);

		adView.addView(btnClose);
	}

	// 关闭按钮自定义化方法
	public static final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@SuppressLint("NewApi")
		public final void onFocusChange(View v, boolean hasFocus) {
			// Swaps the tint with focus so keyboard focus shows the same feedback as a press.
			if (hasFocus) {
				v.getBackground().setColorFilter(new ColorMatrixColorFilter(highlightMatrix));
			} else {
				v.getBackground().setColorFilter(new ColorMatrixColorFilter(normalMatrix));
			}
		}
	};

	// 按钮状态图制作
	public static final View.OnTouchListener touchListener = new View.OnTouchListener() {
		@SuppressLint("NewApi")
		public boolean onTouch(View v, MotionEvent event) {
			// Returns false so the button's click listener still receives the tap.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.getBackground().setColorFilter(new ColorMatrixColorFilter(highlightMatrix));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.getBackground().setColorFilter(new ColorMatrixColorFilter(normalMatrix));
			}
			// 返回false，不拦截后续的点击事件
			return false;
		}
	};

	/**
	 * 判定是否有网络可用
	 * 
	 * @return
	 */
	private boolean isNetworkAvailable() {
		try {
			// 系统服务管理器
			ConnectivityManager conMag = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取网络连接信息
			NetworkInfo wifiNetworkInfo = conMag.getActiveNetworkInfo();
			// Only a connected active network counts; a missing service or any exception counts as
			// no network.
			if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 释放资源
	 */
	public final void release() {
		// Removes all ad views and drops the view reference; nothing that reads adView should run
		// on this loader afterward.
		adView.removeAllViews();
		adView = null;
		linkUrl = null;
		imageUrl = null;
	}
}
