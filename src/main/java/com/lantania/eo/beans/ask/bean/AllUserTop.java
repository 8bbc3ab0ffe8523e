/*
 * Payload holding the list of top-ranked users.
 */
package com.lantania.eo.beans.ask.bean;

import com.lantania.eo.dao.TopUser;

import java.util.ArrayList;

public class AllUserTop {
	public ArrayList<TopUser> top_users;
}
