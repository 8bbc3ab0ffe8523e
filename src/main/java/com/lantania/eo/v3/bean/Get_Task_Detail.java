package com.lantania.eo.v3.bean;

/**
 * Details of one task and its rewards.
 */
public class Get_Task_Detail {
	public String rule_name;
	public String rule_icon;// http://xxx.jpg
	public String rule_description;// 描述
	public String credit;// 竹子
	public String gold;// 金币
	public String has_done;// 是否完成 1为已完成

}
