/*
 * Response wrapper around the reward gold options.
 */
package com.lantania.eo.beans.ask.bean;

/**
 * 类的功能描述:悬赏
 */
public class The_Ask_offerareward {
	public int isError;
	public String errorMsg;
	public Ask_offerareward data;
}
