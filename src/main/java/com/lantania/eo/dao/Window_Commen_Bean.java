/*
 * Top-level wrapper for a comment response: an integer error flag, an error message, and a data
 * object that holds the comment lists.
 */
package com.lantania.eo.dao;

public class Window_Commen_Bean {
	/**
	 * Stored as an int, not a boolean; nothing in this class gives meaning to particular values.
	 */
	private int isError;
	private String errorMsg;
	private Window_Commen_data_Bean data;
	public Window_Commen_data_Bean getData() {
		return data;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public int getIsError() {
		return isError;
	}
	public void setData(Window_Commen_data_Bean data) {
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
		// Prints data through its own toString, so the nested comment lists also appear in the
		// output.
		return "Window_Commen_Bean [isError=" + isError + ", errorMsg="
				+ errorMsg + ", data=" + data + "]";
	}
	
	
	
}
