/*
 * Holds credit figures, a group name, a level and a list of User_group tiers.
 */
package com.lantania.eo.v3.bean;

import java.util.ArrayList;

public class User_credit_level {

    public int credit ;
    public String gname ;
    public int high_credit ;
    public String level ;
    public String  today_credit;
    public ArrayList<User_group> user_groups ;

    @Override
    public String toString()
    {
        // Prints only the three credit values, leaving out gname, level and user_groups.
        return "credit:"+credit + ",high_credit:"+high_credit+",today_credit:"+today_credit;
    }
}
