/*
 * Runs IronSource rewarded-video ads through the ralnevo plugin command interface. The host sends
 * "init" with a config holding "appkey". initWithConfig then sets the user id, starts the SDK for
 * the rewarded-video unit only, and attaches a listener built with this plugin's name. onResume
 * and onPause forward activity lifecycle events to IronSource using the activity from
 * ralnevo.getActivity(). The other hooks are empty or return false.
 */
package org.ralnevo.lib.supersonic;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_plugin;

public class ralnevo_Supersonic implements ralnevo_plugin {

    public static String SDK_REWARDED_VIDEO_AD_STARTED_KEY = "onRewardedVideoAdStarted";
    public static String SDK_REWARDED_VIDEO_AD_ENDED_KEY = "onRewardedVideoAdEnded";
    public static String SDK_REWARDED_VIDEO_AD_AVAILABILITY_CHANGED_KEY = "onRewardedVideoAdAvailabilityChanged";
    public static String SDK_REWARDED_VIDEO_AD_REWARDED_KEY = "onRewardedVideoAdRewarded";
    public static String SDK_REWARDED_VIDEO_AD_CLICKED_KEY = "onRewardedVideoAdClicked";
    public static String SDK_REWARDED_VIDEO_AD_OPENED_KEY = "onRewardedVideoAdOpened";
    public static String SDK_REWARDED_VIDEO_AD_CLOSED_KEY = "onRewardedVideoAdClosed";
    public static String SDK_REWARDED_VIDEO_AD_SHOW_FAILED_KEY = "onRewardedVideoAdShowFailed";

    /**
     * Returned by getName and handed to the rewarded-video listener in initWithConfig.
     */
    private String sdkName = "supersonic";

    @Override
    public String getName() {
        return sdkName;
    }

    @Override
    public void init(Activity activity) {
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
        // This hook gets no activity parameter, so the activity comes from ralnevo.getActivity().
        IronSource.onResume(ralnevo.getActivity());
    }

    @Override
    public void onPause() {
        IronSource.onPause(ralnevo.getActivity());
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Returns false when the config has no "appkey", before any IronSource call is made. Otherwise
     * it returns true, because nothing after parsing changes success.
     */
    private boolean initWithConfig(JSONObject config) {
        boolean success = true;

        String appKey = null;
        try {
            appKey = config.getString("appkey");
        } catch (JSONException e) {
            Log.e("cocos2d-x", "[ralnevo_supersonic] error parsing config for initWithConfig. Error: " + e.getMessage());
            return false;
        }

        // The device's advertiser id becomes the IronSource user id, and it is set before init
        // runs.
        IronSource.setUserId(IronSource.getAdvertiserId(ralnevo.getActivity()));
        IronSource.init(ralnevo.getActivity(), appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
        // The listener is given getName(), which is "supersonic".
        IronSource.setRewardedVideoListener(new ralnevo_Supersonic_RewardedVideoListener(getName()));

        IronSource.shouldTrackNetworkState(ralnevo.getActivity(), true);

        return success;
    }

    /**
     * Unrecognized commands return true and leave ret untouched. For "init", params without
     * "config" makes getJSONObject throw, so the result is false; otherwise the result is whatever
     * initWithConfig returns. "isRewardedVideoAvailable" writes the boolean into ret under "flag".
     */
    @Override
    public boolean callCommand(String cmd, JSONObject params, JSONObject ret) {
        boolean success = true;

        try {
            if (cmd.equals("init")) {
                success = initWithConfig(params.getJSONObject("config"));
            } else if (cmd.equals("validate")) {
                Log.d("cocos2d-x", "[ralnevo_supersonic] validating sdk integration");
                IntegrationHelper.validateIntegration(ralnevo.getActivity());
            } else if (cmd.equals("isRewardedVideoAvailable")) {
                boolean isAvailable = IronSource.isRewardedVideoAvailable();
                ret.put("flag", isAvailable);
            } else if (cmd.equals("showRewardedVideo")) {

                // "placement_name" is optional. For example, params {"placement_name":"p"} shows
                // placement "p", while params without it use the no-argument call.
                if (params.has("placement_name")) {
                    String placementName = params.getString("placement_name");
                    IronSource.showRewardedVideo(placementName);
                } else {
                    IronSource.showRewardedVideo();
                }
            }
        } catch (JSONException e) {
            // Any JSON failure in the branches above is logged and turns the result into false.
            Log.e("cocos2d-x", "[ralnevo_supersonic] Failed parsing JSON on callCommand.  Error: " + e.getMessage());
            e.printStackTrace();
            success = false;
        }

        return success;
    }

}
