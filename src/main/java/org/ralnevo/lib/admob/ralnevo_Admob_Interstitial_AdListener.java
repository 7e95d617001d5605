/*
 * Turns the Mobile Ads callbacks of one interstitial into ralnevo events under
 * ralnevo_Admob.SDK_KEY. Each event carries the placement name given at construction in "ad". Only
 * a failed load also carries its error code in "error". The five event names are static fields
 * shared by every instance, and AdmobTest expects them after the "admob " prefix.
 */
package org.ralnevo.lib.admob;

import com.google.android.gms.ads.AdListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

/**
 * Forwards an interstitial's ad events to ralnevo under the "admob" key, each with an "ad" field
 * naming the placement.
 */
class ralnevo_Admob_Interstitial_AdListener extends AdListener {
    static String adLoadedEvent = "interstitialDidReceiveAd";
    static String adFailedEvent = "interstitialDidFailToReceiveAdWithError";
    static String adDismissedEvent = "interstitialDidDismissScreen";
    static String adPresentingEvent = "interstitialWillPresentScreen";
    static String adLeavingAppEvent = "interstitialWillLeaveApplication";

    private String placementName;

    public ralnevo_Admob_Interstitial_AdListener(String placementName)
    {
        this.placementName = placementName;
    }

    /**
     * A null errorCode leaves "error" out; a failed load always passes a non-null code, so
     * placement i2 failing with code 1 gives {"ad":"i2","error":1}.
     */
    private void raiseEvent(String eventName, Integer errorCode)
    {
        JSONObject data = new JSONObject();
        try {
            data.put("ad", placementName);
            if (errorCode != null) {
                data.put("error", errorCode);
            }
            // The raise sits inside the try, so if a put throws, the stack trace is printed and no
            // event goes out.
            ralnevo.raiseRalneVoEvent(ralnevo_Admob.SDK_KEY, eventName, data);
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClosed()
    {
        super.onAdClosed();
        raiseEvent(adDismissedEvent, null);
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        super.onAdFailedToLoad(errorCode);
        // The int code is boxed to a non-null Integer here, which is what puts "error" into the
        // data.
        raiseEvent(adFailedEvent, errorCode);
    }

    @Override
    public void onAdLeftApplication()
    {
        super.onAdLeftApplication();
        raiseEvent(adLeavingAppEvent, null);
    }

    @Override
    public void onAdOpened()
    {
        super.onAdOpened();
        raiseEvent(adPresentingEvent, null);
    }

    @Override
    public void onAdLoaded()
    {
        super.onAdLoaded();
        raiseEvent(adLoadedEvent, null);
    }
}
