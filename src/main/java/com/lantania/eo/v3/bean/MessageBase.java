/*
 * One message summary row: content, icon, type, unread count and time, plus the users it came
 * from. The nested From_User is an inner, non-static class.
 */
package com.lantania.eo.v3.bean;

import java.util.ArrayList;

public class MessageBase {

	public String msg_content; // "",
	public String msg_icon; // "",
	public String msg_type; // "1",
	public String msg_name; // "系统消息",
	public int msg_num; // "1",
	public String action_time; // "08-31 15:03"
	public ArrayList<From_User> from_users;

	public class From_User {
		public String from_uid;// "27",
		public String display_name;
	};

	public String remind_type; // "1",系统提示 1 分享， 2第一次登录的时候系统提示7连签 3新手引导
	public String id;
	public String object_title;
	public String dateline; // "2014-08-31 15:03:00"

}
