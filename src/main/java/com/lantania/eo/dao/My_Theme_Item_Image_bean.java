package com.lantania.eo.dao;

/**
 * Single post preview inside a topic; hits_count is an int and defaults to 0 when absent.
 */
public class My_Theme_Item_Image_bean {
	private String ID = null;
	private String post_title = null;

	private String post_thumbnail = null;
	private String post_excerpt = null;
	/**
	 * Unlike the String counts elsewhere, a non-numeric value here cannot be stored.
	 */
	private int hits_count;

	/**
	 * @return the hits_count
	 */
	public int getHits_count() {
		return hits_count;
	}

	/**
	 * @return the iD
	 */
	public String getID() {
		return ID;
	}

	/**
	 * @return the post_excerpt
	 */
	public String getPost_excerpt() {
		return post_excerpt;
	}

	/**
	 * @return the post_thumbnail
	 */
	public String getPost_thumbnail() {
		return post_thumbnail;
	}

	/**
	 * @return the post_title
	 */
	public String getPost_title() {
		return post_title;
	}

	/**
	 * @param hits_count
	 *            the hits_count to set
	 */
	public void setHits_count(int hits_count) {
		this.hits_count = hits_count;
	}

	/**
	 * @param iD
	 *            the iD to set
	 */
	public void setID(String iD) {
		ID = iD;
	}

	/**
	 * @param post_excerpt
	 *            the post_excerpt to set
	 */
	public void setPost_excerpt(String post_excerpt) {
		this.post_excerpt = post_excerpt;
	}

	/**
	 * @param post_thumbnail
	 *            the post_thumbnail to set
	 */
	public void setPost_thumbnail(String post_thumbnail) {
		this.post_thumbnail = post_thumbnail;
	}

	/**
	 * @param post_title
	 *            the post_title to set
	 */
	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	@Override
	public String toString() {
		return "My_Theme_Item_Image_bean [ID=" + ID + ", post_title="
				+ post_title + ", post_thumbnail=" + post_thumbnail
				+ ", post_excerpt=" + post_excerpt + ", hits_count="
				+ hits_count + "]";
	}
}
