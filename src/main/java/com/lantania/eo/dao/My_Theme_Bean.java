package com.lantania.eo.dao;

import java.util.List;

/**
 * Topic list response; isError is a String and every field starts null, so callers must check data
 * before iterating.
 */
public class My_Theme_Bean {
	// {"isError":"0","errorMsg":"","data":
	private String isError = null;
	private String errorMsg = null;

	/**
	 * Stays null, not empty, when the input has no data.
	 */
	private List<My_Theme_Item_bean> data = null;

	/**
	 * @return the data
	 */
	public List<My_Theme_Item_bean> getData() {
		return data;
	}

	/**
	 * @return the errorMsg
	 */
	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * @return the isError
	 */
	public String getIsError() {
		return isError;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(List<My_Theme_Item_bean> data) {
		this.data = data;
	}

	/**
	 * @param errorMsg
	 *            the errorMsg to set
	 */
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * @param isError
	 *            the isError to set
	 */
	public void setIsError(String isError) {
		this.isError = isError;
	}

	@Override
	public String toString() {
		return "My_Theme_Bean [isError=" + isError + ", errorMsg=" + errorMsg
				+ ", data=" + data + "]";
	}
}
