/*
 * Wraps the result of sending a comment as an int error flag, a message and a CommentDetail_replys
 * payload. It is Serializable, so Java serialization also needs its non-transient field types to
 * be serializable.
 */
package com.lantania.eo.dao;

import com.lantania.eo.v3.bean.CommentDetail_replys;

import java.io.Serializable;

public class CommentSendSuccess implements Serializable {
	public CommentDetail_replys getData() {
		return data;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public int getIsError() {
		return isError;
	}
	public void setData(CommentDetail_replys data) {
		this.data = data;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public void setIsError(int isError) {
		this.isError = isError;
	}
	private int isError;
	/**
	 * These explicit null initializers match Java's defaults, so a fresh instance has no message
	 * and no payload.
	 */
	private String errorMsg = null;
	private CommentDetail_replys data = null;
	@Override
	public String toString() {
		return "CommentSendSuccess [isError=" + isError + ", errorMsg="
				+ errorMsg + ", data=" + data + "]";
	}
	
}
