/*
 * Holds one word card: id, name, summary and count, all as strings under the keys shown in the
 * sample below. Plain getters and setters cover each field, and toString lists all four.
 */
package com.lantania.eo.dao;

public class ReadDetailData_post_words_card_Bean {

//	"id": "594",
//	"words_name": "美国铝业公司",
//	"summary": "简介",
//	"count": "75"

	private String id;
	private String words_name;
	private String summary;
	/**
	 * count is stored as text, so any numeric use, such as sorting cards by count, needs parsing
	 * first.
	 */
	private String count;
	public String getCount() {
		return count;
	}
	public String getId() {
		return id;
	}
	public String getSummary() {
		return summary;
	}
	public String getWords_name() {
		return words_name;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setWords_name(String words_name) {
		this.words_name = words_name;
	}
	@Override
	public String toString() {
		return "ReadDetailData_post_words_card_Bean [id=" + id
				+ ", words_name=" + words_name + ", summary=" + summary
				+ ", count=" + count + "]";
	}
	
	
	
}
