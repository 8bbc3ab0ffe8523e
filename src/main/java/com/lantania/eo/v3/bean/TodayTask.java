/*
 * Holds a Daily_actions list with total and done counts kept as strings.
 */
package com.lantania.eo.v3.bean;

import java.util.ArrayList;

public class TodayTask {
	public String total;
	public String has_done_num;
	public ArrayList<Daily_actions> data;

}
