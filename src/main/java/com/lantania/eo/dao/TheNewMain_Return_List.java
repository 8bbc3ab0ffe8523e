/*
 * Wraps a response with an int error flag, an error message and a Main_Model_List_Item payload,
 * with getters, setters and toString.
 */
package com.lantania.eo.dao;

/**
 * 主页热点实体类
 * 
 */
public class TheNewMain_Return_List {
	private int isError;
	private String errorMsg = null;
	/**
	 * data and errorMsg start null and isError starts at 0 until the setters run.
	 */
	private Main_Model_List_Item data = null;

	public Main_Model_List_Item getData() {
		return data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public int getIsError() {
		return isError;
	}

	public void setData(Main_Model_List_Item data) {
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
		return "Main_Return_List [isError=" + isError + ", errorMsg="
				+ errorMsg + ", data=" + data + "]";
	}

}
