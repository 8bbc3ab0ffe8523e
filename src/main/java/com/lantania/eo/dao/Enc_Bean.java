/*
 * Wraps an int error flag, a message and one Enc_Item_Bean payload that carries two word lists.
 */
package com.lantania.eo.dao;

public class Enc_Bean {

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

	public Enc_Item_Bean getData() {
		return data;
	}

	public void setData(Enc_Item_Bean data) {
		this.data = data;
	}
	private int isError;
	private String errorMsg;
	private Enc_Item_Bean data;
	/**
	 * Nests data's toString, which prints both popular_words and hot_words.
	 */
	@Override
	public String toString() {
		return "Enc_Bean [isError=" + isError + ", errorMsg=" + errorMsg
				+ ", data=" + data + "]";
	}
}
