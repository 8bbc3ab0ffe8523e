/*
 * Wraps an int error flag, a message and a single Collect_Data_Bean payload rather than a list.
 */
package com.lantania.eo.dao;

public class Collect_Bean {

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

	public Collect_Data_Bean getData() {
		return data;
	}

	public void setData(Collect_Data_Bean data) {
		this.data = data;
	}
	private int isError;
	private String errorMsg;
	private Collect_Data_Bean data;
	/**
	 * Nests data's own toString, which prints only favNum and status.
	 */
	@Override
	public String toString() {
		return "Collect_Bean [isError=" + isError + ", errorMsg=" + errorMsg
				+ ", data=" + data + "]";
	}
}
