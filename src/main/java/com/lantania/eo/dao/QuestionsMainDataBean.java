/*
 * One page of question-list data, with paging fields, reward info in offerareward and four int
 * question counts.
 */
package com.lantania.eo.dao;

import java.util.ArrayList;

public class QuestionsMainDataBean {
//	stm_code: "",
//    cur_page: "1",
//    total_page: 31,
//    question_list: [

	public String stm_code;

	public int cur_page;

	public int total_page;

	public ArrayList<Question> question_list;

	public Offerarewad offerareward; //悬赏信息

	/**
	 * These four counts are ints, so each one stays 0 when it is not set.
	 */
	public int un_questions_num;

	public int all_questions_num;

	public int new_questions_num;

	public int flag_questions_num;

}
