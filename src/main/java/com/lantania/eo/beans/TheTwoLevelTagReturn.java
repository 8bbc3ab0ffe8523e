/*
 * Same shape as TheTwoLevelTag: error flag, message and a DataTwoLevelTag payload.
 */
package com.lantania.eo.beans;

public class TheTwoLevelTagReturn {

	public int isError;
	public String errorMsg;
	public DataTwoLevelTag data;
}
