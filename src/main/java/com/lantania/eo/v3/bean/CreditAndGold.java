/*
 * Credit and gold amounts with a tip text, Serializable as part of replies. toString lists all
 * three fields.
 */
package com.lantania.eo.v3.bean;

import java.io.Serializable;

public class CreditAndGold implements Serializable {
	/**
	 * [{"add_credit":"5","add_gold":"0","tips":""}]
	 */

	public int add_credit;
	public int add_gold;
	public String tips;

	@Override
	public String toString() {
		return "CreditAndGold [add_credit=" + add_credit + ", add_gold="
				+ add_gold + ", tips=" + tips + "]";
	}

}
