/*
 * Pairs an error flag and message with a Login_Item_Bean payload.
 */
package com.lantania.eo.v3.bean;

import com.lantania.eo.dao.Login_Item_Bean;

public class The_GetUser {
	public int isError;
	public String errorMsg;
	public Login_Item_Bean data;


}
