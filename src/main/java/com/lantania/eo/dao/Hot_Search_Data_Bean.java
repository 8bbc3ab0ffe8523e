package com.lantania.eo.dao;

/**
 * One hot search keyword.
 */
public class Hot_Search_Data_Bean {
	/**
	 * No setter exists, so this stays null unless filled reflectively.
	 */
	private String keyName;

	public String getKeyName() {
		return keyName;
	}
}
