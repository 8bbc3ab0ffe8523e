/*
 * Holds one theme: id, name, description, a today count and the list of its latest posts as
 * Theme_Model_Model entries. toString prints every field, including the nested list.
 */
package com.lantania.eo.dao;

import java.util.List;

public class Theme_Model {
	private String id;
	private String name;
	private String description;
	/**
	 * TodayNum starts with a capital letter, unlike the other fields. Its accessors are
	 * getTodayNum and setTodayNum, and it holds a string.
	 */
	private String TodayNum;
	private List<Theme_Model_Model> latestPost;

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public List<Theme_Model_Model> getLatestPost() {
		return latestPost;
	}

	public String getName() {
		return name;
	}

	public String getTodayNum() {
		return TodayNum;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLatestPost(List<Theme_Model_Model> latestPost) {
		this.latestPost = latestPost;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTodayNum(String todayNum) {
		TodayNum = todayNum;
	}

	@Override
	public String toString() {
		return "Theme_Model [id=" + id + ", name=" + name + ", description="
				+ description + ", TodayNum=" + TodayNum + ", latestPost="
				+ latestPost + "]";
	}

}
