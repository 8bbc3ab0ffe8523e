/*
 * Describes one group by its gname, level and low_credit strings.
 */
package com.lantania.eo.v3.bean;

public class User_group {
    public String gname;
    public String level;
    public String low_credit;

}
