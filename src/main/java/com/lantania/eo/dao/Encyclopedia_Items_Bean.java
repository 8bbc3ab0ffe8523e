/*
 * Groups the parts of one entry: a TheWiki object; lists of Wiki_atts, wiki_menu and Wiki_Cards
 * entries; and a public list of Reader_relate_question entries.
 */
package com.lantania.eo.dao;

import com.lantania.eo.v3.bean.Reader_relate_question;

import java.util.ArrayList;
import java.util.List;

public class Encyclopedia_Items_Bean {

	public TheWiki getTheWiki() {
		return theWiki;
	}

	public List<Wiki_atts> getWiki_atts() {
		return wiki_atts;
	}

	public List<Wiki_Cards> getWiki_cards() {
		return wiki_cards;
	}

	public List<wiki_menu> getWiki_menu() {
		return wiki_menu;
	}

	public void setTheWiki(TheWiki theWiki) {
		this.theWiki = theWiki;
	}

	public void setWiki_atts(List<Wiki_atts> wiki_atts) {
		this.wiki_atts = wiki_atts;
	}

	public void setWiki_cards(List<Wiki_Cards> wiki_cards) {
		this.wiki_cards = wiki_cards;
	}

	public void setWiki_menu(List<wiki_menu> wiki_menu) {
		this.wiki_menu = wiki_menu;
	}

	/**
	 * All four private fields start as null, the same as Java's default, so callers check for null
	 * before iterating.
	 */
	private TheWiki theWiki = null;
	private List<Wiki_atts> wiki_atts = null;
	private List<wiki_menu> wiki_menu = null;
	private List<Wiki_Cards> wiki_cards = null;
	/**
	 * Public with no accessors, so it is read and written directly.
	 */
	public ArrayList<Reader_relate_question> relate_questions;
	/**
	 * Prints theWiki, wiki_atts and wiki_menu only; wiki_cards and relate_questions do not appear.
	 */
	@Override
	public String toString() {
		return "Encyclopedia_Items_Bean [theWiki=" + theWiki + ", wiki_atts="
				+ wiki_atts + ", wiki_menu=" + wiki_menu + "]";
	}

}
