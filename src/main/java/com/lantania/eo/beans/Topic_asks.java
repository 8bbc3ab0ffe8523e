package com.lantania.eo.beans;

/**
 * 专题提问列表 bean
 */

public class Topic_asks {

	/**
	 * Category, id, question title, thumbnail and view count.
	 */
	public String cate;
	/**id*/
	public String id;
	/**问题标题*/
	public String q_title;
	public String thumbnail;
	public int view_count;
	
}
