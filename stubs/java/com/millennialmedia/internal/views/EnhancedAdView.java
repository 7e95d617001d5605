package com.millennialmedia.internal.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.millennialmedia.internal.DisplayOptions;

/**
 * Stand-in for Millennial Media SDK EnhancedAdView (inline ad with enhanced control): shows as the
 * basic view does, in another colour; stop (or pause) takes the view out of the placeholder and
 * reports closed.
 */
public class EnhancedAdView extends BasicAdView {

    public EnhancedAdView(EnhancedListener listener) {
        super(listener, Color.GREEN);
    }

    public void load(Context context, DisplayOptions displayOptions, Bundle adOptions, EnhancedOptions enhancedOptions) {
        load(context, displayOptions);
    }

    public void stop() {
        destroy();
    }

    @Override
    public void pause() {
        destroy();
    }

    /**
     * Options of the enhanced display; the plain view here shows the same whatever they hold.
     */
    public static class EnhancedOptions {
        public EnhancedOptions(boolean interstitial, int closeButtonDelay, boolean enhancedEnabled,
                boolean transparent, DisplayOptions displayOptions) {
        }
    }

    public interface EnhancedListener extends ViewListener {
        void onResized(int width, int height);

        void onResized(int width, int height, boolean toOriginalSize);
    }
}
