package com.millennialmedia.internal.utils;

import android.content.res.Resources;

/**
 * Stand-in for Millennial Media SDK DisplayUtils: converts device-independent units to pixels by
 * the display's density.
 */
public class DisplayUtils {
    public static int toPixels(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
