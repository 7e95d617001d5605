/*
 * Drives an EnhancedAdView the same way as the basic controller, but also passes ad options and an
 * EnhancedOptions bundle to the view and relays two resize callbacks. The adOptions flag read by
 * isEnhancedEnabled shapes both the options given to the view and the timeouts reported to the
 * caller. start must run before show and before any callback, since both read fields it sets.
 */
package com.millennialmedia.internal.controller;

import android.content.Context;
import android.widget.RelativeLayout;

import com.millennialmedia.ads.AdSize;
import com.millennialmedia.internal.DisplayOptions;
import com.millennialmedia.internal.SdkConfig;
import com.millennialmedia.internal.views.EnhancedAdView;
import com.millennialmedia.internal.utils.DisplayUtils;

public class EnhancedAdController extends ControllerBase {
    ControllerBase.Listener listener;

    /**
     * AdView that is used to display the ad.
     */
    EnhancedAdView adView;

    @Override
    public void start(final Context context, final ControllerBase.Listener listener, final DisplayOptions.Builder displayOptions) {
        this.listener = listener;
        // Packs the configured close-button delay, the enhanced flag and the built display options
        // passed to this method; the view is then loaded with the inherited displayOptions field
        // and adOptions.
        EnhancedAdView.EnhancedOptions enhancedOptions = new EnhancedAdView.EnhancedOptions(false,
                SdkConfig.getCloseButtonDelay(), isEnhancedEnabled(), false, displayOptions.build());
        adView = new EnhancedAdView(internalListener);
        adView.load(context, this.displayOptions, adOptions, enhancedOptions);
    }

    @Override
    public void show(final RelativeLayout placeHolder, final AdSize size) {
        int widthPX = DisplayUtils.toPixels(size.width);
        int heightPX = DisplayUtils.toPixels(size.height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthPX, heightPX);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (adView != null) {
            adView.show(placeHolder, layoutParams);
        }
    }

    @Override
    public long getLoadTimeout() {
        // When the enhanced flag is on, 0 replaces the configured load timeout; otherwise
        // SdkConfig supplies it.
        return isEnhancedEnabled() ? 0 : SdkConfig.getLoadTimeout();
    }

    @Override
    public int getDisplayTimeout() {
        // Likewise, -1 replaces the configured display timeout when enhanced control is on.
        return isEnhancedEnabled() ? -1 : SdkConfig.getDisplayTimeout();
    }

    @Override
    public void release() {
        // Stops and pauses the view, then drops the reference so later show calls do nothing.
        if (adView != null) {
            adView.stop();
            adView.pause();
            adView = null;
        }
    }

    private boolean isEnhancedEnabled() {
        // An absent key counts as false, so enhanced behavior needs the option set explicitly.
        return adOptions.getBoolean("enhancedAdControlEnabled", false);
    }

    EnhancedAdView.EnhancedListener internalListener = new EnhancedAdView.EnhancedListener () {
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
        public void onResized(final int width, final int height) {
            listener.onResized(width, height);
        }

        @Override
        public void onResized(final int width, final int height, final boolean toOriginalSize) {
            listener.onResized(width, height, toOriginalSize);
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
}
