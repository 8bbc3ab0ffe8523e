package com.lantania.eo.dao;

import com.lantania.eo.beans.Main_Model_Data;

/**
 * Same wrapper shape as Main_Return_List but with no toString, so logging it shows only the
 * default object form.
 */
public class Main_This_Month {
	// "isError":"0","errorMsg":"","data":
	private String errorMsg;
	private int isError;

	public Main_Model_Data data;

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

}
