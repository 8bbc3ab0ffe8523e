package com.lantania.eo.beans;

/**
 * 专题文章列表 bean
 */

public class Topic_posts {

	/**class*/
	public String cate;
	/**id*/
	public String ID;
	/**标题*/
	public String post_title;
	/**
	 * Thumbnail for the post; note ID is upper case.
	 */
	public String post_thumbnail;
	/**点击量*/
	public int  hits_count;
	
}
