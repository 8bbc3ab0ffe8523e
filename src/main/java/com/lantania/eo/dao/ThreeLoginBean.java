/*
 * Public-field envelope with a Login_Item_Bean payload and a string error flag and message.
 */
package com.lantania.eo.dao;

/**
 * 三方登陆的类
 * 
 */
public class ThreeLoginBean {
	public Login_Item_Bean data;
	public String isError;
	public String errorMsg;
}
