/*
 * Holds five ints: three gold option amounts, my_gold and limit_gold.
 */
package com.lantania.eo.dao;

public class Offerarewad {

    public int gold_option_1;
    public int gold_option_2;
    public int gold_option_3;
    public int my_gold;
    public int limit_gold;
}
