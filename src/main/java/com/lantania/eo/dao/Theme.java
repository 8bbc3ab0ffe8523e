/*
 * Wraps a list of Theme_Model entries with an error flag and message. Here isError is a String
 * rather than the int used by several other envelopes, and toString is the inherited default.
 */
package com.lantania.eo.dao;

import java.util.List;

/**
 * 主题功能里面的所有主题和主题里面的最新热点的实体类
 * 
 */
public class Theme {
	private String isError;
	private String errorMsg = null;
	private List<Theme_Model> data = null;
	public String getErrorMsg() {
		return errorMsg;
	}
	
	public String getIsError() {
		return isError;
	}
	public List<Theme_Model> getData() {
		return data;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	
	public void setIsError(String isError) {
		this.isError = isError;
	}
	public void setData(List<Theme_Model> data) {
		this.data = data;
	}

	

	

}
