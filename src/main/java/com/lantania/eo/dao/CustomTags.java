/*
 * Holds a public list of NewTag entries and nothing else; it stays null until assigned.
 */
package com.lantania.eo.dao;

import com.lantania.eo.beans.NewTag;

import java.util.ArrayList;

public class CustomTags {
	public ArrayList<NewTag> tags;
}
