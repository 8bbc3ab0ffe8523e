/*
 * Holds one answer to a question with its author, counts and dig state, plus its body as a content
 * string and as a list of typed parts.
 */
package com.lantania.eo.dao;

import java.util.ArrayList;

public class QuestionDetail_answers {
	public String id; // 答案的id
	public String qid;// 此条回答所提问的问题id
	public int reply_count;// 此条回答/评论总共有多少评论
	public String user_id; // 回答者的id
	public String user_login; // 回答者的login
	public String display_name; // 回答者display_name
	public String user_avatar;// 回答者的用户头像
	public String answer_time; // 回答时间
	public String dig_count; // 赞踩总数
	public String isDig; // 当前用户是赞还是踩
	/**
	 * content_array and content are separate fields, and nothing here keeps them in step.
	 */
	public ArrayList<QuestionDetail_answers_content> content_array;
	public String content;
	public int user_identity;
}
