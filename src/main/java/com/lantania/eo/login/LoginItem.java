package com.lantania.eo.login;

/**
 * 第三方登录列表的一项: 图标、名称、类型(douban, Flyme, weibo, qq, xiaomi, weixin)
 */
public class LoginItem {
	public int resId;
	public String name;
	public String type;

	/**
	 * Stores the values exactly as given; nothing is checked.
	 */
	public LoginItem(int resId, String name, String type) {
		this.resId = resId;
		this.name = name;
		this.type = type;
	}
}
