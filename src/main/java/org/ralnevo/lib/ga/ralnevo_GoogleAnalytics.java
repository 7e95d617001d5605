/*
 * Turns JSON commands from the core dispatcher into calls on the tracker library, under the plugin
 * name google_analytics. callCommand reads each command's arguments from params, calls a private
 * helper and returns that helper's boolean. Of all the commands, only getVersion and
 * enableAdvertisingTracking write into the reply object. Each helper fetches the library entry
 * point from the core class's Activity on every call instead of caching it, so this class holds no
 * tracker state. The lifecycle and activity-result callbacks do nothing.
 */
package org.ralnevo.lib.ga;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.a.a.a.ae;
import com.google.a.a.a.r;
import com.google.a.a.a.w;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_plugin;

/**
 * Plugin exposing tracker calls under the name "google_analytics"; commands go through callCommand
 * and report details via the reply object.
 */
public class ralnevo_GoogleAnalytics implements ralnevo_plugin {
    /**
     * Must equal the pluginName the core dispatcher receives, since its lookup uses String.equals.
     */
    private String pluginName = "google_analytics";

    // ------------------------------
    //  Google Analytics Implementation
    // ------------------------------

    private boolean initTracker(JSONObject config) {
        String id = null;

        // getString throws on a missing key rather than returning null; that exception is
        // swallowed, so the null check below is what rejects it. A config of {} therefore logs and
        // returns false, while {"id":"X"} passes X on.
        try {
            id = config.getString("id");
        } catch (JSONException je) {

        }

        if (id == null) {
            Log.d("cocos2d-x", "[ralnevo_GoogleAnalytics] Tracker id not found");
            return false;
        }

        // Every tracker method relies on ralnevo.init having set the activity; before that
        // getActivity returns null.
        r analytics = r.a(ralnevo.getActivity());
        analytics.a(id);

        return true;
    }

    /**
     * Returns false, so the dispatchHits command always reports failure; dispatchPeriodically does
     * the same and ignores seconds.
     */
    private boolean dispatchHits() {
        return false;
    }

    private boolean dispatchPeriodically(int seconds) {
        return false;
    }

    /**
     * Only sets a field on the tracker under &cid, while the log methods below each pass a built
     * object to it.
     */
    private boolean setUser(String userId) {
        ae tracker = r.a(ralnevo.getActivity()).c();
        tracker.a("&cid", userId);
        return true;
    }

    private boolean logScreen(String screenName) {
        ae tracker = r.a(ralnevo.getActivity()).c();
        tracker.a("&cd", screenName);
        tracker.a(w.b().a());
        return true;
    }

    /**
     * value is boxed because the builder takes an object. getLong in callCommand truncates a
     * fractional JSON number, so 2.9 arrives as 2.
     */
    private boolean logEvent(String category, String event, String label, long value) {
        ae tracker = r.a(ralnevo.getActivity()).c();
        tracker.a(w.a(category, event, label, Long.valueOf(value)).a());
        return true;
    }

    private boolean logException(String description, boolean isFatal) {
        ae tracker = r.a(ralnevo.getActivity()).c();
        tracker.a(w.a(description, Boolean.valueOf(isFatal)).a());
        return true;
    }

    private boolean logTiming(String category, long value, String name, String label) {
        ae tracker = r.a(ralnevo.getActivity()).c();
        tracker.a(w.a(category, Long.valueOf(value), name, label).a());
        return true;
    }

    private boolean logSocial(String network, String action, String target) {
        ae tracker = r.a(ralnevo.getActivity()).c();
        tracker.a(w.a(network, action, target).a());
        return true;
    }

    /**
     * revenue, tax and shipping are autoboxed from getDouble results in callCommand, so they are
     * never null here.
     */
    private boolean logTransaction(String transactionId, String affiliation, Double revenue, Double tax, Double shipping, String currency) {
        ae tracker = r.a(ralnevo.getActivity()).c();
        tracker.a(w.a(transactionId, affiliation, revenue, tax, shipping, currency).a());
        return true;
    }

    private boolean logTransactionItem(String transactionId, String name, String sku, String category, Double price, long quantity, String currency) {
        ae tracker = r.a(ralnevo.getActivity()).c();
        tracker.a(w.a(
                transactionId,
                name,
                sku,
                category,
                price,
                Long.valueOf(quantity),
                currency).a());
        return true;
    }

