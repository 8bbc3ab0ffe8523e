/*
 * Holds one comment record with its ids, content, an optional reply, dig_count and object_ fields.
 * Author fields such as comment_date come from UserBaseBean.
 */
package com.lantania.eo.dao;

import com.lantania.eo.beans.UserBaseBean;

public class My_Comment_Data_Bean extends UserBaseBean {

	public String comment_ID;
	public String comment_content;
	public String post_ID;
	public String type;
	public String title;
	public My_Comment_Data_Bean_reply reply;
	public String dig_count;
	public String object_title;
	public String object_id;
	public String object_type;

	/**
	 * reply, dig_count and the object_ fields are left out of this string.
	 */
	@Override
	public String toString() {
		return "My_Comment_Data_Bean [comment_ID=" + comment_ID
				+ ", comment_content=" + comment_content + ", comment_date="
				+ comment_date + ", post_ID=" + post_ID + ", type=" + type
				+ ", title=" + title + "]";
	};

}
