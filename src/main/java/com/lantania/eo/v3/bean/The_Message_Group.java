/*
 * Pairs an error flag and message with a The_Message_Group_Data payload.
 */
package com.lantania.eo.v3.bean;

import com.lantania.eo.beans.The_Message_Group_Data;

public class The_Message_Group {

    public int isError;
    public String errorMsg;
    public The_Message_Group_Data data;

}
