package com.lantania.eo.dao;

/**
 * One app icon in the recommended-apps banner strip.
 */
public class App_Recommend_list {
	/**
	 * No setter exists, so this stays null unless filled reflectively.
	 */
	private String appIcon;

	public String getAppIcon() {
		return appIcon;
	}
}
