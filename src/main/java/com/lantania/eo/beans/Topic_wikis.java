package com.lantania.eo.beans;

/**
 * 专题列表 bean
 */

public class Topic_wikis {

	/**id*/
	public String id;
	/**词条名字*/
	public String words_name;
	
	
}
