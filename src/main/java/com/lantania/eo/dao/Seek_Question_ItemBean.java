/*
 * Holds one question hit: id, title, view count and answer count as public strings; toString
 * quotes each value.
 */
package com.lantania.eo.dao;

public class Seek_Question_ItemBean {
//	"id": "1518",
//	"q_title": "美国在原子弹研发投下多少资金?",
//  "view_count":"2",
//	"answer_count": "1"

	public String id;
	public String q_title;
	public String view_count;
	public String answer_count;



	@Override
	public String toString() {
		return "Seek_Question_ItemBean{" +
				"id='" + id + '\'' +
				", q_title='" + q_title + '\'' +
				", view_count='" + view_count + '\'' +
				", answer_count='" + answer_count + '\'' +
				'}';
	}
}
