/*
 * Holds one recommended app's name, description, icon and URL strings; the class only reads them
 * back, with no setter or constructor argument.
 */
package com.lantania.eo.dao;

/**
 * One app in the recommended-apps list.
 */
public class App_Apps_list {
	private String appName;
	private String appDesc;
	private String appIcon;
	private String appUrl;

	public String getAppName() {
		return appName;
	}

	public String getAppDesc() {
		return appDesc;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public String getAppUrl() {
		return appUrl;
	}
}
