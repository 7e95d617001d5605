/*
 * Wraps a BasicAdView for a controller: start records the caller's listener, creates the view with
 * a private relay listener and loads it; show sizes the view and centers it inside a given layout;
 * release tears it down. Every view callback is forwarded unchanged to the listener stored by
 * start, so start must run before any callback fires.
 */
package com.millennialmedia.internal.controller;

import android.content.Context;
import android.widget.RelativeLayout;

import com.millennialmedia.ads.AdSize;
import com.millennialmedia.internal.DisplayOptions;
import com.millennialmedia.internal.SdkConfig;
import com.millennialmedia.internal.views.BasicAdView;
import com.millennialmedia.internal.utils.DisplayUtils;

public class BasicAdController extends ControllerBase {
    /////
    // Ivars
    /////

    /**
     * AdView that is used to display the ad.
     */
    private BasicAdView adView;

    /**
     * Listener that we will pass events to when they occur internally.
     */
    private Listener listener;

    /////
    // Internals
    /////
    @Override
    public void start(final Context context, final Listener listener, final DisplayOptions.Builder displayOptions) {
        // Set before the view is created because internalListener reads this field only when a
        // callback fires; a callback arriving before this assignment would dereference null.
        this.listener = listener;
        adView = new BasicAdView(internalListener);
        // Loads with the inherited displayOptions field; the displayOptions argument of this
        // method is not read here.
        adView.load(context, this.displayOptions);
    }

    @Override
    public long getLoadTimeout() {
        return SdkConfig.getLoadTimeout();
    }

    @Override
    public int getDisplayTimeout() {
        return SdkConfig.getDisplayTimeout();
    }

    @Override
    public void release() {
        // The null guard lets release run more than once, and lets show be called after release
        // without effect; the view is paused before it is destroyed.
        if (adView != null) {
            adView.pause();
            adView.destroy();
            adView = null;
        }
    }

    private BasicAdView.ViewListener internalListener = new BasicAdView.ViewListener() {
        @Override
        public void onAdLoaded() {
            listener.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad() {
            listener.onAdFailedToLoad();
        }

        @Override
        public void onAdExpanded() {
            listener.onAdExpanded();
        }

        @Override
        public void onAdCollapsed() {
            listener.onAdCollapsed();
        }

        @Override
        public void onAdLeftApplication() {
            listener.onAdLeftApplication();
        }

        @Override
        public void onAdClicked() {
            listener.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            listener.onAdClosed();
        }

        @Override
        public void onAdShown() {
            listener.onAdShown();
        }

    };

    @Override
    public void show(final RelativeLayout placeHolder, final AdSize size) {
        // Width and height go through DisplayUtils.toPixels before the layout parameters are
        // built, and CENTER_IN_PARENT centers the view in the placeholder; if no view exists, as
        // after release, nothing is added.
        int widthPX = DisplayUtils.toPixels(size.width);
        int heightPX = DisplayUtils.toPixels(size.height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthPX, heightPX);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if(adView != null) {
            adView.show(placeHolder, layoutParams);
        }

    }

}
