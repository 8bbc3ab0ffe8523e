/*
 * Generic response wrapper: an error flag, its message and a list payload of element type T.
 */
package com.lantania.eo.beans;

import java.util.ArrayList;

public class BaseListModel<T> {

	public int isError;
	public String errorMsg;
	public ArrayList<T> data;
}
