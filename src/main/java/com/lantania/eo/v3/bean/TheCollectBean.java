/*
 * Response envelope: error flag, message and one page of favorites.
 */
package com.lantania.eo.v3.bean;

public class TheCollectBean {
	public String errorMsg;
	public int isError;
	public CollectData data;
}
