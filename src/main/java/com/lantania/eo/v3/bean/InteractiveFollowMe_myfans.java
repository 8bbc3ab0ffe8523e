/*
 * One follower entry with profile fields and an int follow flag.
 */
package com.lantania.eo.v3.bean;

public class InteractiveFollowMe_myfans {
	public String avatar_url;
	public String user_login;
	public int user_identity;
	public String description;
	public String article;
	public String comment;
	public String uid;
	public int isFollow;// 1为关注了，0为没有关注
	public String display_name;
}
