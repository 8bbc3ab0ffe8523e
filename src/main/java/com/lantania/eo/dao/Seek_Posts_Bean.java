/*
 * Holds search results grouped by kind: three counts, post lists, word lists and question lists,
 * all as public fields.
 */
package com.lantania.eo.dao;

import java.util.ArrayList;

public class Seek_Posts_Bean {

	public int post_num;
	public int words_num;
	public int question_num;
	public ArrayList<Main_Model_List> posts;
	public ArrayList<Seek_Words_Item_Bean> words;
	public ArrayList<Question> flag_questions;
	public ArrayList<Question> questions;
	
	public ArrayList<Main_Model_List> getPosts() {
		return posts;
	}
	public ArrayList<Seek_Words_Item_Bean> getWords() {
		return words;
	}
	public ArrayList<Seek_Words_Item_Bean> hot_words;
	public ArrayList<Main_Model_List> hot_posts;

	@Override
	public String toString() {
		// Reports only posts and words; the counts, question lists and hot lists are left out of
		// the output.
		return "Seek_Posts_Bean [posts=" + posts + ", words=" + words + "]";
	}

}
