/*
 * Wraps a result as an int error flag, an error message and a list of Article_Bean_item entries;
 * nothing here checks the flag against the data.
 */
package com.lantania.eo.dao;

import java.util.List;

public class Article_Bean {
	private int isError;
	private String errorMsg;
	private List<Article_Bean_item> data;

	public List<Article_Bean_item> getData() {
		return data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * Though named getsError and setsError, this accessor pair reads and writes the isError field.
	 */
	public int getsError() {
		return isError;
	}

	public void setData(List<Article_Bean_item> data) {
		this.data = data;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setsError(int sError) {
		this.isError = sError;
	}

	@Override
	public String toString() {
		return "Article_Bean [sError=" + isError + ", errorMsg=" + errorMsg
				+ ", data=" + data + "]";
	}
}
