/*
 * Sets a view's background drawable through the call that its Android version supports.
 */
package com.lantania.eo.utils;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class SDKUtils {
    
    /**
     * 设置背景
     */
    public static void setBackground(View view, Drawable drawable) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Versions 17 and up use setBackground; older ones use setBackgroundDrawable.
        if (sdkVersion > 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

}
