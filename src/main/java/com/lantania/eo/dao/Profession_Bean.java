package com.lantania.eo.dao;

import java.util.List;

/**
 * Profession list response; isError is a String here, so compare it as text.
 */
public class Profession_Bean {

	// "isError":"0","errorMsg":"","data":"
	private String isError;
	private String errorMsg;

	private List<Profession_Item_Bean> data;

	/**
	 * @return the data
	 */
	public List<Profession_Item_Bean> getData() {
		return data;
	}

	/**
	 * @return the errorMsg
	 */
	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * @return the isError
	 */
	public String getIsError() {
		return isError;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(List<Profession_Item_Bean> data) {
		this.data = data;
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
	public void setIsError(String isError) {
		this.isError = isError;
	}

	@Override
	public String toString() {
		return "Profession_Bean [isError=" + isError + ", errorMsg=" + errorMsg
				+ ", data=" + data + "]";
	}
}
