/*
 * Describes one word entry by id, name and thumbnail, all strings. It is the simpler of the two
 * word shapes, with no summary or related words.
 */
package com.lantania.eo.dao;

public class Enc_Item_Item_bean {

	public String getId() {
		return id;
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

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setWords_name(String words_name) {
		this.words_name = words_name;
	}

	private String id;

	private String words_name;

	private String thumbnail;

	@Override
	public String toString() {
		return "Enc_Item_Item_bean [id=" + id + ", words_name=" + words_name
				+ ", thumbnail=" + thumbnail + "]";
	}

}
