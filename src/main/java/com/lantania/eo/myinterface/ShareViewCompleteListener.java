/*
 * Adds one no-argument doComplete to ShareSDK's platform action callbacks.
 */
package com.lantania.eo.myinterface;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * 分享回调, 另加分享面板点击后的 doComplete
 */
public interface ShareViewCompleteListener extends PlatformActionListener {

	void doComplete();
}
