/*
 * Serializable holder of a user's ID, login, display name and share_avatar strings.
 */
package com.lantania.eo.v3.bean;

import java.io.Serializable;

public class User implements Serializable {
	public String ID;
	public String user_login;
	public String display_name;
	public String share_avatar;

}
