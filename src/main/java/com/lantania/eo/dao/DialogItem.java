/*
 * Pairs a title string with an int color value; both fields are public and start as null and 0.
 */
package com.lantania.eo.dao;

public class DialogItem {
	public String title;
	public int color;
}
