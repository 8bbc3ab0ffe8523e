/*
 * Paged subscription list with current and total page counts, a status code and the Subscription
 * entries.
 */
package com.lantania.eo.beans;

import com.lantania.eo.beans.ask.bean.Subscription;

import java.util.ArrayList;

/**
 * 类的功能描述:订阅超市
 */
public class Custom {
	public int cur_page;
	public String stm_code;
	public int total_page;
	public ArrayList<Subscription> customs;
}
