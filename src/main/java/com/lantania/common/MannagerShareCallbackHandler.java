/*
 * Callback that receives either a message with a response code or a failure exception.
 */
package com.lantania.common;

/**
 * 回调接口
 *
 */
public interface MannagerShareCallbackHandler {

	public void onSuccess(String msg, int respCode);

	public void onFailure(MannagerShareCallbackException e);

}
