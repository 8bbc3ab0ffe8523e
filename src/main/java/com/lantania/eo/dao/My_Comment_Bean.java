package com.lantania.eo.dao;

/**
 * Comment list response; isError is an int, and data holds the comment page when present.
 */
public class My_Comment_Bean {
	private String errorMsg;
	private int isError;

	public My_Comment_Bean_data data;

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
		return "My_Comment_Bean [isError=" + isError + ", errorMsg="
				+ errorMsg + ", data=" + data + "]";
	}
}
