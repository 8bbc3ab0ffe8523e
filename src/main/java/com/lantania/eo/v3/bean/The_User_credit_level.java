/*
 * Pairs an error flag and message with a User_credit_level payload.
 */
package com.lantania.eo.v3.bean;

public class The_User_credit_level {
    public int isError;
    public String errorMsg;
    public User_credit_level data;

}
