/*
 * One part of an answer body: a type string and its p_con value.
 */
package com.lantania.eo.dao;

public class QuestionDetail_answers_content {
	public String type;
	public String p_con;
}
