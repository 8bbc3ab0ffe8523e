/*
 * Question summary with id, title, view and answer counts and creation time, all as strings;
 * toString lists every field for debugging.
 */
package com.lantania.eo.beans.ask.bean;

public class Follow_questions {
	public String id;
	public String q_title;
	public String view_count;
	public String answer_count;
	public String create_time;
	@Override
	public String toString() {
		return "Follow_questions [id=" + id + ", q_title=" + q_title
				+ ", view_count=" + view_count + ", answer_count="
				+ answer_count + ", create_time=" + create_time + "]";
	}
	
	
}
