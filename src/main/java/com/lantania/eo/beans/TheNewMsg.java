/*
 * Response wrapper: error flag, message and a new-message reminder payload.
 */
package com.lantania.eo.beans;

public class TheNewMsg {

	public int isError;
	public String errorMsg;
	public TheNewMsg_Data data;
}
