/*
 * Pairs a word name with its count, both kept as strings under the keys shown in the sample below,
 * with a getter, setter and toString covering both.
 */
package com.lantania.eo.dao;

public class ReadDetailData_post_words_Bean {
//	"words_name": "美国铝业公司",
//	"count": "75"
	
	private String words_name;
	private String count;
	public String getCount() {
		return count;
	}
	public String getWords_name() {
		return words_name;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setWords_name(String words_name) {
		this.words_name = words_name;
	}
	@Override
	public String toString() {
		return "ReadDetailData_post_words_Bean [words_name=" + words_name
				+ ", count=" + count + "]";
	}

}
