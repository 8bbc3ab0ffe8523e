/*
 * Holds one user's data, covering identity, display, level, money and credit, group name, expert
 * flag, fan and follow counts, description, a UserCount object, contact and occupation fields,
 * expert-info and domain lists, and a follow flag. Every field is public, so the getters and
 * setters are only one of two ways to reach the same values.
 */
package com.lantania.eo.dao;

import com.lantania.eo.beans.ask.bean.ExpertInfo;
import com.lantania.eo.v3.bean.UserCount;

import java.util.ArrayList;

public class Login_Item_Bean {
	public String ID;
	public String user_login;
	public String display_name;
	public String share_avatar;
	public String level;
	public int money;
	public int credit;
	public int high_credit;
	public String gname;
	/**
	 * is_expert has no getter or setter, unlike the nine fields above it, and is read directly.
	 */
	public int is_expert;

	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public int getHigh_credit() {
		return high_credit;
	}

	public void setHigh_credit(int high_credit) {
		this.high_credit = high_credit;
	}

	public String getID() {
		return ID;
	}

	/**
	 * ID is upper case, so setID's parameter iD assigns it without this.
	 */
	public void setID(String iD) {
		ID = iD;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getShare_avatar() {
		return share_avatar;
	}

	public void setShare_avatar(String share_avatar) {
		this.share_avatar = share_avatar;
	}

	public String getUser_login() {
		return user_login;
	}

	public void setUser_login(String user_login) {
		this.user_login = user_login;
	}

	/**
	 * From here on no field has accessors; all are public and read or set directly. The numeric
	 * ones start at 0 and the object ones at null.
	 */
	public int fans_num;
	public int follow_num;
	public String description;
	public UserCount user_count;
	public String auth_info;
	public String user_email;
	public String original_avatar;
	public String occupation;
	public String occupation_id;
	/**
	 * user_identity is an int with no accessors and is the one field toString leaves out.
	 */
	public int user_identity;
	public ArrayList<ExpertInfo> expert_info;
	public ArrayList<User_domain> user_domain;
	public int is_follow;

	/**
	 * Wraps string fields in single quotes and leaves numbers and objects unquoted, so a null
	 * string shows as 'null' and a null object as null.
	 */
	@Override
	public String toString() {
		return "Login_Item_Bean{" +
				"ID='" + ID + '\'' +
				", user_login='" + user_login + '\'' +
				", display_name='" + display_name + '\'' +
				", share_avatar='" + share_avatar + '\'' +
				", level='" + level + '\'' +
				", money=" + money +
				", credit=" + credit +
				", high_credit=" + high_credit +
				", gname='" + gname + '\'' +
				", is_expert=" + is_expert +
				", fans_num=" + fans_num +
				", follow_num=" + follow_num +
				", description='" + description + '\'' +
				", user_count=" + user_count +
				", auth_info='" + auth_info + '\'' +
				", user_email='" + user_email + '\'' +
				", original_avatar='" + original_avatar + '\'' +
				", occupation='" + occupation + '\'' +
				", occupation_id='" + occupation_id + '\'' +
				", expert_info=" + expert_info +
				", user_domain=" + user_domain +
				", is_follow=" + is_follow +
				'}';
	}
}
