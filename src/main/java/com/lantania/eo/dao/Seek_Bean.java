/*
 * Wraps a search response: an int error flag, an error message and a Seek_Posts_Bean payload, each
 * behind a getter and setter, with toString printing all three.
 */
package com.lantania.eo.dao;

public class Seek_Bean {

	private Seek_Posts_Bean data;
	private String errorMsg;
	private int isError;

	public Seek_Posts_Bean getData() {
		return data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public int getIsError() {
		return isError;
	}

	public void setData(Seek_Posts_Bean data) {
		this.data = data;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setIsError(int isError) {
		this.isError = isError;
	}

	@Override
	public String toString() {
		return "Seek_Bean [isError=" + isError + ", errorMsg=" + errorMsg
				+ ", data=" + data + "]";
	}

}
