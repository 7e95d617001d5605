package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IronSource mediation SDK (rewarded video); calls logged under tag "IronSource".
 * init with an app key loads a video: on the main thread it becomes available and the listener set
 * by then hears availabilityChanged(true). A show then tells the listener on the main thread:
 * opened, started, ended, rewarded, closed, availabilityChanged(true); with none available,
 * onRewardedVideoAdShowFailed(509). A placement's reward (default placement "DefaultRewardedVideo")
 * is "Virtual Item" x1 unless set by setPlacementReward (console's part).
 */
public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO }

    private static final String DEFAULT_PLACEMENT = "DefaultRewardedVideo";
    private static final Map<String, Placement> REWARDS = new HashMap<String, Placement>();
    private static RewardedVideoListener listener;
    private static boolean available;

    /** A placement's reward, as set on the console (console's part). */
    public static void setPlacementReward(String placement, String rewardName, int amount) {
        REWARDS.put(placement, new Placement(placement, rewardName, amount));
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        Log.i("IronSource", "init " + appKey + " " + Arrays.toString(adUnits));
        activity.getSharedPreferences("ironsource.standin", Context.MODE_PRIVATE)
                .edit().putString("app_key", appKey).apply();
        available = false;
        if (appKey != null && !appKey.isEmpty() && Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO)) {
            // Available on the next main-thread turn; IronSource loads over the network, so
            // availability can come late or not at all.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    available = true;
                    if (listener != null) {
                        listener.onRewardedVideoAvailabilityChanged(true);
                    }
                }
            });
        }
    }

    /**
     * Only logs here; IronSource uses the id for server-side reward callbacks.
     */
    public static void setUserId(String userId) {
        Log.i("IronSource", "setUserId " + userId);
    }

    /** The device's advertising id, as Play services answers it. */
    public static String getAdvertiserId(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            return "";
        }
    }

    public static void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    /**
     * Only logs here; IronSource then watches the network and updates availability as it changes.
     */
    public static void shouldTrackNetworkState(Context context, boolean track) {
        Log.i("IronSource", "shouldTrackNetworkState " + track);
    }

    public static boolean isRewardedVideoAvailable() {
        return available;
    }

    public static void showRewardedVideo() {
        showRewardedVideo(DEFAULT_PLACEMENT);
    }

    public static void showRewardedVideo(String placementName) {
        final String name = (placementName == null) ? DEFAULT_PLACEMENT : placementName;
        Log.i("IronSource", "showRewardedVideo " + name);
        final boolean showing = available;
        available = false;
        final Placement placement = REWARDS.containsKey(name) ? REWARDS.get(name)
                : new Placement(name, "Virtual Item", 1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoListener l = listener;
                available = available || showing;
                if (l != null && !showing) {
                    l.onRewardedVideoAdShowFailed(new IronSourceError(509, "Show Fail - No ads to show"));
                } else if (l != null) {
                    l.onRewardedVideoAdOpened();
                    l.onRewardedVideoAdStarted();
                    l.onRewardedVideoAdEnded();
                    l.onRewardedVideoAdRewarded(placement);
                    l.onRewardedVideoAdClosed();
                    l.onRewardedVideoAvailabilityChanged(true);
                }
            }
        });
    }

    public static void onResume(Activity activity) {
        Log.i("IronSource", "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i("IronSource", "onPause " + activity.getClass().getSimpleName());
    }
}
