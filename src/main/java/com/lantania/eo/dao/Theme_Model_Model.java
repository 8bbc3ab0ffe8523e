/*
 * Holds one post summary inside a theme: ID, title and thumbnail as strings, with getters, setters
 * and a toString that prints all three.
 */
package com.lantania.eo.dao;

public class Theme_Model_Model {

	/**
	 * Only calls super(), so it behaves like the default constructor and leaves all fields null.
	 */
	public Theme_Model_Model() {
		super();
	}

	private String ID;
	private String post_title;
	private String post_thumbnail;

	public String getID() {
		return ID;
	}

	public String getPost_thumbnail() {
		return post_thumbnail;
	}

	public String getPost_title() {
		return post_title;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setPost_thumbnail(String post_thumbnail) {
		this.post_thumbnail = post_thumbnail;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	@Override
	public String toString() {
		return "Theme_Model_Model [ID=" + ID + ", post_title=" + post_title
				+ ", post_thumbnail=" + post_thumbnail + "]";
	}
}
