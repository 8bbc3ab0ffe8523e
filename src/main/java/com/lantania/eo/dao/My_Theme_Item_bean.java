package com.lantania.eo.dao;

/**
 * One topic with a single latest post; TodayNum is an int, 0 when missing, while the String fields
 * start null.
 */
public class My_Theme_Item_bean {
	private String id = null;
	private String name = null;

	private String description = null;
	private String topic_cover = null;
	private int TodayNum;
	/**
	 * One object, not a list; see My_ThemeSecond_Item_Bean for the list form.
	 */
	private My_Theme_Item_Image_bean latestPost = null;

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the latestPost
	 */

	public My_Theme_Item_Image_bean getLatestPost() {
		return latestPost;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the TodayNum
	 */
	public int getTodayNum() {
		return TodayNum;
	}

	/**
	 * @return the topic_cover
	 */
	public String getTopic_cover() {
		return topic_cover;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param latestPost
	 *            the latestPost to set
	 */

	public void setLatestPost(My_Theme_Item_Image_bean latestPost) {
		this.latestPost = latestPost;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param todayNum
	 *            the TodayNum to set
	 */
	public void setTodayNum(int todayNum) {
		TodayNum = todayNum;
	}

	/**
	 * @param topic_cover
	 *            the topic_cover to set
	 */
	public void setTopic_cover(String topic_cover) {
		this.topic_cover = topic_cover;
	}

	@Override
	public String toString() {
		return "My_Theme_Item_bean [id=" + id + ", name=" + name
				+ ", description=" + description + ", topic_cover="
				+ topic_cover + ", TodayNum=" + TodayNum + ", latestPost="
				+ latestPost + "]";
	}
}
