/*
 * Wraps an int error flag, a message and a public Comment_My_Bean_data page of comments.
 */
package com.lantania.eo.dao;

public class Comment_My_Bean {

	public String getErrorMsg() {
		return errorMsg;
	}

	public int getIsError() {
		return isError;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setIsError(int isError) {
		this.isError = isError;
	}

	private int isError;
	private String errorMsg;
	/**
	 * data is public and has no accessors, so callers read it directly.
	 */
	public Comment_My_Bean_data data;

	@Override
	public String toString() {
		return "Comment_My_Bean [isError=" + isError + ", errorMsg="
				+ errorMsg + ", data=" + data + "]";
	}
	
	

}
