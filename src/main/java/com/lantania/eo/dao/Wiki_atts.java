/*
 * Plain holder for a title and a content string, with getters and setters and a toString that
 * prints the title before the content.
 */
package com.lantania.eo.dao;

public class Wiki_atts {
	
	private String words_content;
	private String words_title;
	public String getWords_content() {
		return words_content;
	}
	public String getWords_title() {
		return words_title;
	}
	public void setWords_content(String words_content) {
		this.words_content = words_content;
	}
	public void setWords_title(String words_title) {
		this.words_title = words_title;
	}
	@Override
	public String toString() {
		return "Wiki_atts [words_title=" + words_title + ", words_content="
				+ words_content + "]";
	}
	
}
