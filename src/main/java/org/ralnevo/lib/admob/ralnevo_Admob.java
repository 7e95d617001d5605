/*
 * Bridges string commands from ralnevo to Mobile Ads banners and interstitials. callCommand parses
 * each command's JSON params and calls a private wrapper, which hands the matching worker method
 * to UIWithResult and returns its result. The two maps are the shared state, keyed by placement
 * name from the config. "init" must run first to fill them; otherwise cacheAd, showAd, hideAd,
 * isReady and bannerSize find nothing and report false or zero. Test devices set by
 * "setTestDevices" apply to every ad request built after that call, and each placement's ad events
 * reach ralnevo through its own listener object.
 */
package org.ralnevo.lib.admob;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.c.n;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.millennialmedia.e;
import com.millennialmedia.h;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.CallWithResult;
import org.ralnevo.lib.core.UIWithResult;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_plugin;

public class ralnevo_Admob implements ralnevo_plugin {
    /**
     * Serves both as the plugin name returned by getName and as the event namespace the banner
     * listener raises under; it is not final, so reassigning it changes both.
     */
    public static String SDK_KEY = "admob";

    /**
     * Filled only by setupPlacements, and read by load, show, hide, size and onDestroy.
     */
    private HashMap<String, AdView> bannerViews;
    /**
     * Load and show treat a name found here but not in bannerViews as an interstitial.
     */
    private HashMap<String, InterstitialAd> interstitialAds;

    /**
     * Read by newAdRequestBuilder for each request, and replaced as a whole by setTestDevices.
     */
    private LinkedList<String> testDeviceIds;

    public ralnevo_Admob()
    {
        bannerViews = new HashMap<String, AdView>();
        interstitialAds = new HashMap<String, InterstitialAd>();
        testDeviceIds = new LinkedList<String>();
    }

    /**
     * Runs on the UI thread via initPlacements because it creates views and adds them to the
     * activity. Returns false on the first JSON error, but placements handled before the error
     * stay registered and attached.
     */
    private boolean setupPlacements(JSONObject config)
    {
        boolean success;

        try {
            JSONObject placements = config.getJSONObject("placements");
            Iterator<String> iterator = placements.keys();

            while (iterator.hasNext()) {
                String name = iterator.next();
                JSONObject placement = placements.getJSONObject(name);
                String placementType = placement.getString("type");
                String adUnitId = placement.getString("id");
                // The appid is read and MobileAds.initialize is called once per placement. A
                // config with no placements therefore never initializes the SDK, and a missing
                // appid throws on the first placement, before any placement is registered.
                String appId = config.getString("appid");
                MobileAds.initialize(ralnevo.getActivity(), appId);

                if (placementType.equals("banner")) {
                    String alignment = placement.getString("alignment");
                    int alignRule;

                    if (alignment.equals("bottom")) {
                        alignRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
                    } else if (alignment.equals("top")) {
                        alignRule = RelativeLayout.ALIGN_PARENT_TOP;
                    } else {
                        // An alignment other than top or bottom skips the placement without
                        // logging: nothing is registered, so later commands for that name return
                        // false, while the loop goes on and success stays true.
                        continue;
                    }

                    AdView adView = new AdView(ralnevo.getActivity());
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(adUnitId);
                    adView.setBackgroundColor(Color.BLACK);
                    adView.setBackgroundColor(Color.TRANSPARENT);
                    AdListener listener = new ralnevo_Admob_Banner_AdListener(name);
                    adView.setAdListener(listener);

                    RelativeLayout layout = new RelativeLayout(ralnevo.getActivity());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The same params object carries the alignment rule twice: once for the banner
                    // inside its full-width wrapper, and once for the wrapper laid over the
                    // activity content.
                    params.addRule(alignRule);
                    layout.addView(adView, params);

                    Activity activity = ralnevo.getActivity();
                    activity.addContentView(layout, params);

                    bannerViews.put(name, adView);

                } else if (placementType.equals("interstitial")) {
                    InterstitialAd interstitial = new InterstitialAd(ralnevo.getActivity());
                    interstitial.setAdUnitId(adUnitId);
                    ralnevo_Admob_Interstitial_AdListener listener = new ralnevo_Admob_Interstitial_AdListener(name);
                    interstitial.setAdListener(listener);

                    interstitialAds.put(name, interstitial);

                } else if (placementType.equals("native")) {


                }
            }

            success = true;

        } catch (JSONException e) {
            Log.d("cocos2d-x", "[ralnevo_Admob] Configuration error. Error: " + e.toString());
            success = false;
        }

        return success;
    }

