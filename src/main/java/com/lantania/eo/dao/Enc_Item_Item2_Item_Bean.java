/*
 * Wraps a single words_name string and serves as the element of Enc_Item_Item2_Bean's
 * related-words list.
 */
package com.lantania.eo.dao;

public class Enc_Item_Item2_Item_Bean {
	public String getWords_name() {
		return words_name;
	}

	public void setWords_name(String words_name) {
		this.words_name = words_name;
	}

	private  String words_name;
	@Override
	public String toString() {
		return "Enc_Item_Item2_Item_Bean [words_name=" + words_name + "]";
	}
	
}
