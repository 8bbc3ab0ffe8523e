package com.lantania.eo.beans;

/**
 * 类的功能描述:广告
 */
public class Ad {
	/**
	 * Fields are public and mutable; the second constructor takes title before url and pic, which
	 * differs from the field order.
	 */
	public String ad_pic;
	public String ad_title;
	public String ad_url;
	public String ad_note;
	public String content_type;

	public Ad() {
		super();
	}

	/**
	 * 构造器
	 * 
	 * @param ad_title
	 * @param ad_url
	 * @param ad_pic
	 * @param ad_note
	 * @param content_type
	 */
	public Ad(String ad_title, String ad_url, String ad_pic, String ad_note, String content_type) {
		super();
		this.ad_title = ad_title;
		this.ad_url = ad_url;
		this.ad_pic = ad_pic;
		this.ad_note = ad_note;
		this.content_type = content_type;
	}

}
