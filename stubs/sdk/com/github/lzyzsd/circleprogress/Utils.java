package com.github.lzyzsd.circleprogress;

import android.content.res.Resources;

/**
 * Stand-in for circleprogress's Utils: dp to pixels.
 */
public final class Utils {

    private Utils() {
    }

    public static float dp2px(Resources resources, float dp) {
        return dp * resources.getDisplayMetrics().density;
    }
}
