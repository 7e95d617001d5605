package com.millennialmedia.internal.views;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.millennialmedia.internal.DisplayOptions;
import com.millennialmedia.internal.MMActivity;
import com.millennialmedia.results.AdResult;

/**
 * Stand-in for Millennial Media SDK InterstitialView: load reports loaded; setActivity makes a
 * plain solid-colour view the activity's content and reports shown; a click reports clicked; a
 * back press asks to close (onCloseRequested); when its activity is destroyed while finishing, the
 * view reports closed. Events answering a call are posted to the main thread; the close is
 * reported during the activity's destroy.
 */
public class InterstitialView {
    private final InterstitialListener listener;
    private Activity activity;
    private View view;

    public InterstitialView(InterstitialListener listener) {
        this.listener = listener;
    }

    public void load(Context context, DisplayOptions displayOptions) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        });
    }

    public void setActivity(MMActivity mmActivity) {
        destroy();
        activity = mmActivity;
        view = new View(mmActivity);
        view.setBackgroundColor(Color.MAGENTA);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        mmActivity.setContentView(view);
        mmActivity.registerActivityLifecycleCallbacks(closeWatcher);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShown();
            }
        });
    }

    /**
     * The back press rule: the view never lets back close its activity directly. It reports
     * onCloseRequested (posted) and answers false, so the activity stays until the listener
     * finishes it.
     */
    public boolean onBackPressed() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCloseRequested();
            }
        });
        return false;
    }

    public void pause() {
    }

    /**
     * Takes the view out of its activity; it reports nothing more about that activity.
     */
    public void destroy() {
        if (activity != null) {
            activity.unregisterActivityLifecycleCallbacks(closeWatcher);
            activity = null;
        }
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Watches the hosting activity: its destroy while finishing is the ad's close. A destroy for a
     * configuration change reports nothing.
     */
    private final Application.ActivityLifecycleCallbacks closeWatcher = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityDestroyed(Activity destroyed) {
            if (destroyed == activity) {
                activity = null;
                if (destroyed.isFinishing()) {
                    listener.onAdClosed();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    };

    public interface InterstitialListener {
        void onAdLoaded();

        void onAdShown();

        void onAdClosed();

        void onAdFailedToLoad();

        void onAdClicked();

        void onAdResult(AdResult result);

        void onCloseRequested();
    }
}
