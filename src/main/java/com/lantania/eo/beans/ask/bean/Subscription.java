/*
 * Subscribed item with text, counts, thumbnail, type and tag fields, plus its NewTag list and the
 * user's tag names.
 */
package com.lantania.eo.beans.ask.bean;

import com.lantania.eo.beans.NewTag;

import java.util.List;

/**
 * 类的功能描述:问答订阅
 */
public class Subscription {

	public String id;
	public String title;
	public String content;
	public String view_count;
	public String thumbnail;
	public String tag_id;
	public List<NewTag> sub_tags;
	public List<String> sub_user_tags;
	public String type;
	/**
	 * 文件的总评论数目
	 */
	public String comment_count;
	
	public String tag_name;
	
	/**
	 * Accessors exist only for the two list fields; they return and store the list reference as
	 * given, without copying.
	 */
	public List<String> getSub_user_tags() {
		return sub_user_tags;
	}
	public void setSub_user_tags(List<String> sub_user_tags) {
		this.sub_user_tags = sub_user_tags;
	}
	public List<NewTag> getSub_tags() {
		return sub_tags;
	}
	public void setSub_tags(List<NewTag> sub_tags) {
		this.sub_tags = sub_tags;
	}
	
}
