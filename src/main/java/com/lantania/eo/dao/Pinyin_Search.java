package com.lantania.eo.dao;

import java.util.List;

/**
 * Search response; isError is an int, and data stays null when absent.
 */
public class Pinyin_Search {
	// "isError":"0","errorMsg":"","data":"
	private int isError;
	private String errorMsg;
	private List<PinYin_Search_Data_Bean> data;

	/**
	 * @return the data
	 */
	public List<PinYin_Search_Data_Bean> getData() {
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
	public int getIsError() {
		return isError;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(List<PinYin_Search_Data_Bean> data) {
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
	public void setIsError(int isError) {
		this.isError = isError;
	}

	@Override
	public String toString() {
		return "Pinyin_Search [isError=" + isError + ", errorMsg=" + errorMsg
				+ ", data=" + data + "]";
	}
}
