package com.millennialmedia.ads;

/**
 * Stand-in for Millennial Media SDK AdSize: a width and height in device-independent units.
 */
public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
