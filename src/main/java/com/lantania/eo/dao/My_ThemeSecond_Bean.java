package com.lantania.eo.dao;

/**
 * Wrapper for a single topic item; isError is an int here, unlike My_Theme_Bean where it is a
 * String.
 */
public class My_ThemeSecond_Bean {
	// "isError":"0","errorMsg":"","data":

	private String errorMsg;

	private int isError;

	public My_ThemeSecond_Item_Bean data;

	/**
	 * @return the errorMsg
	 */
	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * @return the isError
	 */
	public int getIsError() {
		return isError;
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
	public void setIsError(int isError) {
		this.isError = isError;
	}

	@Override
	public String toString() {
		return "My_ThemeSecond_Bean [isError=" + isError + ", errorMsg="
				+ errorMsg + ", data=" + data + "]";
	}

}
