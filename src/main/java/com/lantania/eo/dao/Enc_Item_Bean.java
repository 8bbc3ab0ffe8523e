/*
 * Holds two lists: popular_words holds Enc_Item_Item_bean entries (id, name, thumbnail), and
 * hot_words holds Enc_Item_Item2_Bean entries, which add a summary and related words.
 */
package com.lantania.eo.dao;

import java.util.List;

public class Enc_Item_Bean {
	private List<Enc_Item_Item_bean> popular_words;
	private List<Enc_Item_Item2_Bean> hot_words;

	public List<Enc_Item_Item2_Bean> getHot_words() {
		return hot_words;
	}

	public List<Enc_Item_Item_bean> getPopular_words() {
		return popular_words;
	}

	public void setHot_words(List<Enc_Item_Item2_Bean> hot_words) {
		this.hot_words = hot_words;
	}

	public void setPopular_words(List<Enc_Item_Item_bean> popular_words) {
		this.popular_words = popular_words;
	}

	/**
	 * Prints popular_words first; a list never set prints as null.
	 */
	@Override
	public String toString() {
		return "Enc_Item_Bean [popular_words=" + popular_words
				+ ", hot_words=" + hot_words + "]";
	}

}
