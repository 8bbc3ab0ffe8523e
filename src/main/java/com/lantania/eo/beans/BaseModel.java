/*
 * Generic response wrapper: an error flag, its message and a single payload of type T.
 */
package com.lantania.eo.beans;

public class BaseModel<T> {

	public int isError;
	public String errorMsg;
	public T data;
}
