/*
 * Invitable user with id, display name and avatar, plus a checked flag for selection.
 */
package com.lantania.eo.beans.ask.bean;

/**
 * 类的功能描述:邀请专家
 */
public class Invite_user {
public String ID;

public String display_name;

/**
 * 头像
 */
public String user_avatar;
  public boolean isChecked;
}
