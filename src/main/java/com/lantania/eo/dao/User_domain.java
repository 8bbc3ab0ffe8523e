/*
 * Pairs an id with a cate string as public fields; toString quotes both values.
 */
package com.lantania.eo.dao;

/**
 * 个性化频道返回的关注的id
 */
public class User_domain {
    public String id;
    public String cate;
//	id 汉字的id，例如0xxx

    @Override
    public String toString() {
        return "User_domain{" +
                "id='" + id + '\'' +
                ", cate='" + cate + '\'' +
                '}';
    }
}
