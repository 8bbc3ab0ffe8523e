/*
 * Holds one cate_id and cate pair, and toString prints both in single quotes.
 */
package com.lantania.eo.dao;

public class QuestionDetail_cates {
	public String cate_id; // 相关的职业id
	public String cate; // 相关的职业描述

	@Override
	public String toString() {
		return "QuestionDetail_cates{" + "cate_id='" + cate_id + '\''
				+ ", cate='" + cate + '\'' + '}';
	}
}
