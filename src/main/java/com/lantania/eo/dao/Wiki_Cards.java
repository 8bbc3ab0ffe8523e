/*
 * Holds one wiki card: id, words_name and summary as strings that start null, under the keys shown
 * in the sample below. Getters, setters and toString cover all three fields.
 */
package com.lantania.eo.dao;

public class Wiki_Cards {

//	"id": "6139",
//	"words_name": "斯坦福大学",
//	"summary": "世界一流私立研究型大学斯坦福大学（Stanford University，简称斯坦福），正式名称是“丽兰·斯坦福初等学校法人”，位于加利福尼亚州旧金山以南38英里的帕洛阿托市，占地3000多公顷，校舍大部分集中在帕洛阿托市，也是著名的硅谷象征之一。"

	private String id = null;
	private String words_name = null;
	private String summary = null;

	public String getId() {
		return id;
	}

	public String getSummary() {
		return summary;
	}

	public String getWords_name() {
		return words_name;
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
		return "Wiki_Cards [id=" + id + ", words_name=" + words_name
				+ ", summary=" + summary + "]";
	}


}
