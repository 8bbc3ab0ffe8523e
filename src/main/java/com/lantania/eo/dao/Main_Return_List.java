package com.lantania.eo.dao;

import com.lantania.eo.beans.Main_Model_Data;

/**
 * Response wrapper whose isError is an int, so a quoted value such as "0" must be turned into a
 * number by whatever parser fills it.
 */
public class Main_Return_List {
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

	@Override
	public String toString() {
		return "Main_Return_List [isError=" + isError + ", errorMsg="
				+ errorMsg + ", data=" + data + "]";
	}

}
