package com.millennialmedia.internal.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.millennialmedia.internal.DisplayOptions;

/**
 * Stand-in for Millennial Media SDK BasicAdView (inline banner): load reports loaded; show adds a
 * plain solid-colour view to the placeholder and reports shown; a click reports clicked; destroy
 * takes the view out of the placeholder and reports closed. Events are posted to the main thread.
 */
public class BasicAdView {
    private final ViewListener listener;
    private final int color;
    private View view;

    public BasicAdView(ViewListener listener) {
        this(listener, Color.BLUE);
    }

    BasicAdView(ViewListener listener, int color) {
        this.listener = listener;
        this.color = color;
    }

    public void load(Context context, DisplayOptions displayOptions) {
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
            view.setBackgroundColor(color);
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

    public void pause() {
    }

    /**
     * Takes a shown view out of its placeholder and reports the close; nothing when not shown.
     */
    public void destroy() {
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

    public interface ViewListener {
        void onAdLoaded();

        void onAdFailedToLoad();

        void onAdExpanded();

        void onAdCollapsed();

        void onAdLeftApplication();

        void onAdClicked();

        void onAdClosed();

        void onAdShown();
    }
}
