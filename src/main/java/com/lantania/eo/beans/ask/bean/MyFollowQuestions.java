/*
 * Three question lists (followed, asked, answered), each with a count string; all three use the
 * Follow_questions shape.
 */
package com.lantania.eo.beans.ask.bean;

import java.util.ArrayList;

/**
 * 类的功能描述:我的问答列表
 */
public class MyFollowQuestions {
	public String follow_questions_num;
	public ArrayList<Follow_questions> follow_questions;
	public String my_questions_num;
	public ArrayList<Follow_questions> my_questions;
	public String my_answers_num;
	public ArrayList<Follow_questions> my_answers;
}
