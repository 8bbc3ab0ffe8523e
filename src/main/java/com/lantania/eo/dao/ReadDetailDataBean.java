/*
 * Groups the content for one detail view: the main post, two word lists, related posts and related
 * questions. Only thePost has a setter; the three private lists have getters only, and
 * relate_questions is a public field read and written directly.
 */
package com.lantania.eo.dao;

import com.lantania.eo.v3.bean.Reader_relate_question;

import java.util.ArrayList;
import java.util.List;

public class ReadDetailDataBean {

	private ReadDetailPageBean thePost = null;
	private List<ReadDetailData_post_words_Bean> post_words;
	private List<Main_Model_List> relate_posts;
	public ArrayList<Reader_relate_question> relate_questions;
	private List<ReadDetailData_post_words_card_Bean> post_words_card;

	public List<ReadDetailData_post_words_Bean> getPost_words() {
		return post_words;
	}
	
	public List<ReadDetailData_post_words_card_Bean> getPost_words_card() {
		return post_words_card;
	}
	public List<Main_Model_List> getRelate_posts() {
		return relate_posts;
	}
	public ReadDetailPageBean getThePost() {
		return thePost;
	}
	public void setThePost(ReadDetailPageBean thePost) {
		this.thePost = thePost;
	}
	
	@Override
	public String toString() {
		// Prints thePost, post_words and relate_posts only; relate_questions and post_words_card
		// are left out of the output.
		return "ReadDetailDataBean [thePost="
				+ thePost + ", post_words=" + post_words
				+ ", relate_posts=" + relate_posts + "]";
	}

	

}
