package com.lantania.eo.v3.bean;

/**
 * An entry in the "guess what you want to answer" list.
 */
public class AnswerYou_flag1 {
	
	public String id;//问题id
	public String q_title;//问题标题
	public String thumbnail;// 问题缩略图
	
}