    /**
     * Unlike the log methods, this passes the flag to the entry point itself rather than to a
     * fetched tracker.
     */
    private boolean setDryRun(boolean isDryRun) {
        r analytics = r.a(ralnevo.getActivity());
        analytics.a(isDryRun);
        return true;
    }

    /**
     * Ignores the flag, so the setDebug command reports success for any boolean.
     */
    private boolean setDebug(boolean debug) {
        return true;
    }

    /**
     * getVersion puts this fixed string in the reply, giving {"version":"3.02"}.
     */
    private String getSdkVersion() {
        return "3.02";
    }

    // ------------------------------
    //  ralnevo proxy
    // ------------------------------

    @Override
    public String getName() {
        return pluginName;
    }

    /**
     * Nothing to store, because the helpers read the Activity from the core class each time they
     * run.
     */
    @Override
    public void init(Activity activity) {

    }

    @Override
    public boolean callCommand(String commandName, JSONObject params, JSONObject reply) {
        // Starts true so unrecognised command names fall through as success with nothing written
        // to reply.
        boolean result = true;
        try {
            if(commandName.equals("init")) {
                // Any missing key or wrong type in params raises JSONException, caught below as
                // failure without touching reply.
                JSONObject config = params.getJSONObject("config");
                result = initTracker(config);
            } else if (commandName.equals("dispatchHits")) {
                result = dispatchHits();
            } else if (commandName.equals("dispatchPeriodically")) {
                // getInt can raise JSONException on a missing or non-numeric "seconds", which
                // turns the result false before the helper is reached.
                result = dispatchPeriodically(params.getInt("seconds"));
            } else if (commandName.equals("setUser")) {
                result = setUser(params.getString("userID"));
            } else if (commandName.equals("logScreen")) {
                result = logScreen(params.getString("title"));
            } else if (commandName.equals("logEvent")) {
                result = logEvent(
                        params.getString("eventCategory"),
                        params.getString("eventAction"),
                        params.getString("eventLabel"),
                        params.getLong("value"));
            } else if (commandName.equals("logException")) {
                result = logException(
                        params.getString("exceptionDescription"),
                        params.getBoolean("isFatal"));
            } else if (commandName.equals("logTiming")) {
                result = logTiming(
                        params.getString("timingCategory"),
                        params.getLong("timingInterval"),
                        params.getString("timingName"),
                        params.getString("timingLabel"));
            } else if (commandName.equals("logSocial")) {
                result = logSocial(
                        params.getString("socialNetwork"),
                        params.getString("socialAction"),
                        params.getString("socialTarget"));
            } else if (commandName.equals("logTransaction")) {
                result = logTransaction(
                        params.getString("identifier"),
                        params.getString("affiliation"),
                        params.getDouble("revenue"),
                        params.getDouble("tax"),
                        params.getDouble("shipping"),
                        params.getString("currencyCode"));
            } else if (commandName.equals("logTransactionItem")) {
                result = logTransactionItem(
                        params.getString("identifier"),
                        params.getString("name"),
                        params.getString("sku"),
                        params.getString("category"),
                        params.getDouble("price"),
                        params.getLong("quantity"),
                        params.getString("currencyCode"));
            } else if (commandName.equals("setDryRun")) {
                result = setDryRun(params.getBoolean("enable"));
            } else if (commandName.equals("enableAdvertisingTracking")) {
                // Only command besides getVersion that writes to reply; the outer dispatcher
                // serialises this object as the response.
                reply.put("error", "Not implemented");
                result = false;
            } else if (commandName.equals("setDebug")) {
                result = setDebug(params.getBoolean("enable"));
            } else if (commandName.equals("getVersion")) {
                // The version is returned through the reply object because that is the only JSON
                // the dispatcher sends back.
                reply.put("version", getSdkVersion());
            }
        } catch (JSONException je) {
            // The trace goes to standard error and the command reports false. Reply keeps whatever
            // was written before the throw, usually nothing, so the dispatcher returns {}.
            je.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The core forwarder discards this result, so returning true would not change its
        // behaviour.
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

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean onBackPressed() { return false; }
}
