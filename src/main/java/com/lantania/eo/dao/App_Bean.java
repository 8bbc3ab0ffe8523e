/*
 * Holds two lists, one of App_Apps_list entries and one of App_Recommend_list entries. The setters
 * store the list they are given, and the getters return it.
 */
package com.lantania.eo.dao;

import java.util.List;

public class App_Bean {

	private List<App_Apps_list> apps_list;

	public List<App_Apps_list> getApps_list() {
		return apps_list;
	}

	public List<App_Recommend_list> getRecommend_list() {
		return recommend_list;
	}

	public void setApps_list(List<App_Apps_list> apps_list) {
		this.apps_list = apps_list;
	}

	public void setRecommend_list(List<App_Recommend_list> recommend_list) {
		this.recommend_list = recommend_list;
	}

	private List<App_Recommend_list> recommend_list;

	@Override
	public String toString() {
		// Prints recommend_list before apps_list. Each list prints through its elements' own
		// toString, and a list never set prints as null.
		return "App_Bean [recommend_list=" + recommend_list + ", apps_list="
				+ apps_list + "]";
	}

}
