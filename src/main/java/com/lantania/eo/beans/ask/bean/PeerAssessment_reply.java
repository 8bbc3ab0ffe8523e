/*
 * One reply: reply id, time and content, plus the replying user's id, login, name and avatar.
 */
package com.lantania.eo.beans.ask.bean;

public class PeerAssessment_reply {
	public String reply_time;
	public String user_id;
	public String user_avatar;
	public String user_login;
	public String id;
	public String display_name;
	public String content;
	/**
	 * 0普通用户1版主2编辑3粉丝4顾问
	 */
	public int user_identity;
}
