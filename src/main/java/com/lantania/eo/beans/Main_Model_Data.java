package com.lantania.eo.beans;

import com.lantania.eo.dao.Main_Model_List;

import java.util.ArrayList;

//MainFragment 数据结构
public class Main_Model_Data {
	/**
	 * 当前页数
	 */
	public int cur_page;
	/**
	 * 网站状态
	 */
	public String stm_code;
	/**
	 * 分页总数
	 */
	public int total_page;
	/**
	 * 内容列表
	 */
	public ArrayList<Main_Model_List> post_list;
}
