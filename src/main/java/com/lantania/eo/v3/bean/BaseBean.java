/*
 * Shared error pair for responses, a flag and its message. TheInteractiveFollowMe extends it.
 */
package com.lantania.eo.v3.bean;

public class BaseBean {
	public String errorMsg;
	public int isError;
}
