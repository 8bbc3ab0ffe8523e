/*
 * Holds the question part of a question detail: title, body, counts, share links, follow flag and
 * object fields. It extends UserBaseBean, which supplies the author fields that toString reads,
 * such as user_id, display_name, user_login and user_avatar.
 */
package com.lantania.eo.dao;

import com.lantania.eo.beans.UserBaseBean;

import java.io.Serializable;

public class QuestionDetail_question extends UserBaseBean implements Serializable{
	/**
	 * A fixed serialVersionUID keeps older serialized forms readable after compatible changes.
	 * Fields of UserBaseBean are serialized only if that class is Serializable too.
	 */
	private static final long serialVersionUID = -6254249658321478412L;
	public String id; // 问题的id
	public String q_title; // 问题的标题
	public String q_content;// 问题描述
	public String create_time;// 提问创建时间
	public String view_count;// 问题被浏览的次数
	public String q_permalink;// 问题分享链接
	public String q_smallthumbnail;// 分享问题的图标连接
	public int has_follow;// 当前用户是否关注
	public String object_id;
	public String object_name;
	public String type;

	@Override
	public String toString() {
		// object_id, object_name and type are left out of this string.
		return "QuestionDetail_question [id=" + id + ", q_title=" + q_title
				+ ", q_content=" + q_content + ", user_id=" + user_id
				+ ", create_time=" + create_time + ", view_count=" + view_count
				+ ", display_name=" + display_name + ", user_login="
				+ user_login + ", user_avatar=" + user_avatar
				+ ", q_permalink=" + q_permalink + ", q_smallthumbnail="
				+ q_smallthumbnail + ", has_follow=" + has_follow + "]";
	}
}
