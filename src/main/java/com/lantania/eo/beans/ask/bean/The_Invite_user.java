/*
 * Response wrapper whose payload is the list of invitable users.
 */
package com.lantania.eo.beans.ask.bean;

import java.util.ArrayList;

/**
 * 类的功能描述:我想提问
 */
public class The_Invite_user {
	public int isError;
	public String errorMsg;
	public ArrayList<Invite_user> data;

}
