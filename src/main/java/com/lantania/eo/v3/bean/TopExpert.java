/*
 * Holds one list of TopUser entries in its top_experts field.
 */
package com.lantania.eo.v3.bean;

import com.lantania.eo.dao.TopUser;

import java.util.ArrayList;

public class TopExpert {
    public ArrayList<TopUser> top_experts;

}
