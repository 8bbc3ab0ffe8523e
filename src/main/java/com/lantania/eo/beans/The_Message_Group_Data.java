/*
 * A group of messages that share one msg_type string.
 */
package com.lantania.eo.beans;

import com.lantania.eo.v3.bean.MessageBase;

import java.util.ArrayList;

public class The_Message_Group_Data {
	public String msg_type;
	public ArrayList<MessageBase> msg_list;
}
