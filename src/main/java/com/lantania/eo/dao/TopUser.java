/*
 * Holds one ranked user as public fields and implements Serializable so Java serialisation can
 * write it.
 */
package com.lantania.eo.dao;

import java.io.Serializable;

/**
 * 活跃用户排行
 *
 */
public class TopUser implements Serializable {
	public String user_id;
	public String display_name;
	public String user_avatar;
	public int user_identity;
	public String user_login;
	public String answer_num;
	public String money;
}
