package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for IronSource's integration check: logs under tag "IronSource" whether the activity is
 * there and whether init has set an app key on this device, e.g.
 * "validateIntegration activity=ok appKey=ok".
 */
public class IntegrationHelper {
    /**
     * Unlike IronSource's, checks no adapters or manifest.
     */
    public static void validateIntegration(Activity activity) {
        String appKey = (activity == null) ? null : activity
                .getSharedPreferences("ironsource.standin", Context.MODE_PRIVATE).getString("app_key", null);
        Log.i("IronSource", "validateIntegration activity=" + (activity != null ? "ok" : "missing")
                + " appKey=" + (appKey != null && !appKey.isEmpty() ? "ok" : "missing"));
    }
}
