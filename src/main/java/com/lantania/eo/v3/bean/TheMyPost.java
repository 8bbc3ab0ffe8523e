/*
 * Response envelope: error flag, message and the user's posts payload.
 */
package com.lantania.eo.v3.bean;

public class TheMyPost {
	public int isError;
	public String errorMsg;
	public  MyPost data;

}
