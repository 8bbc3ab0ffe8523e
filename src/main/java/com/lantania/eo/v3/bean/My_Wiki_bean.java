/*
 * One wiki entry with its related words. Each related word is an inner Words_Map that holds only a
 * name.
 */
package com.lantania.eo.v3.bean;

import java.util.ArrayList;

public class My_Wiki_bean {
	// my_baikes:[{"relate_words":[{"words_name":"百科"}],"id":"2","thumbnail":"","summary":"百科"}]
	public ArrayList<Words_Map> relate_words;
	public String words_name;
	public String id;
	public String thumbnail;
	public String summary;

	public class Words_Map {
		public String words_name;

	}

}
