/*
 * Reward options: a limit value, the user's gold and three preset gold amounts.
 */
package com.lantania.eo.beans.ask.bean;

/**
 * 类的功能描述:悬赏
 */
public class Ask_offerareward {

	public int limit_gold;
	public int my_gold;
	public int gold_option_1;
	public int gold_option_2;
	public int gold_option_3;
	
}
