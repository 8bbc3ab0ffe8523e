/*
 * Groups two TodayTask lists: daily_actions and other_actions.
 */
package com.lantania.eo.v3.bean;

public class The_Get_Task {
	public TodayTask daily_actions;
	public TodayTask other_actions;

}
