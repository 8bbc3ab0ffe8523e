/*
 * Second-level tag with its own id, name and selection flag, plus nested NewTag children.
 */
package com.lantania.eo.beans;

import java.util.ArrayList;

public class TwoLevelTag {

	public String id;
	public ArrayList<NewTag> sub_tags;
	public int is_selected;
	public String tag_name;
	
}
