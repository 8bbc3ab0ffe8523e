/*
 * Response envelope: error flag, message and a list of recommended posts.
 */
package com.lantania.eo.v3.bean;

import java.util.ArrayList;

public class TheHotRecommend {
	public int isError;
	public String errorMsg;
	public ArrayList<HotRecommend> data;

}
