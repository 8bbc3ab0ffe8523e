/*
 * Wrapper holding the list of focus images as Main_Return items.
 */
package com.lantania.eo.v3.bean;

import com.lantania.eo.unit.Main_Return;

import java.util.ArrayList;

public class MainFocus {
	public ArrayList<Main_Return> thumbnails;// 焦点图列表

}
