/*
 * Menu entry with an index and a title; subMenus starts as an empty list, so it is not null unless
 * reassigned.
 */
package com.lantania.eo.beans;

import java.util.ArrayList;

public class EncyMenu {
	public String index;
	public String title;
	public ArrayList<EncySubMenu> subMenus=new ArrayList<EncySubMenu>();

	@Override
	public String toString() {
		return "EncyMenu [index=" + index + ", title=" + title + ", subMenus="
				+ subMenus + "]";
	}

}
