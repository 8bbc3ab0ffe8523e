/*
 * Pairs a list of post entries with a list of CreditAndGold records.
 */
package com.lantania.eo.dao;

import com.lantania.eo.v3.bean.CreditAndGold;

import java.util.ArrayList;
import java.util.List;

public class Main_Model_List_Item {
	public List<Main_Model_List> post_list;
	public ArrayList<CreditAndGold> creditAndGold;
}
