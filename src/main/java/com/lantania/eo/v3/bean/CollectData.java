/*
 * One page of favorites, with the current and total page numbers used for paging.
 */
package com.lantania.eo.v3.bean;

import java.util.ArrayList;

public class CollectData {
	public int cur_page;
	public int total_page;
	public ArrayList<CollectBean> favorite_list;

}
