/*
 * Describes one entry by id, words_name, fav_time and thumbnail, all kept as strings. It has the
 * same id, name and thumbnail as Enc_Item_Item_bean, plus fav_time.
 */
package com.lantania.eo.dao;

public class Encyclopedia_Item_Bean {

	public String getFav_time() {
		return fav_time;
	}

	public String getId() {
		return id;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getWords_name() {
		return words_name;
	}

	public void setFav_time(String fav_time) {
		this.fav_time = fav_time;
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
	private String fav_time;
	private String thumbnail;

	/**
	 * Prints the fields in declaration order, with fav_time before thumbnail.
	 */
	@Override
	public String toString() {
		return "Encyclopedia_Item_Bean [id=" + id + ", words_name="
				+ words_name + ", fav_time=" + fav_time + ", thumbnail="
				+ thumbnail + "]";
	}

}
