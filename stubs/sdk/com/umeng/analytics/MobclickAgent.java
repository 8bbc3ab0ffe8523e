package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics: screens report their resume and pause here. Records nothing and
 * sends nothing.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
