/*
 * Response wrapper whose payload holds the general tag list and the user's tags.
 */
package com.lantania.eo.beans;

import com.lantania.eo.beans.ask.bean.Data_new_tag;

public class TheNewTag {

	public int isError;
	public String errorMsg;
	public Data_new_tag data;
}
