package com.lantania.eo.v3.bean;

/**
 * A knowledge-influence entry. type selects whether id refers to a question or a wiki term.
 */
public class AnswerYou_flag2 {

	public String type;// 0 问题 1,提问或回答的百科词语
	public String id;// 问题id //百科词语
	public String q_title;// 问题标题
	public String content;// 问题或者百科词条描述
	public String object_id;// 分类id
	public String object_name;// 分类名称
	public String answer_count;// 回答数量
	public String view_count;// 浏览量
	public String user_avatar;// 用户头像
	public String user_login;
	public String display_name;// "xxx" 名字等同于login

}
