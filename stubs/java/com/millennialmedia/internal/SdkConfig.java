package com.millennialmedia.internal;

/**
 * Stand-in for Millennial Media SDK SdkConfig: the SDK's fixed default timings in milliseconds.
 */
public class SdkConfig {
    public static long getLoadTimeout() {
        return 15000;
    }

    public static int getDisplayTimeout() {
        return 5000;
    }

    public static int getCloseButtonDelay() {
        return 0;
    }
}
