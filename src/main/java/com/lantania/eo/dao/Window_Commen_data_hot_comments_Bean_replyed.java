/*
 * Carries the text, date and author fields of a reply, all as public strings with no methods.
 */
package com.lantania.eo.dao;

/**
 * 评论的留言
 */
public class Window_Commen_data_hot_comments_Bean_replyed {
	public String comment_content;
	public String comment_date;
	public String user_id;
	public String display_name;
	public String user_login;
}
