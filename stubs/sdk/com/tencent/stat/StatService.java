package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for Tencent MTA page statistics: screens report their resume and pause here. Records
 * nothing and sends nothing.
 */
public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
