/*
 * Reminder payload: its type string, a count and a time string.
 */
package com.lantania.eo.beans;

public class TheNewMsg_Data {
	public String remind_type;
	public int num;
	public String tm;
}
