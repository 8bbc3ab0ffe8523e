package com.bridenia.sdk.ad.open;

/**
 * 广告回调函数监听器
 */
public interface AdsPinyouListener {

	/**
	 * 广告请求成功时回调
	 */
	public void onAdLoaded();

	/**
	 * 展示广告失败时回调
	 */
	public boolean onAdShowFailed();

	/**
	 * 广告被点击回调
	 */
	void onAdClicked();

	/**
	 * 广告关闭时回调
	 */
	public boolean onAdClosed();

	/**
	 * 当在浏览器里打开广告
	 */
	public boolean onAdOpenInBrowser(String url);
}
