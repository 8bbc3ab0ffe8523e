/*
 * Bundles a question, its related categories, an answer_count and its list of answers.
 */
package com.lantania.eo.dao;

import java.util.ArrayList;

public class QuestionsDetailBean {
	public QuestionDetail_question question;
	public ArrayList<QuestionDetail_cates> question_cates;
	public int answer_count;
	public ArrayList<QuestionDetail_answers> answers;
}
