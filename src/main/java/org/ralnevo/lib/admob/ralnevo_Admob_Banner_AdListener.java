/*
 * Each instance is bound to one placement name when setupPlacements creates its banner, and the
 * SDK calls the overridden callbacks. Every override calls the superclass first, then reports an
 * event named by one of the static strings. The failure callback builds its own payload so it can
 * add the integer error code next to the placement name.
 */
package org.ralnevo.lib.admob;

import com.google.android.gms.ads.AdListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

/**
 * Forwards a banner's ad events to ralnevo under the "admob" key, each with an "ad" field
 * naming the placement.
 */
class ralnevo_Admob_Banner_AdListener extends AdListener {
    /**
     * These strings are the event names ralnevo receives; they are not final, so changing one
     * renames that event for every banner.
     */
    static String adLoadedEvent = "adViewDidReceiveAd";
    static String adFailedEvent = "adViewDidFailToReceiveAdWithError";
    static String adDismissedEvent = "adViewDidDismissScreen";
    static String adPresentingEvent = "adViewWillPresentScreen";
    static String adLeavingAppEvent = "adViewWillLeaveApplication";

    private String placementName;

    public ralnevo_Admob_Banner_AdListener(String placementName)
    {
        this.placementName = placementName;
    }

    private void raiseEvent(String eventName)
    {
        JSONObject data = new JSONObject();
        try {
            data.put("ad", placementName);
            ralnevo.raiseRalneVoEvent(ralnevo_Admob.SDK_KEY, eventName, data);
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClosed()
    {
        super.onAdClosed();
        raiseEvent(adDismissedEvent);
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        super.onAdFailedToLoad(errorCode);
        JSONObject data = new JSONObject();
        try {
            data.put("ad", placementName);
            // The failure payload adds the SDK's integer code, so it looks like
            // {"ad":"bottom","error":3}.
            data.put("error", errorCode);
            ralnevo.raiseRalneVoEvent(ralnevo_Admob.SDK_KEY, adFailedEvent, data);
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLeftApplication()
    {
        super.onAdLeftApplication();
        raiseEvent(adLeavingAppEvent);
    }

    @Override
    public void onAdOpened()
    {
        super.onAdOpened();
        raiseEvent(adPresentingEvent);
    }

    @Override
    public void onAdLoaded()
    {
        super.onAdLoaded();
        raiseEvent(adLoadedEvent);
    }
}
