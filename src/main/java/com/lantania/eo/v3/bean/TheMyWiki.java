/*
 * Response envelope: error flag, message and the user's wiki payload.
 */
package com.lantania.eo.v3.bean;

public class TheMyWiki {
	public int isError;
	public String errorMsg;
	public MyWiki data;

}
