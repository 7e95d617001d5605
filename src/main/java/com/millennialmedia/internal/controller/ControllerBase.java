package com.millennialmedia.internal.controller;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.millennialmedia.ads.AdSize;
import com.millennialmedia.internal.DisplayOptions;

/**
 * Base of the controllers that place an ad inline in a layout of the app. A controller loads its
 * view in start(), relays the view's events to the {@link Listener} given there, and places the
 * view in a placeholder in show().
 */
public abstract class ControllerBase {
    /////
    // Ivars
    /////

    /**
     * Display options the view is loaded with; the defaults unless a subclass replaces them.
     */
    protected DisplayOptions displayOptions = new DisplayOptions.Builder().setUseDefaults(true).build();

    /**
     * Extra options of the ad, read by key (for example "enhancedAdControlEnabled"); empty by
     * default, so every key reads as absent.
     */
    protected Bundle adOptions = new Bundle();

    /////
    // Controller
    /////

    /**
     * Starts loading the ad; its events are reported to the given listener.
     */
    public abstract void start(Context context, Listener listener, DisplayOptions.Builder displayOptions);

    /**
     * Places the loaded ad in the placeholder at the given size (in device-independent units).
     */
    public abstract void show(RelativeLayout placeHolder, AdSize size);

    /**
     * Time in milliseconds allowed for a load.
     */
    public abstract long getLoadTimeout();

    /**
     * Time in milliseconds allowed for a display.
     */
    public abstract int getDisplayTimeout();

    /**
     * Releases the view; the controller shows nothing afterwards.
     */
    public abstract void release();

    /**
     * Events of an inline ad, relayed by the controller from its view.
     */
    public interface Listener {
        /** The ad has loaded. */
        void onAdLoaded();

        /** The ad could not be loaded. */
        void onAdFailedToLoad();

        /** The ad has expanded beyond its placeholder. */
        void onAdExpanded();

        /** The expanded ad has collapsed back. */
        void onAdCollapsed();

        /** The ad has led the user out of the application. */
        void onAdLeftApplication();

        /** The ad was clicked. */
        void onAdClicked();

        /** The ad was resized to the given width and height. */
        void onResized(int width, int height);

        /** The ad was resized; toOriginalSize tells whether it went back to its first size. */
        void onResized(int width, int height, boolean toOriginalSize);

        /** The ad was closed. */
        void onAdClosed();

        /** The ad was shown. */
        void onAdShown();
    }
}
