/*
 * Holds a favourite count, a status and a share count, all as strings, plus a public list of
 * CreditAndGold entries.
 */
package com.lantania.eo.dao;

import com.lantania.eo.v3.bean.CreditAndGold;

import java.util.ArrayList;

public class Collect_Data_Bean {
	// 收藏数量
	public String getFavNum() {
		return favNum;
	}

	public void setFavNum(String favNum) {
		this.favNum = favNum;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
    private String favNum;
	private String status;
	public String getShare_count() {
		return share_count;
	}

	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}

	private String share_count;
	/**
	 * This list is public with no accessors and stays null unless assigned; it is left out of
	 * toString along with share_count.
	 */
	public ArrayList<CreditAndGold> creditAndGold;
	@Override
	public String toString() {
		return "Collect_Data_Bean [favNum=" + favNum + ", status=" + status
				+ "]";
	}

}
