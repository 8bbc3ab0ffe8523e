/*
 * Wraps ShareSDK so callers can post a title, text, image and link to one of several share
 * platforms: each method fills a ShareParams object and hands it to the platform looked up by
 * name. The constructor starts ShareSDK with the given context and keeps one
 * PlatformActionListener, which every share method attaches to its platform, so all share results
 * come back through that one listener. Five methods share on the calling thread. initDouban first
 * downloads the image on a new thread, saves it as a PNG on external storage and shares that local
 * path. Each share call is preceded by SSOSetting(true).
 */
package com.lantania.eo.unit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.Environment;
import android.text.TextUtils;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.evernote.Evernote;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.youdao.YouDao;

import com.lantania.eo.utils.PLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class ShareTools {
	/**
	 * Shared callback set on each platform before sharing; it may be null, which only initShare
	 * logs.
	 */
	private PlatformActionListener listener = null;
	Context context;

	public ShareTools(Context context, PlatformActionListener listener) {
		this.listener = listener;
		this.context = context;
		// SDK setup happens at construction, so getPlatform in the share methods always runs after
		// it.
		ShareSDK.initSDK(context);
	}

	/**
	 * Downloads imageUrl, saves it as a local PNG and shares the title, the text with url, and the
	 * local image path, all on a new thread so network and file work stay off the caller's thread.
	 * When imageUrl is empty nothing is shared, and an IOException from the request skips the
	 * share.
	 */
	public void initDouban(final String title, final String text,
			final String imageUrl, final String url) {
		PLog.e("--------【豆瓣分享】" + "【title:" + title + "】" + "【text:" + text
				+ "】" + "【imageUrl:" + imageUrl + "】" + "----------->");

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(imageUrl)) {
					Bitmap bitmap = null;
					AndroidHttpClient aHttpClient = AndroidHttpClient
							.newInstance("android");
					HttpGet get = new HttpGet(imageUrl);
					try {
						// 向图片的Url发请求，返回一个HttpResponse对象
						HttpResponse response = aHttpClient.execute(get);
						// 判断你这个http请求是否成功的访问了网络
						if (response.getStatusLine().getStatusCode() == 200) {
							HttpEntity entity = response.getEntity();
							// 从响应流直接解码成bitmap
							bitmap = BitmapFactory.decodeStream(entity
									.getContent());

						}
						// f stays null when the status is not 200 or decoding yields no bitmap;
						// the share then goes ahead with text only.
						File f = null;
						if (bitmap != null) {
							// The name comes from the current time in milliseconds, e.g.
							// 12345.png, so successive downloads get separate files.
							f = new File(Environment
									.getExternalStorageDirectory(),
									System.currentTimeMillis() + ".png");
							if (f.exists()) {
								f.delete();
							}
							try {
								FileOutputStream out = new FileOutputStream(f);
								bitmap.compress(Bitmap.CompressFormat.PNG, 100,
										out);
								out.flush();
								out.close();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
						if (TextUtils.isEmpty(title)) {
							sp.setTitle("");
						} else {
							sp.setTitle(title);
						}
						if (TextUtils.isEmpty(text)) {
							sp.setText(url);
						} else {
							sp.setText(text + url);
						}
						if (f != null) {
							sp.setImagePath(f.getAbsolutePath());
						}

						// Because of the null check, a platform that is not found skips the share
						// with no callback.
						Platform pf = ShareSDK.getPlatform(Douban.NAME);
						if (pf != null) {
							pf.SSOSetting(true);
							pf.setPlatformActionListener(listener); // 设置分享事件回调
							// 执行图文分享
							pf.share(sp);
						}

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Shares on the calling thread and passes the remote image URL directly rather than
	 * downloading it; the body is text followed by url.
	 */
	public void initEvernote(String title, String text, String imageUrl,
			String url) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(title);
		sp.setText(text + url);
		sp.setImageUrl(imageUrl);

		Platform evernote = ShareSDK.getPlatform(Evernote.NAME);
		evernote.SSOSetting(true);
		evernote.setPlatformActionListener(listener); // 设置分享事件回调
		// 执行图文分享
		evernote.share(sp);
	}

	/**
	 * General share for the platform named by platform, and an empty name does nothing. Empty text
	 * becomes "", and url is set as the title link. Only QZone.NAME also gets the image URL and
	 * site fields, so other platforms get no image from this method.
	 */
	public void initShare(String platform, String title, String text,
			String imageUrl, String url) {
		PLog.e(platform + "platform--------【QQ分享】" + "【title:" + title + "】"
				+ "【text:" + text + "】" + "【imageUrl:" + imageUrl + "】"
				+ "【URL:" + url + "】" + "----------->");

		if (!TextUtils.isEmpty(platform)) {
			if (TextUtils.isEmpty(text)) {
				text = "";
			}
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			sp.setTitle(title);
			sp.setText(text);
			sp.setTitleUrl(url); // 网友点击链接后，可以看到分享的详情
			if (platform.equals(QZone.NAME)) {
				// QQ空间额外设置网络图片和站点信息
				sp.setImageUrl(imageUrl);
				sp.setSiteUrl("www.site.example");
				sp.setSite("示例站点");
			}
			Platform pf = ShareSDK.getPlatform(platform);
			pf.SSOSetting(true);
			// A null listener is only logged and still set, so the share goes ahead without
			// callbacks.
			if (listener == null) {
				PLog.e("----------QQ分享 监听为空-------->");
			}
			pf.setPlatformActionListener(listener); // 设置分享事件回调
			// 执行图片分享
			pf.share(sp);
		}

	}

	/**
	 * The body is built from title plus url, not from text, which only shows up in the log; an
	 * empty title is blanked first, so the body is then just the url.
	 */
	public void initSinaWeiBo(String title, String text, String imageUrl,
			String url) {
		PLog.e("--------【新浪分享】" + "【title:" + title + "】" + "【text:" + text
				+ "】" + "【imageUrl:" + imageUrl + "】" + "----------->");
		if (TextUtils.isEmpty(title)) {
			title = "";
		}
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(title);
		sp.setText(title + url);
		sp.setImageUrl(imageUrl);
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.SSOSetting(true);
		weibo.setPlatformActionListener(listener); // 设置分享事件回调
		// 执行图文分享
		weibo.share(sp);

	}

	/**
	 * Same steps as initEvernote except that an empty title is replaced with "" first.
	 */
	public void initYouDao(String title, String text, String imageUrl,
			String url) {
		if (TextUtils.isEmpty(title)) {
			title = "";
		}
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(title);
		sp.setText(text + url);
		sp.setImageUrl(imageUrl);
		Platform youdao = ShareSDK.getPlatform(YouDao.NAME);
		youdao.SSOSetting(true);
		youdao.setPlatformActionListener(listener); // 设置分享事件回调
		// 执行图文分享
		youdao.share(sp);
	}

	/**
	 * 微信图文分享
	 * 
	 * @param platform
	 * @param title
	 * @param text
	 * @param imageUrl
	 * @param url
	 */
	public void initWX(String platform, String title, String text,
			String imageUrl, String url) {
		PLog.e("--------【微信分享】" + "【title:" + title + "】" + "【text:" + text
				+ "】" + "【imageUrl:" + imageUrl + "】" + "----------->");

		// As in initShare, an empty platform name does nothing; empty title and text become ""
		// before use.
		if (!TextUtils.isEmpty(platform)) {
			if (TextUtils.isEmpty(text)) {
				text = "";
			}
			if (TextUtils.isEmpty(title)) {
				title = "";
			}
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			// The value 4 is passed as-is to setShareType, together with the image URL and url as
			// the link target.
			int shareType = 4;
			sp.setShareType(shareType);
			sp.setTitle(title);
			sp.setText(text);
			sp.setImageUrl(imageUrl);
			sp.setUrl(url);
			Platform pf = ShareSDK.getPlatform(platform);
			pf.SSOSetting(true);
			pf.setPlatformActionListener(listener); // 设置分享事件回调
			// 执行图片分享
			pf.share(sp);
		}

	}

}