    private boolean setTestDevices(JSONArray deviceIds)
    {
        boolean success = false;

        // Clearing happens before parsing, so a JSON error partway through keeps only the ids read
        // before it, and an empty array removes every test device.
        testDeviceIds.clear();
        try {

            for (int i = 0; i < deviceIds.length(); i++) {
                String deviceId = deviceIds.getString(i);
                // push inserts at the front, so ["A","B"] is stored as B, A, and the builders
                // receive the ids in that reversed order.
                testDeviceIds.push(deviceId);
            }

            success = true;

        } catch (JSONException e) {
            Log.e("cocos2d-x", "[ralnevo_admob] Error parsing test devices list. Error: " + e.getMessage());
            success = false;
        }

        return success;
    }

    private AdRequest.Builder newAdRequestBuilder()
    {
        // A new builder per load means devices set after init still apply to the next cacheAd.
        AdRequest.Builder builder = new AdRequest.Builder();
        for(String testDeviceId : testDeviceIds) {
            builder.addTestDevice(testDeviceId);
        }
        return builder;
    }

    private boolean loadAdView(String name)
    {
        boolean result;

        // The banner lookup is checked first; unknown and native names return false without
        // sending a request.
        if (bannerViews.containsKey(name)) {
            AdView adView = bannerViews.get(name);
            AdRequest adRequest = newAdRequestBuilder().build();
            adView.loadAd(adRequest);
            result = true;

        } else if (interstitialAds.containsKey(name)) {
            InterstitialAd interstitial = interstitialAds.get(name);
            AdRequest adRequest = newAdRequestBuilder().build();
            interstitial.loadAd(adRequest);
            result = true;

        } else {
            result = false;
        }

        return result;
    }

    private boolean showAdView(String name)
    {
        boolean result;

        if (bannerViews.containsKey(name)) {
            AdView adView = bannerViews.get(name);
            adView.setEnabled(true);
            adView.setVisibility(View.VISIBLE);
            result = true;

        } else if (interstitialAds.containsKey(name)) {
            InterstitialAd interstitial = interstitialAds.get(name);
            // An interstitial that hasn't loaded is not shown, yet the method still returns true,
            // so true only means the name is known; isInterstitialLoaded tells whether anything
            // could be shown.
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
            result = true;

        } else {
            result = false;
        }

        return result;
    }

    private boolean hideAdView(String name)
    {
        boolean result;

        // Only banners can be hidden; an interstitial name returns false here.
        if (bannerViews.containsKey(name)) {
            AdView adView = bannerViews.get(name);
            adView.setEnabled(false);
            // GONE, not INVISIBLE, so the banner takes no space in its wrapper; showAdView sets
            // VISIBLE again.
            adView.setVisibility(View.GONE);
            result = true;

        } else {
            result = false;

        }

        return result;
    }

    private boolean isInterstitialLoaded(String name)
    {
        boolean result;

        if (interstitialAds.containsKey(name)) {
            InterstitialAd interstitial = interstitialAds.get(name);
            result = interstitial.isLoaded();

        } else {
            result = false;

        }

        return result;
    }

    private int measureBannerWidth(String name)
    {
        int width;

        if (bannerViews.containsKey(name)) {
            // The width comes from the smart banner size for the current activity, not from the
            // view's measured layout, so it is available before any ad loads; unknown names give
            // 0.
            width = AdSize.SMART_BANNER.getWidthInPixels(ralnevo.getActivity());

        } else {
            width = 0;
        }

        return width;
    }

    private int measureBannerHeight(String name)
    {
        int height;

        if (bannerViews.containsKey(name)) {
            // Height is computed the same way, so bannerSize with a name that isn't a banner
            // returns 0 for both values.
            height = AdSize.SMART_BANNER.getHeightInPixels(ralnevo.getActivity());

        } else {
            height = 0;
        }

        return height;
    }

    private String getSdkVersion()
    {
        // A fixed string reported by getVersion; the linked SDK is not queried.
        return "11.0.2";
    }

    //
    // synchronous calls from ralnevo_plugin
    //

    private boolean initPlacements(final JSONObject config)
    {
        // Each wrapper in this group passes its worker to UIWithResult and unboxes getResult to a
        // primitive, so the worker's false or 0 becomes the command's outcome.
        return (new UIWithResult<Boolean>(new CallWithResult<Boolean>() {
            @Override
            public Boolean compute() {
                return setupPlacements(config);
            }
        })).getResult();
    }

