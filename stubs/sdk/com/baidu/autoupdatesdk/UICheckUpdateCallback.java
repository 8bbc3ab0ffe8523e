package com.baidu.autoupdatesdk;

/**
 * Stand-in for the Baidu update-check callback, as the app implements it.
 */
public interface UICheckUpdateCallback {

    void onCheckComplete();
}
