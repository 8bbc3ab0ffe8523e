/*
 * The user's wiki entries with their count reported as its own field.
 */
package com.lantania.eo.v3.bean;

import java.util.ArrayList;

public class MyWiki {
	public int my_baikes_num;
	// relate_wordss[{"words_name":"xxx"},{"words_name":"xxxx"}]
	public ArrayList<My_Wiki_bean> my_baikes;

}
