/*
 * One comment with its author, counts and dig flag, plus the list of its replies and the list of
 * users who dug it.
 */
package com.lantania.eo.v3.bean;

import java.util.ArrayList;

public class CommentDetail {

	public String user_avatar;
	public String user_id;
	public String user_login;
	public int user_identity;
	public String display_name;
	public String comment_ID;
	public String comment_content;
	public String comment_date;
	public String dig_count;
	public String reply_count;
	public int isDig;

	public ArrayList<CommentDetail_replys> replys;
	public ArrayList<CommentDetail_dig_user> dig_users;

}
