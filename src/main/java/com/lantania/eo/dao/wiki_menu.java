/*
 * Menu entry bean with a title, name, index and ratio, all held as strings and exposed through
 * getters, setters and a toString.
 */
package com.lantania.eo.dao;

public class wiki_menu {
	private String title;
	private String name;
	/**
	 * Both index and ratio are strings rather than numbers, so any sorting or arithmetic on them
	 * needs parsing by the caller.
	 */
	private String index;
	private String ratio;
	public String getIndex() {
		return index;
	}
	public String getName() {
		return name;
	}
	public String getRatio() {
		return ratio;
	}
	public String getTitle() {
		return title;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRatio(String ratio) {
		this.ratio = ratio;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	@Override
	public String toString() {
		return "wiki_menu [title=" + title + ", name=" + name + ", index="
				+ index + ", ratio=" + ratio + "]";
	}
}
