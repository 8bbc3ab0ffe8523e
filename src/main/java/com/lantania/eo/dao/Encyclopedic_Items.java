/*
 * Wraps a message and one Encyclopedia_Items_Bean with an error flag held as a String, not an int
 * as in most of the other wrappers here.
 */
package com.lantania.eo.dao;

public class Encyclopedic_Items {

	public Encyclopedia_Items_Bean getData() {
		return data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getIsError() {
		return isError;
	}

	public void setData(Encyclopedia_Items_Bean data) {
		this.data = data;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * Takes the flag as text, so callers compare strings rather than numbers.
	 */
	public void setIsError(String isError) {
		this.isError = isError;
	}

	private String isError;// 错误状态
	private String errorMsg;// 消息
	private Encyclopedia_Items_Bean data;

	@Override
	public String toString() {
		return "Encyclopedic_Items [isError=" + isError + ", errorMsg="
				+ errorMsg + ", data=" + data + "]";
	}

}
