/*
 * Response envelope: error flag, message and the invited-questions payload.
 */
package com.lantania.eo.v3.bean;

public class TheArrayListInviteMeAnswer {
	public int isError;
	public String errorMsg;
	public ArrayListInviteMeAnswer data;

}
