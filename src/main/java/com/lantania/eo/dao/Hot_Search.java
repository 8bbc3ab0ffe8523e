/*
 * Wraps an int error flag, a message and a list of Hot_Search_Data_Bean entries, which is stored
 * and returned by reference.
 */
package com.lantania.eo.dao;

import java.util.List;

public class Hot_Search {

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

	public List<Hot_Search_Data_Bean> getData() {
		return data;
	}

	public void setData(List<Hot_Search_Data_Bean> data) {
		this.data = data;
	}

	private int isError;
	private String errorMsg;
	private List<Hot_Search_Data_Bean> data;

	/**
	 * A null list prints as null; each entry prints through its own toString.
	 */
	@Override
	public String toString() {
		return "Hot_Search [isError=" + isError + ", errorMsg=" + errorMsg
				+ ", data=" + data + "]";
	}

}
