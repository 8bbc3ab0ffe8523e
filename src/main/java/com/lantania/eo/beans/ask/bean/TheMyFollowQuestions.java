/*
 * Response wrapper around the followed, asked and answered question lists.
 */
package com.lantania.eo.beans.ask.bean;

/**
 * 类的功能描述:我的问答列表
 */
public class TheMyFollowQuestions {

	public int isError;
	public String errorMsg;
	public MyFollowQuestions data;
}
