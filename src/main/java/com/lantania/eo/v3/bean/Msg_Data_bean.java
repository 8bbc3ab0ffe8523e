package com.lantania.eo.v3.bean;

/**
 * One message. Per the notes below, msg_type 7 means something shared with the user and should be
 * hidden. action_type and object_type together decide where a tap leads.
 */
public class Msg_Data_bean {
	/**
	 * id : 32 msg_type : 6 ， 7为别人分享给你的，应该隐藏 msg_content : dateline : 2014-12-09
	 * 18:11:59 整形string 日期 object_id : 0 from_uid:88 发送方ID action_type : 16
	 * msg_title : 邀请第一个好友 object_type ：1为文章，6为百科 object_id 跳转相应id object_title :
	 * 问题标题 share_avatar :分享的头像
	 */

	public String id;
	public String from_uid;
	public String msg_content;
	public String dateline;
	/**
	 * An int flag, while the other fields are strings.
	 */
	public int is_read;
	public String object_id;
	public String action_type;
	public String msg_title;
	public String object_type;
	public String object_title;
	public String share_avatar;
	public String display_name; 
	// { id: "2",
	// msg_type: "2", 通知
	// msg_content: "",
	// dateline: "1415987592", 时间错
	// object_id: "219",
	// action_type: "10", 点击去回答 16邀请 3评论,4被评论 7点赞 8被点赞 9关注 10问题被回答
	// msg_title: "tetsetesetsetesetsttesttes", 问题标题
	// object_type: "0", 1为文章，6为百科
	// object_title: "领导力培养,改善与提升-A" 文章标题
}
