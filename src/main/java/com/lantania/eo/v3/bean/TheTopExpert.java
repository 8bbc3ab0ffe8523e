/*
 * Response envelope: error flag, message and a TopExpert payload.
 */
package com.lantania.eo.v3.bean;

public class TheTopExpert {
	public int isError;
	public String errorMsg;
	public TopExpert data;

}
