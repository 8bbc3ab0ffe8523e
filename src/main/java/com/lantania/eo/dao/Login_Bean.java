/*
 * Wraps an int error flag, a message and one Login_Item_Bean payload holding a user's fields.
 */
package com.lantania.eo.dao;

public class Login_Bean {

	public int getIsError() {
		return isError;
	}

	public void setIsError(int isError) {
		this.isError = isError;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public Login_Item_Bean getData() {
		return data;
	}

	public void setData(Login_Item_Bean data) {
		this.data = data;
	}

	private int isError;
	private String errorMsg;
	private Login_Item_Bean data;

	/**
	 * Nests the payload's toString, which lists every user field but one.
	 */
	@Override
	public String toString() {
		return "Login_Bean [isError=" + isError + ", errorMsg=" + errorMsg
				+ ", data=" + data + "]";
	}

}
