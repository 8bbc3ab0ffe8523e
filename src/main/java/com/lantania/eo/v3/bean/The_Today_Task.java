/*
 * Wraps a The_Get_Task payload with an error flag and message.
 */
package com.lantania.eo.v3.bean;

public class The_Today_Task {
	public int isError;
	public String errorMsg;
	public The_Get_Task data;

}
