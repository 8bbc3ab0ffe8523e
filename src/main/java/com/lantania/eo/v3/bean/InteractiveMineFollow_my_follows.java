/*
 * One followed user. This entry identifies the user by follow_uid, where the follower entry uses
 * uid.
 */
package com.lantania.eo.v3.bean;

public class InteractiveMineFollow_my_follows {
	public String avatar_url;
	public String user_login;
	public String description;
	public int user_identity;
	public String article;
	public String comment;
	public String follow_uid;
	public String display_name;
}
