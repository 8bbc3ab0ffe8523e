package com.lantania.eo.beans.ask.bean;

/**
 * 我的问答列表
 */

public class AskAnswerBean {

	
	/**问题的ID*/
	public String qid;
	
	/**问题的标题**/
	public String q_title;
	
	/**问题被回答的数量**/
	public String answer_count;
	
	/**问题的查看数量**/
	public String view_count;
	
	/**回答的内容 **/
	public String content;
	
	/**回答时间**/
	public String answer_time;
	
	/**赞同数量**/
	public int dig_count;
	
}
