/*
 * Describes one word entry with id, name, thumbnail and summary as strings, plus a list of related
 * words that each carry only a name.
 */
package com.lantania.eo.dao;

import java.util.List;

public class Enc_Item_Item2_Bean {

	public String getId() {
		return id;
	}

	/**
	 * Returns the stored list, not a copy; it is null until setRelate_words is called.
	 */
	public List<Enc_Item_Item2_Item_Bean> getRelate_words() {
		return relate_words;
	}

	public String getSummary() {
		return summary;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getWords_name() {
		return words_name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRelate_words(List<Enc_Item_Item2_Item_Bean> relate_words) {
		this.relate_words = relate_words;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setWords_name(String words_name) {
		this.words_name = words_name;
	}

	private String id;
	private String words_name;
	private String thumbnail;
	private String summary;
	private List<Enc_Item_Item2_Item_Bean> relate_words;

	/**
	 * Prints relate_words through Enc_Item_Item2_Item_Bean's toString, so each related word shows
	 * as its own bracketed block.
	 */
	@Override
	public String toString() {
		return "Enc_Item_Item2_Bean [id=" + id + ", words_name=" + words_name
				+ ", thumbnail=" + thumbnail + ", summary=" + summary
				+ ", relate_words=" + relate_words + "]";
	}

}
