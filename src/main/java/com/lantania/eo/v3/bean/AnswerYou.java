/*
 * Holds two lists of question items, one for each flag group.
 */
package com.lantania.eo.v3.bean;

import java.util.ArrayList;

public class AnswerYou {
	
	public ArrayList<AnswerYou_flag1> flag_questions1;//猜你想回答
	public ArrayList<AnswerYou_flag2> flag_questions2;//知识影响力

}