    private boolean cacheAd(final String name)
    {
        return (new UIWithResult<Boolean>(new CallWithResult<Boolean>() {
            @Override
            public Boolean compute() {
                return loadAdView(name);
            }
        })).getResult();
    }

    private boolean showAd(final String name)
    {
        return (new UIWithResult<Boolean>(new CallWithResult<Boolean>() {
            @Override
            public Boolean compute() {
                return showAdView(name);
            }
        })).getResult();
    }

    private boolean hideAd(final String name)
    {
        return (new UIWithResult<Boolean>(new CallWithResult<Boolean>() {
            @Override
            public Boolean compute() {
                return hideAdView(name);
            }
        })).getResult();
    }

    private int getBannerWidth(final String name)
    {
        return (new UIWithResult<Integer>(new CallWithResult<Integer>() {
            @Override
            public Integer compute() {
                return measureBannerWidth(name);
            }
        })).getResult();
    }

    private int getBannerHeight(final String name)
    {
        return (new UIWithResult<Integer>(new CallWithResult<Integer>() {
            @Override
            public Integer compute() {
                return measureBannerHeight(name);
            }
        })).getResult();
    }

    private boolean isReady(final String name)
    {
        return (new UIWithResult<Boolean>(new CallWithResult<Boolean>() {
            @Override
            public Boolean compute() {
                return isInterstitialLoaded(name);
            }
        })).getResult();
    }

    //
    // ralnevo_plugin implementation
    //

    @Override
    public String getName() {
        return SDK_KEY;
    }

    @Override
    public void init(Activity activity) {
    }

    @Override
    public boolean callCommand(String command, JSONObject params, JSONObject result) {
        // Only init, setTestDevices, cacheAd, showAd and hideAd overwrite this, so every other
        // command, including an unrecognised one, returns true unless a JSONException occurs.
        boolean success = true;

        try {

            if (command.equals("init")) {
                // A missing or mistyped parameter throws JSONException, which is caught below, so
                // the call returns false before anything is written to result.
                JSONObject config = params.getJSONObject("config");
                success = initPlacements(config);

            } else if (command.equals("setTestDevices")) {
                JSONArray deviceIds = params.getJSONArray("devices");
                success = setTestDevices(deviceIds);

            } else if (command.equals("cacheAd")) {
                String name = params.getString("name");
                success = cacheAd(name);

            } else if (command.equals("showAd")) {
                String name = params.getString("name");
                success = showAd(name);

            } else if (command.equals("hideAd")) {
                String name = params.getString("name");
                success = hideAd(name);

            } else if (command.equals("isReady")) {
                String name = params.getString("name");
                // The command returns true even for an unknown name, which simply yields is_ready
                // false.
                boolean isReady = isReady(name);
                result.put("is_ready", isReady);

            } else if (command.equals("bannerSize")) {
                String name = params.getString("name");
                // Width and height come from two separate UIWithResult calls.
                int width = getBannerWidth(name);
                int height = getBannerHeight(name);
                result.put("width", width);
                result.put("height", height);

            } else if (command.equals("setAppVolume")) {
                double volume = params.getDouble("volume");
                // The double is narrowed to float, so 0.5 becomes 0.5f; no range check is made
                // before MobileAds receives it.
                MobileAds.setAppVolume((float) volume);

            } else if (command.equals("setAppMuted")) {
                boolean muted = params.getBoolean("muted");
                MobileAds.setAppMuted(muted);

            } else if (command.equals("getVersion")) {
                String version = getSdkVersion();
                result.put("version", version);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for every activity result, leaving them unhandled here.
        return false;
    }

    @Override
    public void onStart() {
        // This first call sits outside the try, so an exception from it propagates. Only the
        // checked type e from the second call is caught and logged, after which start continues.
        n.b(ralnevo.getActivity());

        try {
            h.a(ralnevo.getActivity().getApplication());
        } catch(e exception) {
            exception.printStackTrace();
            Log.e("cocos2d-x", "[ralnevo_Admob] failed to initialize AOL ads sdk");
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean onBackPressed() {
        // Never consumes the back press.
        return false;
    }

    @Override
    public void onDestroy() {
        // Only banner views are destroyed; interstitial objects and both maps keep their entries.
        for(AdView adView : bannerViews.values()) {
            adView.destroy();
        }
    }
}
