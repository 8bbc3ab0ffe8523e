package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for badoo's WeakHandler: runs the app's delayed work on the main thread, through an
 * android.os.Handler on the main looper. Not final, as the app subclasses it.
 */
public class WeakHandler {

    /**
     * Always the main looper; badoo's no-argument WeakHandler posts to the creating thread's
     * looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean post(Runnable r) {
        return handler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }
}
