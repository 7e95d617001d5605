package com.millennialmedia.internal.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.millennialmedia.internal.DisplayOptions;

/**
 * Stand-in for Millennial Media SDK EnhancedAdView (inline ad with enhanced control): load reports
 * loaded; show adds a plain solid-colour view to the placeholder and reports shown; a click reports
 * clicked; stop (or pause) takes the view out of the placeholder and reports closed. Events are
 * posted to the main thread.
 */
public class EnhancedAdView {
    private final EnhancedListener listener;
    private View view;

    public EnhancedAdView(EnhancedListener listener) {
        this.listener = listener;
    }

    public void load(Context context, DisplayOptions displayOptions, Bundle adOptions, EnhancedOptions enhancedOptions) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        });
    }

    public void show(RelativeLayout placeHolder, RelativeLayout.LayoutParams layoutParams) {
        if (view == null) {
            view = new View(placeHolder.getContext());
            view.setBackgroundColor(Color.GREEN);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked();
                }
            });
        }
        detach();
        placeHolder.addView(view, layoutParams);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShown();
            }
        });
    }

    public void stop() {
        leave();
    }

    public void pause() {
        leave();
    }

    /**
     * Takes a shown view out of its placeholder and reports the close; nothing when not shown.
     */
    private void leave() {
        if (view == null) {
            return;
        }
        detach();
        view = null;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }

    private void detach() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Options of the enhanced display; the plain view here shows the same whatever they hold.
     */
    public static class EnhancedOptions {
        public EnhancedOptions(boolean interstitial, int closeButtonDelay, boolean enhancedEnabled,
                boolean transparent, DisplayOptions displayOptions) {
        }
    }

    public interface EnhancedListener {
        void onAdLoaded();

        void onAdFailedToLoad();

        void onAdExpanded();

        void onAdCollapsed();

        void onAdLeftApplication();

        void onAdClicked();

        void onResized(int width, int height);

        void onResized(int width, int height, boolean toOriginalSize);

        void onAdClosed();

        void onAdShown();
    }
}
