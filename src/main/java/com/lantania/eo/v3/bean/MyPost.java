/*
 * The user's posts, as related-post beans, with their count reported as its own field.
 */
package com.lantania.eo.v3.bean;

import com.lantania.eo.dao.ReadDetailData_relate_posts_Bean;

import java.util.ArrayList;

public class MyPost {
	public int my_posts_num;
	public ArrayList<ReadDetailData_relate_posts_Bean> my_posts;

}
