/*
 * One page of comments: total page count, current page number and the comment list.
 */
package com.lantania.eo.dao;

import java.util.ArrayList;

public class Comment_My_Bean_data {
	public int total_page;
	public int cur_page;
	public ArrayList<Comment_My_data_Bean> comment_list;
}
