/*
 * Leaf menu item holding a title and index, with a toString for debugging.
 */
package com.lantania.eo.beans;

public class EncySubMenu {
	
	public String title;
	public String index;

	@Override
	public String toString() {
		return "EncySubMenu [title=" + title + ", index=" + index + "]";
	}
	
}
