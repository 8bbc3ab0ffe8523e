/*
 * Response wrapper whose payload is the list of question categories.
 */
package com.lantania.eo.beans.ask.bean;

import java.util.ArrayList;

public class TheAskCategory {
	public int isError;
	public String errorMsg;
	public ArrayList<AskCategory> data;
}
