/*
 * Pairs an error flag and message with a Get_Task_Detail payload.
 */
package com.lantania.eo.v3.bean;

public class The_Get_Task_Detail
{

    public int isError ;
    public String errorMsg ;
    public Get_Task_Detail data ;


}
