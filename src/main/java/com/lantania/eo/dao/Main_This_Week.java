package com.lantania.eo.dao;

import com.lantania.eo.beans.Main_Model_Data;

/**
 * Unlike the other wrappers, isError here is a String, so a check must compare text such as "0",
 * not the number 0.
 */
public class Main_This_Week {
	private String errorMsg;

	private String isError;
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
	public String getIsError() {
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
	public void setIsError(String isError) {
		this.isError = isError;
	}

}
