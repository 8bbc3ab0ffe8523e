/*
 * Response envelope: error flag, message and the related-questions payload.
 */
package com.lantania.eo.v3.bean;

public class TheReaderQuestionAbout {
	public int isError;
	public String errorMsg;
	public ReaderQuestionAbout data;

}
