package com.lantania.eo.v3.bean;

/**
 * Unread counters for the badges, per category.
 */
public class Msg_Count {
	/**
	 * uid : xx //用户id(主要)
	 */

	public String uid;
	public int r_msg;
	public int r_ask_invite;
	public int r_reply;
	public int r_fans;// {"uid":"85","r_msg":2,"r_ask_invite":0,"r_reply":0,"r_fans":0}
	// r_msg : 2 消息数(未读)
	// r_fans : 0 关注数(未读)
	// r_reply : 0 回答数(未读)
	// r_ask_invite : 0 邀请回答数(未读)

}
