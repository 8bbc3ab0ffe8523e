/*
 * Response wrapper: error flag, message and the top-users payload.
 */
package com.lantania.eo.beans.ask.bean;

public class TheAllUserTop {
	public int isError;
	public String errorMsg;
	public AllUserTop data;
}
