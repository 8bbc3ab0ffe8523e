/*
 * Shared constants used across screens: the base address for API requests, extras and preference
 * keys, a selection limit, and integer request codes. CommentActivity uses V3_URL,
 * REQUESTCODE_ADD_COMMENT and REQUESTCODE_ADD_POIINT.
 */
package com.manage.api;

public class Constants {

    public static final String V3_URL = "http://api.example/api/branch/";

    public static final String CREDIT_AND_GOLD = "creditAndGold";

    public static final int MAX_SELECTED_NUMBER = 15;
    public static final int REQUESTCODE_PUBLISH_QUESTION = 0x64;
    public static final int REQUESTCODE_ADD_COMMENT = 0x65;
    public static final int REQUESTCODE_SUCESS = 200;
    public static final int REQUESTCODE_FAILED = 201;
    public static final int REQUESTCODE_ADD_POIINT = 202;
    public static final int REQUESTCODE_MESSAGE = 203;
    public static final String IS_FIRST_SUBSCRIPTION = "is_first_subscription";
}
