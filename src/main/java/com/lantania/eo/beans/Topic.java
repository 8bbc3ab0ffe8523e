/*
 * Topic record: id, title, introduction and excerpt, two picture URLs, comment and favourite
 * counts, a has_fav flag, date and permalink.
 */
package com.lantania.eo.beans;

/**
 * 专题 bean
 */

public class Topic {

	/**id*/
	public String id;
	 /**标题*/
	public String title;
	/**介绍*/
	public String introduction;
	/**接口返回的URL*/
	public String pic;
	/**用来分享显示的URL*/
	public String pic_share;
	public String excerpt;
	public int has_fav;
	public String dateline;
	public int comment_count;
	public int fav_count;
	public String topic_permalink;
	
}
