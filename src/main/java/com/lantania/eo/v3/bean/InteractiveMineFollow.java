/*
 * List of followed users together with a count reported as its own field.
 */
package com.lantania.eo.v3.bean;

import java.util.ArrayList;

public class InteractiveMineFollow {
	/**
	 * "my_follow_num": "5", "my_follows"
	 */
	public int my_follow_num;// 关注数
	public ArrayList<InteractiveMineFollow_my_follows> my_follows;

}
