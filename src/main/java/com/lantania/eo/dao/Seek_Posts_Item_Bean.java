/*
 * Holds one post in search results: ID, title, excerpt, hit count and thumbnail, all as strings
 * under the keys shown in the sample below. Getters, setters and toString cover all five fields.
 */
package com.lantania.eo.dao;

public class Seek_Posts_Item_Bean {

//	"ID": "251133",
//	"post_title": "相差31秒和31年",
//	"post_excerpt": "美国演员罗宾·威廉姆斯自杀又一次引发了社会对抑郁症问题的关注。",
//	"hits_count": "137816",
//	"post_thumbnail": ""

	private String ID;
	private String post_title;
	private String post_excerpt;
	/**
	 * hits_count is text, so comparing counts as strings orders them by characters: "9" sorts
	 * after "137816". Parse before sorting.
	 */
	private String hits_count;
	private String post_thumbnail;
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
	public void setHits_count(String hits_count) {
		this.hits_count = hits_count;
	}
	/**
	 * The parameter iD differs from the field ID only in case, so the plain assignment writes the
	 * field.
	 */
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
	@Override
	public String toString() {
		return "Seek_Posts_Item_Bean [ID=" + ID + ", post_title=" + post_title
				+ ", post_excerpt=" + post_excerpt + ", hits_count="
				+ hits_count + ", post_thumbnail=" + post_thumbnail + "]";
	}


}
