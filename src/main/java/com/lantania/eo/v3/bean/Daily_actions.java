/*
 * One daily task rule with its icon, credit and completion flag.
 */
package com.lantania.eo.v3.bean;

public class Daily_actions {
	public String id;
	public String action;
	public String rule_name;
	public String rule_icon;
	public String has_done;// 0为没有完成， 1为完成
	public String credit2;

}
