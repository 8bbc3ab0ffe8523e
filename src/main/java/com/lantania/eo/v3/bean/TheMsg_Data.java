/*
 * Holds the list of message entries in a message response.
 */
package com.lantania.eo.v3.bean;

import java.util.ArrayList;

public class TheMsg_Data {

	public ArrayList<Msg_Data_bean> msg_list;

}
