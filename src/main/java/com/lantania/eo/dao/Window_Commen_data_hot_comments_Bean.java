/*
 * Mutable record for one comment: its identifiers, author fields, text, date, like count and an
 * optional embedded reply. Some fields are public and read directly, while the rest are private
 * and reached through getters and setters.
 */
package com.lantania.eo.dao;

/**
 * 每条评论的实体类
 */
public class Window_Commen_data_hot_comments_Bean {
	private String comment_ID;
	
	/**
	 * Public and without an accessor, unlike the private comment_ID above.
	 */
	public String comment_parent;
	//评论归属
	public int user_identity;
	//留存评论
	public String reply_count;
	//是否点赞过
	public int isDig;
	/**
	 * Nested reply of type Window_Commen_data_hot_comments_Bean_replyed; it is public, has no
	 * accessor, and stays null unless something assigns it.
	 */
	public Window_Commen_data_hot_comments_Bean_replyed replyed;
	
	private String comment_content;
	private String comment_date;
	private String user_id;
	private String display_name;
	private String user_login;
	private String user_avatar;
	/**
	 * Kept as an int and defaults to 0, while reply_count above is a String.
	 */
	private int dig_count;
	
	public String getComment_content() {
		return comment_content;
	}
	public String getComment_date() {
		return comment_date;
	}
	public String getComment_ID() {
		return comment_ID;
	}
	public int getDig_count() {
		return dig_count;
	}
	/**
	 * Returns the public reply_count field as text, so callers must parse it themselves if they
	 * need a number.
	 */
	public String getReply_count() {
		return reply_count;
	}
	public String getDisplay_name() {
		return display_name;
	}
	public String getUser_avatar() {
		return user_avatar;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getUser_login() {
		return user_login;
	}
	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}
	public void setComment_date(String comment_date) {
		this.comment_date = comment_date;
	}
	public void setComment_ID(String comment_ID) {
		this.comment_ID = comment_ID;
	}
	public void setDig_count(int dig_count) {
		this.dig_count = dig_count;
	}
	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}
	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setUser_login(String user_login) {
		this.user_login = user_login;
	}

	@Override
	public String toString() {
		// Leaves out comment_parent, user_identity, reply_count, isDig, replyed and dig_count, so
		// those values never show up in logs printed through this method.
		return "Window_Commen_data_hot_comments_Bean [comment_ID="
				+ comment_ID + ", comment_content=" + comment_content
				+ ", comment_date=" + comment_date + ", user_id=" + user_id
				+ ", display_name=" + display_name + ", user_login="
				+ user_login + ", user_avatar=" + user_avatar + "]";
	}
	
	
}
