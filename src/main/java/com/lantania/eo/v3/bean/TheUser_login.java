/*
 * Holds an error flag, an error message and a User payload.
 */
package com.lantania.eo.v3.bean;

public class TheUser_login {
	public int isError;
	public String errorMsg;
	public User data;

}
