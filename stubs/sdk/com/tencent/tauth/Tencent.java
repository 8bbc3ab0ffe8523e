package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Tencent's QQ sign-in and share API. Sends nothing: sign-in and shares report
 * onComplete to the listener on the main thread; after a sign-in the session is valid.
 */
public class Tencent {

    private boolean loggedIn;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return loggedIn;
    }

    public boolean isReady() {
        return loggedIn;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        loggedIn = true;
        complete(listener);
    }

    public void story(Activity activity, Bundle params, IUiListener listener) {
        complete(listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        complete(listener);
    }

    private static void complete(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null);
            }
        });
    }
}
