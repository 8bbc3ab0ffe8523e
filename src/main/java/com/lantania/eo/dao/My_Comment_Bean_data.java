/*
 * One page of comment entries, with the current and total page numbers.
 */
package com.lantania.eo.dao;

import java.util.ArrayList;

public class My_Comment_Bean_data {
	public ArrayList<My_Comment_Data_Bean> comment_list;
	public int cur_page;
	public int total_page;
}
