package com.baidu.autoupdatesdk;

import android.content.Context;

/**
 * Stand-in for the Baidu self-update check. Sends nothing: the check finds no update, shows
 * nothing and reports at once that it is complete.
 */
public class BDAutoUpdateSDK {

    public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
        callback.onCheckComplete();
    }
}
