/*
 * Carries only a String error flag and a message, with no payload and no toString override.
 */
package com.lantania.eo.dao;

public class FeedBack_Bean {

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getIsError() {
		return isError;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setIsError(String isError) {
		this.isError = isError;
	}

	private String isError;// 错误状态
	private String errorMsg;// 消息

}
