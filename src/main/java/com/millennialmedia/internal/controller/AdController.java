package com.millennialmedia.internal.controller;

import android.content.Context;

import com.millennialmedia.errors.AdException;
import com.millennialmedia.internal.DisplayOptions;
import com.millennialmedia.results.AdResult;

/**
 * Base of the controllers that show an ad on its own screen (interstitials). show(context,
 * listener) loads the ad and reports to the listener; show(context, options) displays it.
 */
public abstract class AdController {
    /////
    // Ivars
    /////

    /**
     * Listener that receives the ad's events; set by show(Context, Listener).
     */
    protected Listener adListener;

    /**
     * Display options the ad is loaded with; the defaults unless a subclass replaces them.
     */
    protected DisplayOptions displayOptions = new DisplayOptions.Builder().setUseDefaults(true).build();

    /////
    // Controller
    /////

    /**
     * Loads the ad; its events are reported to the given listener.
     */
    public abstract void show(Context context, Listener listener);

    /**
     * Displays the loaded ad with the given display options (null for the defaults).
     */
    public abstract void show(Context context, DisplayOptions.Builder displayOptions);

    /**
     * Releases the ad's view.
     */
    public abstract void release();

    /**
     * Events of an ad shown on its own screen.
     */
    public interface Listener {
        /** The ad has loaded. */
        void onAdLoaded();

        /** The ad was shown. */
        void onAdShown();

        /** The ad was closed. */
        void onAdClosed();

        /** The ad could not be loaded; the exception carries the error code. */
        void onAdFailedToLoad(AdException exception);

        /** The ad was clicked. */
        void onAdClicked();

        /** The ad produced a result. */
        void onAdResult(AdResult result);

        /** The screen that showed the ad is gone. */
        void onAdDismissed();
    }
}
