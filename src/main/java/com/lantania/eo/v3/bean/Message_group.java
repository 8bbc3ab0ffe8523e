/*
 * Holds the list of message summaries. The field starts as null, not as an empty list.
 */
package com.lantania.eo.v3.bean;

import java.util.ArrayList;

public class Message_group {

	public ArrayList<MessageBase> datas = null;

}
