/*
 * Basic user fields: login, display name, id, avatar, a comment time and an identity code.
 */
package com.lantania.eo.beans;

public class UserBaseBean {
		
public String user_login;

public String display_name;

public String user_id;

/**
 * 时间
 */
public String comment_date;

/**
 * 用户头像
 */
public String user_avatar;
/**
 * 0普通用户1版主2编辑3粉丝4顾问
 */
public int user_identity;

}
