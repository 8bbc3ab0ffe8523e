/*
 * Response envelope: error flag, message and the followed-users payload.
 */
package com.lantania.eo.v3.bean;

public class TheInteractiveMineFollow {
	public int isError;
	public String errorMsg;
	public InteractiveMineFollow data;

}
