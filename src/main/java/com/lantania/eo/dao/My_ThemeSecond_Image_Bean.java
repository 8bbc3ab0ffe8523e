package com.lantania.eo.dao;

/**
 * Post entry kept as strings, including hits_count, unlike My_Theme_Item_Image_bean where the
 * count is an int.
 */
public class My_ThemeSecond_Image_Bean {
	private String ID;
	private String post_title;
	private String post_thumbnail;
	private String post_excerpt;
	/**
	 * A String, so counts are shown as received and need parsing before any arithmetic.
	 */
	private String hits_count;
	public String comment_count;
	public String tag_name;

	/**
	 * @return the hits_count
	 */
	public String getHits_count() {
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
	public void setHits_count(String hits_count) {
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
		// comment_count and tag_name are left out of this output.
		return "My_ThemeSecond_Image_Bean [ID=" + ID + ", post_title="
				+ post_title + ", post_thumbnail=" + post_thumbnail
				+ ", post_excerpt=" + post_excerpt + ", hits_count="
				+ hits_count + "]";
	}
}
