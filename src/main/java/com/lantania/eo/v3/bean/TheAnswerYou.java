/*
 * Response envelope: error flag, message and the AnswerYou payload.
 */
package com.lantania.eo.v3.bean;

public class TheAnswerYou {
	public int isError;
	public String errorMsg;
	public AnswerYou data;

}
