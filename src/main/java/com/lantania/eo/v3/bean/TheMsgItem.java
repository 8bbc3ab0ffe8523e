/*
 * Response envelope: error flag, message and a message list payload.
 */
package com.lantania.eo.v3.bean;

public class TheMsgItem {

	public TheMsg_Data data;
	public String errorMsg;
	public int isError;

}
