package com.lantania.eo.dao;

/**
 * One profession row: the same fields (icon, description, occupation_id, occupation) as
 * OccupationChooseBean.OccupationChooseData, whose getters it inherits. Gson fills it without a
 * constructor call.
 */
public class Profession_Item_Bean extends OccupationChooseBean.OccupationChooseData {

	public Profession_Item_Bean(OccupationChooseBean bean) {
		// The parent is an inner class, so bean becomes its enclosing instance and must not be
		// null.
		bean.super();
	}
}
