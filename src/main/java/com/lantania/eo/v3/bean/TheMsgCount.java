/*
 * Response envelope: error flag, message and the unread counts payload.
 */
package com.lantania.eo.v3.bean;

public class TheMsgCount {
	public String errorMsg;
	public int isError;
	public Msg_Count data;

}
