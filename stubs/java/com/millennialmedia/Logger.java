package com.millennialmedia;

import android.util.Log;

/**
 * Stand-in for Millennial Media SDK Logger: always loggable, debug goes to android.util.Log.d.
 */
public class Logger {
    public static boolean isLoggable() {
        return true;
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
