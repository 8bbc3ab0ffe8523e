/*
 * Holds what an avatar-and-nickname view shows: an image URL, user id, nickname, optional date
 * text and a user identity code.
 */
package com.lantania.eo.beans;

/**
 * 头像和昵称控件使用的实体类
 */
public class AvatarNickNameBean {

	/** 用户头像链接 */
	public String imageUrl;
	/** 用户id */
	public String uid;
	/** 用户昵称 */
	public String nickName;
	/** 时间日期 */
	public String dateTime;

	/** 0普通用户1版主2编辑3粉丝4顾问 */
	public int user_identity;

	public AvatarNickNameBean(String imageUrl, String uid, String nickName,
			String dateTime, int user_identity) {
		super();
		this.imageUrl = imageUrl;
		this.uid = uid;
		this.nickName = nickName;
		this.dateTime = dateTime;
		this.user_identity = user_identity;
	}

	/**
	 * Leaves dateTime null.
	 */
	public AvatarNickNameBean(String imageUrl, String uid, String nickName,
			int user_identity) {
		super();
		this.imageUrl = imageUrl;
		this.uid = uid;
		this.nickName = nickName;
		this.user_identity = user_identity;
	}

}
