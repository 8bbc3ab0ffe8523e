/*
 * Wraps an int error flag, a message and a list of Encyclopedia_Item_Bean entries, each holding an
 * id, name, favourite time and thumbnail.
 */
package com.lantania.eo.dao;

import java.util.List;

public class Encyclopedia_Bean {

	public List<Encyclopedia_Item_Bean> getData() {
		return data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public int getIsError() {
		return isError;
	}

	public void setData(List<Encyclopedia_Item_Bean> data) {
		this.data = data;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setIsError(int isError) {
		this.isError = isError;
	}

	private int isError;
	private String errorMsg;
	private List<Encyclopedia_Item_Bean> data;

	/**
	 * The data list prints through each item's toString; a null list prints as null.
	 */
	@Override
	public String toString() {
		return "Encyclopedia_Bean [isError=" + isError + ", errorMsg="
				+ errorMsg + ", data=" + data + "]";
	}

}
