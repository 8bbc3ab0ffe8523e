package com.lantania.eo.beans.ask.bean;

import com.lantania.eo.v3.bean.AskAnswer_invite_me_to_answer;

import java.util.ArrayList;

/**
 * 我的问答列表
 */

public class AskAnswer {

	
	/**我的回答数*/
	public int my_answers_num;
	
	/**
	 * 我的回答
	 */
	public ArrayList<AskAnswerBean> my_answers;
	
	/**
     *邀请我回答
     **/
	public ArrayList<AskAnswer_invite_me_to_answer> invite_me_to_answer;
}
