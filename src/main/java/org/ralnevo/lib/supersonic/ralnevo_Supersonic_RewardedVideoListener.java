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

    private void raiseEvent(String eventName, JSONObject data) {
        ralnevo.raiseRalneVoEvent(pluginName, eventName, data);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        raiseEvent(ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_OPENED_KEY, new JSONObject());
    }

    @Override
    public void onRewardedVideoAdClosed() {
        raiseEvent(ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_CLOSED_KEY, new JSONObject());
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        JSONObject data = new JSONObject();
        try {
            data.put("flag", available);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        raiseEvent(ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_AVAILABILITY_CHANGED_KEY, data);
    }

    @Override
    public void onRewardedVideoAdStarted() {
        raiseEvent(ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_STARTED_KEY, new JSONObject());
    }

    @Override
    public void onRewardedVideoAdEnded() {
        raiseEvent(ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_ENDED_KEY, new JSONObject());
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        JSONObject data = new JSONObject();
        try {
            data.put("placement_name", placement.getPlacementName());
            data.put("reward_name", placement.getRewardName());
            data.put("reward_amount", placement.getRewardAmount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        raiseEvent(ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_REWARDED_KEY, data);
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
        JSONObject data = new JSONObject();
        try {
            data.put("error_code", error.getErrorCode());
            data.put("error_message", error.getErrorMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        raiseEvent(ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_SHOW_FAILED_KEY, data);
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        raiseEvent(ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_CLICKED_KEY, new JSONObject());
    }
}
