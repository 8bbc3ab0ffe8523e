/*
 * Reply record whose fields are all private strings behind getters and setters. The picture field
 * is named avatar rather than user_avatar, and the like count is kept as text.
 */
package com.lantania.eo.dao;

public class Window_Commen_data_new_comments_replys {
	private String comment_ID;
	private String comment_content;
	private String comment_date;
	private String user_id;
	private String display_name;
	private String user_login;
	private String avatar;
	/**
	 * Stored as a String, so no numeric check is applied; the hot-comment class keeps its
	 * dig_count as an int instead.
	 */
	private String dig_count;
	
	public String getAvatar() {
		return avatar;
	}
	public String getComment_content() {
		return comment_content;
	}
	public String getComment_date() {
		return comment_date;
	}
	public String getComment_ID() {
		return comment_ID;
	}
	public String getDig_count() {
		return dig_count;
	}
	public String getDisplay_name() {
		return display_name;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getUser_login() {
		return user_login;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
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
	public void setDig_count(String dig_count) {
		this.dig_count = dig_count;
	}
	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setUser_login(String user_login) {
		this.user_login = user_login;
	}
	@Override
	public String toString() {
		// Omits dig_count, so the like count never appears in this string.
		return "Window_Commen_data_new_comments_replys [comment_ID="
				+ comment_ID + ", comment_content=" + comment_content
				+ ", comment_date=" + comment_date + ", user_id=" + user_id
				+ ", display_name=" + display_name + ", user_login="
				+ user_login + ", avatar=" + avatar + "]";
	}
	
	
}
