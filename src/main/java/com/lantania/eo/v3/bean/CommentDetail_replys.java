/*
 * One reply to a comment. It is Serializable so a reply, with its CreditAndGold list, can be
 * passed whole. The user it answers is named by replyto_uid and replyto_display_name.
 */
package com.lantania.eo.v3.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentDetail_replys implements Serializable {
	public ArrayList<CreditAndGold> creditAndGold;
	public String comment_date;
	public String comment_ID;
	public int isDig;
	public String display_name;
	public String user_id;
	public String user_login;
	public int user_identity;
	public String avatar;
	public String comment_content;
	public String replyto_display_name;
	public String replyto_uid;
	public String dig_count;

}
