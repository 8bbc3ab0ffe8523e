/*
 * Response wrapper: error flag, message and a DataTwoLevelTag payload.
 */
package com.lantania.eo.beans;

public class TheTwoLevelTag {
	public DataTwoLevelTag data;
	public String errorMsg;
	public int isError;
}
