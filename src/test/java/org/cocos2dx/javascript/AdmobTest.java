/*
 * Drives the admob plugin through call(plugin, command, params) and checks three things: the JSON
 * each command answers, the ralnevo events it raises, read as "admob <event> <data>" strings, and
 * the SDK calls it logs. Every test starts with init. Init's placements map a name to a type, a
 * unit id and, for banners, an alignment. In these tests an empty id makes cacheAd fail with error
 * 1.
 */
package org.cocos2dx.javascript;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

/** Admob banners, interstitials, settings and lifecycle. */
public class AdmobTest extends GameTestBase {
    private static final String E = "admob ";

    /**
     * Params are written as relaxed JSON, with unquoted keys and single quotes, which org.json
     * accepts; a successful init answers exactly {}.
     */
    private void init(String placements) throws Exception {
        assertEquals("{}", call("admob", "init", "{config:{appid:'app',placements:{" + placements + "}}}").toString());
    }

    private String ask(String cmd, String name) throws Exception {
        return call("admob", cmd, "{name:'" + name + "'}").toString();
    }

    @Test
    public void bannersLoadShowHideAndMeasure() throws Exception {
        init("b1:{type:'banner',id:'u1',alignment:'bottom'},b2:{type:'banner',id:'',alignment:'top'}");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first banner's view is taken from the content view's second child, and its
        // ALIGN_PARENT_BOTTOM rule shows that alignment 'bottom' was applied.
        View b1 = ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) b1.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        ask("cacheAd", "b1");
        ask("cacheAd", "b2");
        assertEquals(Arrays.asList(E + "adViewDidReceiveAd {\"ad\":\"b1\"}",
                E + "adViewDidFailToReceiveAdWithError {\"ad\":\"b2\",\"error\":1}"), events());
        // hideAd both hides and disables the banner view, and showAd restores both, so a hidden
        // banner takes no touches.
        ask("hideAd", "b1");
        assertEquals(View.GONE, b1.getVisibility());
        assertFalse(b1.isEnabled());
        ask("showAd", "b1");
        assertEquals(View.VISIBLE, b1.getVisibility());
        assertTrue(b1.isEnabled());
        // A loaded b1 measures 320 by 50; unknown or unusable names measure 0 by 0 (see the last
        // test).
        assertEquals("{\"width\":320,\"height\":50}", ask("bannerSize", "b1"));
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        init("i1:{type:'interstitial',id:'u2'},i2:{type:'interstitial',id:''}");
        // An interstitial is ready only between a successful load and its show: false before
        // cacheAd, true after it, and false again once showAd has presented and dismissed it.
        assertEquals("{\"is_ready\":false}", ask("isReady", "i1"));
        ask("cacheAd", "i1");
        ask("cacheAd", "i2");
        assertEquals(Arrays.asList(E + "interstitialDidReceiveAd {\"ad\":\"i1\"}",
                E + "interstitialDidFailToReceiveAdWithError {\"ad\":\"i2\",\"error\":1}"), events());
        assertEquals("{\"is_ready\":true}", ask("isReady", "i1"));
        ask("showAd", "i1");
        assertEquals(Arrays.asList(E + "interstitialWillPresentScreen {\"ad\":\"i1\"}",
                E + "interstitialDidDismissScreen {\"ad\":\"i1\"}"), events());
        assertEquals("{\"is_ready\":false}", ask("isReady", "i1"));
    }

    @Test
    public void settingsVersionStartAndDestroy() throws Exception {
        String pkg = activity.getPackageName();
        // AppLovin is initialized with the package name when the activity starts, before any admob
        // command is sent.
        assertEquals(Arrays.asList("initializeSdk " + pkg), log("AppLovin"));
        init("b1:{type:'banner',id:'u3',alignment:'top'}");
        call("admob", "setTestDevices", "{devices:['d1']}");
        // The second setTestDevices replaces the first rather than adding to it, so the load
        // logged below lists only d2.
        call("admob", "setTestDevices", "{devices:['d2']}");
        ask("cacheAd", "b1");
        call("admob", "setAppVolume", "{volume:0.5}");
        call("admob", "setAppMuted", "{muted:true}");
        assertEquals("{\"version\":\"11.0.2\"}", call("admob", "getVersion", "{}").toString());
        // Volume and mute go to MobileAds in the order sent, after its initialize with the app id
        // from init.
        assertEquals(Arrays.asList("initialize app", "setAppVolume 0.5", "setAppMuted true"), log("MobileAds"));
        assertEquals(Arrays.asList("loadAd banner u3 testDevices=[d2]"), log("AdMob"));
        assertEquals(Arrays.asList("initialize " + pkg), log("MMSDK"));
        // Tearing the activity down reaches the plugin's onDestroy, which destroys the loaded
        // banner; the log checked below shows it.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(AppActivity.class).setup(); // for the base's teardown
        assertEquals(Arrays.asList("loadAd banner u3 testDevices=[d2]", "destroy banner u3"), log("AdMob"));
    }

    @Test
    public void unknownPlacementsAndUnloadedInterstitial() throws Exception {
        init("b3:{type:'banner',id:'u4',alignment:'left'},i3:{type:'interstitial',id:'u5'}");
        for (String name : new String[] {"nope", "b3"}) {
            // b3's alignment 'left' is neither top nor bottom, and b3 then answers like the
            // unknown name 'nope': {} for each command, not ready and size 0 by 0.
            assertEquals("{}{}{}", ask("cacheAd", name) + ask("showAd", name) + ask("hideAd", name));
            assertEquals("{\"is_ready\":false}", ask("isReady", name));
            assertEquals("{\"width\":0,\"height\":0}", ask("bannerSize", name));
        }
        // Showing an interstitial that was never cached raises nothing, and no AdMob call is
        // logged, not even a load for b3.
        ask("showAd", "i3");
        assertEquals(Collections.emptyList(), events());
        assertEquals(Collections.emptyList(), log("AdMob"));
    }
}
