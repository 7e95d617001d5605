/*
 * Runs an interstitial in two steps: the listener-taking show creates and loads an
 * InterstitialView, and the options-taking show launches an MMActivity that the view is attached
 * to once the activity exists. View events are relayed to the stored ad listener, with a closed
 * flag keeping close reported once and silencing load failures after a close. Close requests from
 * the view finish the hosting activity, and its final destruction reports dismissal. Calling the
 * loading show first lets the activity callback attach the view.
 */
package com.millennialmedia.internal.controller;

import android.content.Context;

import com.millennialmedia.Logger;
import com.millennialmedia.errors.AdException;
import com.millennialmedia.internal.DisplayOptions;
import com.millennialmedia.internal.MMActivity;
import com.millennialmedia.internal.views.InterstitialView;
import com.millennialmedia.results.AdResult;

public class InterstitialAdController extends AdController {
    /////
    // Statics
    /////
    private static final String TAG = InterstitialAdController.class.getSimpleName();

    /////
    // Ivars
    /////

    /**
     * Reference to the internal InterstitialView.
     */
    private InterstitialView interstitialView;

    /**
     * Reference to the MMActivity that is currently hosting the interstitial if active.
     */
    private MMActivity activity;

    /**
     * Flag for whether a close event has occurred.
     */
    private volatile boolean closed;

    @Override
    public void show(Context context, Listener adlistener) {
        this.adListener = adlistener;

        interstitialView = new InterstitialView(listener);
        interstitialView.load(context, displayOptions);
    }

    @Override
    public void show(Context context, DisplayOptions.Builder displayOptions) {
        // A null builder falls back to one with setUseDefaults(true), logging only when debug
        // logging is enabled.
        if (displayOptions == null) {
            if (Logger.isLoggable()) {
                Logger.debug(TAG, "Display options not specified, using defaults.");
            }
            displayOptions = new DisplayOptions.Builder().setUseDefaults(true);
        }

        MMActivity.launch(context, new MMActivity.IntentBuilder()
                        .setDisplayOptions(displayOptions.build())
                , new MMActivity.Callback() {
            @Override
            public void onActivityCreated(MMActivity mmActivity) {
                activity = mmActivity;
                // If the view was never loaded or was already released, the activity is still kept
                // but nothing is attached.
                if (interstitialView != null) {
                    interstitialView.setActivity(mmActivity);
                }
            }

            @Override
            public void onActivityDestroyed(MMActivity mmActivity) {
                // Only a finishing activity reports dismissal; a destroy without finishing, as on
                // an Android configuration change, keeps the reference.
                if (mmActivity.isFinishing()) {
                    adListener.onAdDismissed();
                    activity = null;
                }
            }

            @Override
            public boolean onBackPressed() {
                // With no view, the back press is reported as handled; otherwise the view decides.
                return interstitialView == null || interstitialView.onBackPressed();
            }
        });
    }

    @Override
    public void release() {
        if (interstitialView != null) {
            interstitialView.pause();
            interstitialView.destroy();
            interstitialView = null;
        }
    }

    InterstitialView.InterstitialListener listener = new InterstitialView.InterstitialListener() {
        @Override
        public void onAdLoaded() {
            adListener.onAdLoaded();
        }

        @Override
        public void onAdShown() {
            adListener.onAdShown();
        }

        @Override
        public void onAdClosed() {
            // The volatile flag is checked and set here so that repeated close events reach the
            // listener once.
            if (!closed) {
                closed = true;
                adListener.onAdClosed();
            }
        }

        @Override
        public void onAdFailedToLoad() {
            // Failures after a close are dropped; others are reported as an AdException built with
            // code 7.
            if (!closed) {
                adListener.onAdFailedToLoad(new AdException(7));
            }
        }

        @Override
        public void onAdClicked() {
            adListener.onAdClicked();
        }

        @Override
        public void onAdResult(AdResult result) {
            adListener.onAdResult(result);
        }

        @Override
        public void onCloseRequested() {
            // Finishing leads to onActivityDestroyed with isFinishing true, which sends
            // onAdDismissed; before the activity is created this does nothing.
            if (activity != null) {
                activity.finish();
            }
        }
    };
}
