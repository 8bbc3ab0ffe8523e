/*
 * Response envelope: error flag, message and the home page payload.
 */
package com.lantania.eo.v3.bean;

public class TheMainIndex {
	public int isError;
	public String errorMsg;
	public MainIndex data;
}
