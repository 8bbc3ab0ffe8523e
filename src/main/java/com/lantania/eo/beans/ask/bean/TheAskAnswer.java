/*
 * Response wrapper around the user's answers and the invitations to answer.
 */
package com.lantania.eo.beans.ask.bean;

/**
 * 我的问答列表
 */

public class TheAskAnswer {

	
	/**错误码*/
	public int isError;
	/**错误码信息*/
	public String errorMsg;
	public  AskAnswer data;

}
