/*
 * Home page payload: focus images, popular words, hot posts, question groups and any credit and
 * gold awards.
 */
package com.lantania.eo.v3.bean;

import com.lantania.eo.unit.Main_Return;

import java.util.ArrayList;

public class MainIndex {
	public ArrayList<Main_Return> thumbnails;// 焦点图
	public ArrayList<Pop_words> pop_words; // 热门百科词
	public ArrayList<HotRecommend> flag_posts;// 热门推荐
	public AnswerYou flag_questions;// 回答信息
	public ArrayList<CreditAndGold> creditAndGold;

}
