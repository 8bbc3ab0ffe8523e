/*
 * Holds the reply attached to a comment, with the replier's id, login, display name and avatar.
 */
package com.lantania.eo.dao;

public class My_Comment_Data_Bean_reply {
	public String comment_ID;
	public String comment_content;
	public String user_avatar;
	public String user_id;
	public String user_login;
	public String display_name;
}
