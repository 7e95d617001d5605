/*
 * Raises IronSource's rewarded-video callbacks as ralnevo events under the plugin name given at
 * construction. Event names come from ralnevo_Supersonic's constants. Callbacks that carry details
 * pass them to raiseEvent as alternating name and value arguments, and raiseEvent builds the JSON
 * data from them. Callbacks without details raise their event with empty data {}.
 */
package org.ralnevo.lib.supersonic;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

/**
 * Raises each rewarded-video callback of IronSource as the matching ralnevo_Supersonic event under
 * the plugin name it was made with.
 */
class ralnevo_Supersonic_RewardedVideoListener implements RewardedVideoListener {

    private String pluginName;

    public ralnevo_Supersonic_RewardedVideoListener(String pluginName) {
        this.pluginName = pluginName;
    }

    /**
     * Raises the event with data made of the given name and value pairs.
     */
    private void raiseEvent(String eventName, Object... fields) {
        JSONObject data = new JSONObject();
        try {
            // fields alternates name and value, so the index steps by two; callers must pass whole
            // pairs, since an odd count makes fields[i + 1] run past the array.
            for (int i = 0; i < fields.length; i += 2) {
                data.put((String) fields[i], fields[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The raise sits outside the try, so a failing put still sends the event, carrying
        // whatever pairs were put before the failure.
        ralnevo.raiseRalneVoEvent(pluginName, eventName, data);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        raiseEvent(ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_OPENED_KEY);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        raiseEvent(ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_CLOSED_KEY);
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        // The availability flag is sent as a boolean under "flag", giving {"flag":true} when a
        // video becomes available.
        raiseEvent(ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_AVAILABILITY_CHANGED_KEY, "flag", available);
    }

    @Override
    public void onRewardedVideoAdStarted() {
        raiseEvent(ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_STARTED_KEY);
    }

    @Override
    public void onRewardedVideoAdEnded() {
        raiseEvent(ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_ENDED_KEY);
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        // The reward is sent as three pairs, giving data of the form
        // {"placement_name":…,"reward_name":…,"reward_amount":…} taken from the placement
        // IronSource hands over.
        raiseEvent(ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_REWARDED_KEY,
                "placement_name", placement.getPlacementName(),
                "reward_name", placement.getRewardName(),
                "reward_amount", placement.getRewardAmount());
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
        // A failed show reports the IronSource error's code and message under "error_code" and
        // "error_message".
        raiseEvent(ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_SHOW_FAILED_KEY,
                "error_code", error.getErrorCode(),
                "error_message", error.getErrorMessage());
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        raiseEvent(ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_CLICKED_KEY);
    }
}
