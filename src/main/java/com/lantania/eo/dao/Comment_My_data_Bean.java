/*
 * Describes one comment by its ID, content, date, post ID, words ID, type and title, plus a list
 * of reply entries. Every scalar value is a string, so nothing here parses dates or IDs.
 */
package com.lantania.eo.dao;

import java.util.List;

public class Comment_My_data_Bean {
	public String getComment_content() {
		return comment_content;
	}

	public String getComment_date() {
		return comment_date;
	}

	public String getComment_ID() {
		return comment_ID;
	}

	public String getPost_ID() {
		return post_ID;
	}

	/**
	 * Returns the stored list itself, so changes made through it show in this object; it is null
	 * until set.
	 */
	public List<Comment_My_data_replys_Bean> getReplys() {
		return replys;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getWords_ID() {
		return words_ID;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public void setComment_date(String comment_date) {
		this.comment_date = comment_date;
	}

	public void setComment_ID(String comment_ID) {
		this.comment_ID = comment_ID;
	}

	public void setPost_ID(String post_ID) {
		this.post_ID = post_ID;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list are seen
	 * here.
	 */
	public void setReplys(List<Comment_My_data_replys_Bean> replys) {
		this.replys = replys;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWords_ID(String words_ID) {
		this.words_ID = words_ID;
	}

	private String comment_ID;
	private String comment_content;
	private String comment_date;
	private String post_ID;
	private String words_ID;
	private String type;
	private String title;
	private List<Comment_My_data_replys_Bean> replys;

	/**
	 * Prints replys last through each reply's own toString, so a long thread gives a long string.
	 */
	@Override
	public String toString() {
		return "Comment_My_data_Bean [comment_ID=" + comment_ID
				+ ", comment_content=" + comment_content + ", comment_date="
				+ comment_date + ", post_ID=" + post_ID + ", words_ID="
				+ words_ID + ", type=" + type + ", title=" + title
				+ ", replys=" + replys + "]";
	}

}
