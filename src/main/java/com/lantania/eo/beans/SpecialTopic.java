package com.lantania.eo.beans;

import java.util.ArrayList;

/**
 * 专题 bean
 */

public class SpecialTopic {
	/**
	 * topic_asks 提问部分
	 */
	public ArrayList<Topic_asks> topic_asks;
	
	/**
	 * topic_posts 文章部分
	 */
	public ArrayList<Topic_posts> topic_posts;
	
	/**
	 * topic_wikis wiki部分
	 */
	public ArrayList<Topic_wikis> topic_wikis;
	
	/**
	 * topic  头部专题
	 */
	public Topic topic;
	
}
