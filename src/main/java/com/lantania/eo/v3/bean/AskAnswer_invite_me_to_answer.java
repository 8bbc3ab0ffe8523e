/*
 * One invited-to-answer question entry. Its toString returns only the title and the inviter id.
 */
package com.lantania.eo.v3.bean;

public class AskAnswer_invite_me_to_answer {
	public String id;// 问题id
	public String q_title;// 问题标题
	public String answer_count;// 回答数量
	public String view_count;// 浏览量
	public String invited_id;// 邀请者id
	public String invited_time;// (截至时间)
	public String offer_reward;
	public int isRead; // 是否已经阅读
	
	@Override
	public String toString() {
		return "q_title:"+q_title+",invited_id:"+invited_id;
	}

}
