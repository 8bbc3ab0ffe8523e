/*
 * Question category with id, name, a numeric type and its subcategories.
 */
package com.lantania.eo.beans.ask.bean;

import java.util.ArrayList;

public class AskCategory {
	public String cate;
	public String id;
	public ArrayList<AskCategory_subcates> sub_cates;
	public int type;
}
