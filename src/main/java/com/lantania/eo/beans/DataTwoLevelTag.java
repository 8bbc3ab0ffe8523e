/*
 * Payload pairing one tag with its second-level tag groups and the user's tag names.
 */
package com.lantania.eo.beans;

import java.util.ArrayList;

public class DataTwoLevelTag {
	/**
	 * 热门的标签
	 */
	public NewTag tag;
	public ArrayList<TwoLevelTag> sub_tags;
	public ArrayList<String> user_tags;
}
