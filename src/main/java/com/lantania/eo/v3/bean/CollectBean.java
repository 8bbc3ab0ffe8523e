package com.lantania.eo.v3.bean;

/**
 * A favourited article or wiki item. type is 0 for an article and 1 for wiki.
 */
public class CollectBean {

	public String view_count; // 浏览量
	public String summary; // 文章/百科 摘要
	public String thumbnail; // 文章/百科 缩略图
	public String type; // 0 文章/ 1百科
	public String tag_name; // 标签名字 （比如’百科’ ，文章是分类名字）
	public String fav_time;// 收藏时间
	public String object_id;// 文章/百科/问题收藏 id
	public String title;// 标题

}
