/*
 * Wraps a version check response: an int error flag, an error message and a Version_data_Bean
 * payload, each with a getter and setter, plus a toString over all three.
 */
package com.lantania.eo.dao;

public class Version_Updating {

	private Version_data_Bean data;
	private String errorMsg;
	private int isError;

	public Version_data_Bean getData() {
		return data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public int getIsError() {
		return isError;
	}

	public void setData(Version_data_Bean data) {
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
		return "Version_Updating [isError=" + isError + ", errorMsg="
				+ errorMsg + ", data=" + data + "]";
	}

}
