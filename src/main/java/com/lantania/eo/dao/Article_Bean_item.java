/*
 * Carries one article entry as strings: ID, title, thumbnail, excerpt, hit count and favourite
 * time. Because hits_count and fav_time stay strings, callers parse them when they need numbers or
 * times.
 */
package com.lantania.eo.dao;

public class Article_Bean_item {
	/**
	 * tag_name is public, has no accessors and is left out of toString, so it is read and written
	 * directly.
	 */
	public String tag_name;

	public String getFav_time() {
		return fav_time;
	}

	public String getHits_count() {
		return hits_count;
	}

	public String getID() {
		return ID;
	}

	public String getPost_excerpt() {
		return post_excerpt;
	}

	public String getPost_thumbnail() {
		return post_thumbnail;
	}

	public String getPost_title() {
		return post_title;
	}

	public void setFav_time(String fav_time) {
		this.fav_time = fav_time;
	}

	public void setHits_count(String hits_count) {
		this.hits_count = hits_count;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setPost_excerpt(String post_excerpt) {
		this.post_excerpt = post_excerpt;
	}

	public void setPost_thumbnail(String post_thumbnail) {
		this.post_thumbnail = post_thumbnail;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	/**
	 * ID is upper case, so the accessors are getID and setID, and setID's parameter iD assigns it
	 * without this.
	 */
	private String ID;
	private String post_title;
	private String post_thumbnail;
	private String post_excerpt;
	private String hits_count;
	private String fav_time;

	@Override
	public String toString() {
		return "Article_Bean_item [ID=" + ID + ", post_title=" + post_title
				+ ", post_thumbnail=" + post_thumbnail + ", post_excerpt="
				+ post_excerpt + ", hits_count=" + hits_count + ", fav_time="
				+ fav_time + "]";
	}
}
