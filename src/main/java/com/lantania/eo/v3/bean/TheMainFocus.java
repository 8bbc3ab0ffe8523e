/*
 * Response envelope: error flag, message and the focus-image payload.
 */
package com.lantania.eo.v3.bean;

public class TheMainFocus {
	public int isError;
	public String errorMsg;
	public MainFocus data;

}
