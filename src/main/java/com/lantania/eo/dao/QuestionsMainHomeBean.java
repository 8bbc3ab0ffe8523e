/*
 * Wraps a QuestionsMainDataBean with an int isError and an errorMsg.
 */
package com.lantania.eo.dao;

public class QuestionsMainHomeBean {
	// "isError":0,"errorMsg":"","data":
	public int isError;
	public String errorMsg;
	public QuestionsMainDataBean data;
}
