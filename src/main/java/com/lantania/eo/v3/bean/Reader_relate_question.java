/*
 * One related question under a reading page: its title, details of an answer, and counts.
 * answer_count is an int, while view_count stays a string. toString prints every field as
 * name=value, with string values in single quotes and answer_count unquoted.
 */
package com.lantania.eo.v3.bean;

public class Reader_relate_question {

	/**
	 * test_webservice.php?r=api/reader&uid=2____&id=172 relate_questions:
	 * [{"q_title":"吾日三省吾身","answer_time":"10","user_avatar":" ",
	 * "user_login":"","display_name":"最多10字的我的名字","answer":"" ,
	 * "answer_count":"1","view_count":"290","id":"45"}]
	 */

	public String q_title;// 问题标题
	public String answer_time;
	public String user_avatar;
	public String user_login;
	public String display_name;
	public String answer;
	public int answer_count;
	public String view_count;
	public String id;

	@Override
	public String toString() {
		return "Reader_relate_question{" + "q_title='" + q_title + '\''
				+ ", answer_time='" + answer_time + '\'' + ", user_avatar='"
				+ user_avatar + '\'' + ", user_login='" + user_login + '\''
				+ ", display_name='" + display_name + '\'' + ", answer='"
				+ answer + '\'' + ", answer_count=" + answer_count
				+ ", view_count='" + view_count + '\'' + ", id='" + id + '\''
				+ '}';
	}
}
