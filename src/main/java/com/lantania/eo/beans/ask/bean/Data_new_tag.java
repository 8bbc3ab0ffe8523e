/*
 * Two tag lists: the general tags and the user's own tags.
 */
package com.lantania.eo.beans.ask.bean;

import com.lantania.eo.beans.NewTag;

import java.util.ArrayList;

public class Data_new_tag {
	public ArrayList<NewTag> tags;
	public ArrayList<NewTag> user_tags;
}
