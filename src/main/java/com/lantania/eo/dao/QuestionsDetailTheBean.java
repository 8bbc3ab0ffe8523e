/*
 * Wraps a question detail payload with an int isError and an errorMsg.
 */
package com.lantania.eo.dao;

public class QuestionsDetailTheBean {

	// "isError" : 0,
	// "errorMsg" : "",
	// "data" : {
	public int isError;
	public String errorMsg;
	public QuestionsDetailBean data;
}
