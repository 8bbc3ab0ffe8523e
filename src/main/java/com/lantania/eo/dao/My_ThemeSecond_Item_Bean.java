package com.lantania.eo.dao;

import java.util.List;

/**
 * A topic with a page of posts; latestPost here is a list of Main_Model_List, whereas
 * My_Theme_Item_bean holds a single post.
 */
public class My_ThemeSecond_Item_Bean {
	private String id;

	private String name;

	private String description;

	private List<Main_Model_List> latestPost;

	private String topic_cover;

	/**
	 * A String here but an int in My_Theme_Item_bean; code reading both must handle the two types.
	 */
	private String TodayNum;
	/**
	 * Paging counters default to 0 when absent, so an empty result reads as page 0 of 0.
	 */
	public int cur_page;
	public int total_page;

	public String stm_code;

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

	public List<Main_Model_List> getLatestPost() {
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
	public String getTodayNum() {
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

	public void setLatestPost(List<Main_Model_List> latestPost) {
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
	public void setTodayNum(String todayNum) {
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
		// Leaves out the paging fields and stm_code.
		return "My_ThemeSecond_Item_Bean [id=" + id + ", name=" + name
				+ ", description=" + description + ", TodayNum=" + TodayNum
				+ ", topic_cover=" + topic_cover + ", latestPost="
				+ latestPost + "]";
	}
}
