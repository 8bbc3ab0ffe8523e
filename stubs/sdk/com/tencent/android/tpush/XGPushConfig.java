package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for XG push settings. There is no push service, so there is never a device token:
 * getToken answers "0", which the app's request headers treat as no token.
 */
public class XGPushConfig {

    public static void enableDebug(Context context, boolean debug) {
    }

    public static String getToken(Context context) {
        return "0";
    }
}
