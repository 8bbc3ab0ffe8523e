/*
 * Summary of a recommended post. comment_count is an int, while hits_count stays a string.
 */
package com.lantania.eo.v3.bean;

public class HotRecommend {

	public String ID;
	public String post_title;
	public String post_excerpt;
	public String post_thumbnail;// 缩略图
	public String hits_count;// 阅读量
	public int comment_count;// 评论数

}
