/*
 * Holds a user record: ID, login name, display name and share_avatar, all strings that start null.
 * Getters, setters and a toString cover all four.
 */
package com.lantania.eo.dao;

public class ThreeLoginDataBean {

	private String ID = null;
	private String user_login = null;
	private String display_name = null;
	private String share_avatar = null;

	public String getDisplay_name() {
		return display_name;
	}

	public String getID() {
		return ID;
	}

	public String getShare_avatar() {
		return share_avatar;
	}

	public String getUser_login() {
		return user_login;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	/**
	 * The parameter iD differs from the field ID only in case, so no this qualifier is needed.
	 */
	public void setID(String iD) {
		ID = iD;
	}

	public void setShare_avatar(String share_avatar) {
		this.share_avatar = share_avatar;
	}

	public void setUser_login(String user_login) {
		this.user_login = user_login;
	}

	@Override
	public String toString() {
		return "ThreeLoginDataBean [ID=" + ID + ", user_login=" + user_login
				+ ", display_name=" + display_name + ", share_avatar="
				+ share_avatar + "]";
	}

}
