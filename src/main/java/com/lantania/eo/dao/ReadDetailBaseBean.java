/*
 * Holds one response envelope: an int error flag, an error message and a ReadDetailDataBean
 * payload, with a getter and setter for each and a toString that prints all three.
 */
package com.lantania.eo.dao;

public class ReadDetailBaseBean {
	private int isError;
	/**
	 * errorMsg and data stay null and isError stays 0 until the setters run.
	 */
	private String errorMsg =null;
	private ReadDetailDataBean data = null;
	public ReadDetailDataBean getData() {
		return data;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public int getIsError() {
		return isError;
	}
	public void setData(ReadDetailDataBean data) {
		this.data = data;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public void setIsError(int isError) {
		this.isError = isError;
	}	
	public String toString() {
		return "ReadDetailBaseBean [isError=" + isError + ", errorMsg="
				+ errorMsg + ", data=" + data + "]";
	}

	

	
}
