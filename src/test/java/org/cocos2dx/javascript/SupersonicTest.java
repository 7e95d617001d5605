/*
 * Checks the supersonic plugin's rewarded-video flow through call() and the event list, then
 * compares the IronSource log to see which SDK calls the plugin made and in what order. The params
 * use unquoted keys and single quotes, which org.json's JSONObject accepts.
 */
package org.cocos2dx.javascript;

import com.ironsource.mediationsdk.IronSource;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import static org.junit.Assert.*;

/** Supersonic (IronSource) rewarded video. */
public class SupersonicTest extends GameTestBase {
    /**
     * Every rewarded-video event name is this prefix plus a suffix such as Opened or Rewarded.
     */
    private static final String E = "supersonic onRewardedVideoAd";

    @Test
    public void rewardedVideoShowsAndRewards() throws Exception {
        assertEquals("{}", call("supersonic", "init", "{config:{appkey:'k24'}}").toString());
        // A successful init reports availability as a single event straight away.
        assertEquals(Arrays.asList(E + "AvailabilityChanged {\"flag\":true}"), events());
        assertEquals("{\"flag\":true}", call("supersonic", "isRewardedVideoAvailable", "{}").toString());
        IronSource.setPlacementReward("p24", "Coins", 5);
        call("supersonic", "showRewardedVideo", "{placement_name:'p24'}");
        // A full show runs Opened, Started, Ended, Rewarded and Closed, then reports availability
        // again.
        assertEquals(Arrays.asList(E + "Opened {}", E + "Started {}", E + "Ended {}",
                E + "Rewarded {\"placement_name\":\"p24\",\"reward_name\":\"Coins\",\"reward_amount\":5}",
                E + "Closed {}", E + "AvailabilityChanged {\"flag\":true}"), events());
        call("supersonic", "showRewardedVideo", "{}");
        // Without placement_name, the default placement and its reward are used; index 3 is the
        // Rewarded event, after Opened, Started and Ended.
        assertEquals(E + "Rewarded {\"placement_name\":\"DefaultRewardedVideo\",\"reward_name\":\"Virtual Item\",\"reward_amount\":1}",
                events().get(3));
        call("supersonic", "validate", "{}");
        controller.pause().resume();
        assertEquals(Arrays.asList("onResume AppActivity", "setUserId " + IronSource.getAdvertiserId(activity),
                "init k24 [REWARDED_VIDEO]", "shouldTrackNetworkState true", "showRewardedVideo p24",
                "showRewardedVideo DefaultRewardedVideo", "validateIntegration activity=ok appKey=ok",
                "onPause AppActivity", "onResume AppActivity"), log("IronSource"));
    }

    @Test
    public void initWithoutAppKeyAndShowWithNoneAvailable() throws Exception {
        call("supersonic", "init", "{config:{}}");
        // With no appkey, init never reaches IronSource; only the parse error is written to the
        // cocos2d-x log.
        assertEquals(Arrays.asList("onResume AppActivity"), log("IronSource"));
        assertTrue(log("cocos2d-x").contains("[ralnevo_supersonic] error parsing config for initWithConfig. Error: No value for appkey"));
        // An empty appkey leaves no ads, so a show fails with code 509 and availability stays
        // false.
        call("supersonic", "init", "{config:{appkey:''}}");
        call("supersonic", "showRewardedVideo", "{}");
        assertEquals(Collections.singletonList(E + "ShowFailed {\"error_code\":509,\"error_message\":\"Show Fail - No ads to show\"}"), events());
        assertEquals("{\"flag\":false}", call("supersonic", "isRewardedVideoAvailable", "{}").toString());
    }
}
