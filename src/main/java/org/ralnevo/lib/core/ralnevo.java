/*
 * Keeps one static Activity and a static list of plugins, and routes calls between native code and
 * those plugins. Plugins are registered with addInvokation, then init stores the Activity and
 * passes it to each one. Lifecycle callbacks go to every registered plugin in list order.
 * callCommand finds a plugin by name and returns its reply as JSON text, while raiseRalneVoEvent
 * sends events outward through a native method.
 */
package org.ralnevo.lib.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class ralnevo {

    private static Activity activity = null;
    private static String storeMetadataKey = "store";
    /**
     * push inserts at the head, so loops run newest-first: registering A and then B makes every
     * loop visit B before A.
     */
    private static LinkedList<ralnevo_plugin> plugins =
            new LinkedList<ralnevo_plugin>();

    public static String getStoreMetadata() {
        String store = null;
        ApplicationInfo ai = null;

        // Any failure is logged and ends as an empty string, so callers never get null; this
        // covers a call before init while activity is null and a manifest with no meta-data
        // bundle.
        try {
            ai = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            store = ai.metaData.getString(storeMetadataKey);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("cocos2d-x",
                    "[ralnevo] Failed to load meta-data, NameNotFound: " +
                    e.getMessage());
        } catch (NullPointerException e) {
            Log.e("cocos2d-x",
                    "[ralnevo] Failed to load meta-data, NullPointer: " +
                    e.getMessage());
        } catch (Exception e) {
            Log.e("cocos2d-x",
                    "[ralnevo] Failed to load meta-data, Exception: " +
                    e.getMessage());
        }
        if (store == null) {
            store = "";
        }

        return store;
    }

    /**
     * A plugin added after init has run is not given the Activity until init is called again.
     */
    public static void addInvokation(ralnevo_plugin plugin) {
        plugins.push(plugin);
    }

    public static void init(Activity a) {
        activity = a;
        for(ralnevo_plugin plugin: plugins) {
            plugin.init(activity);
        }
    }

    /**
     * Always returns JSON text: {"error":"Parsing Error"} when params is not JSON (e.g. an empty
     * string), {"error":"SDK not found"} when no name matches, otherwise the plugin's reply, such
     * as {"version":"3.02"} for getVersion on google_analytics with params "{}".
     */
    public static String callCommand(String pluginName,
                                     String commandName,
                                     String params) {
        String result = "{\"error\":\"Parsing Error\"}";

        try {
            JSONObject j = new JSONObject(params);
            JSONObject reply = new JSONObject();
            boolean handled = false;
            for(ralnevo_plugin plugin: plugins) {
                if(plugin.getName().equals(pluginName)) {
                    handled = true;
                    // The plugin's boolean return is dropped; the caller sees only what the plugin
                    // wrote into reply, so an empty "{}" means no details were reported.
                    plugin.callCommand(commandName, j, reply);
                    result = reply.toString();
                    // Only the first match runs, which under head insertion is the most recently
                    // added plugin with that name.
                    break;
                }
            }
            if(!handled) {
                result = "{\"error\":\"SDK not found\"}";
            }
        } catch(JSONException je) {

        }

        return result;

    }

    /**
     * Returns false and skips native code when either name is null; eventData is converted to text
     * with no null check.
     */
    public static boolean raiseRalneVoEvent(final String pluginName,
                                              final String eventName,
                                              final JSONObject eventData) {
        boolean result = false;
        if (pluginName != null && eventName != null) {
            nativeRaiseRalneVoEvent(pluginName, eventName, eventData.toString());
            result = true;
        }
        return result;
    }

    /**
     * Declared native, so a library that provides it must be loaded before raiseRalneVoEvent runs,
     * or the call throws UnsatisfiedLinkError.
     */
    private static native void nativeRaiseRalneVoEvent(final String pluginName,
                                                       final String eventName,
                                                       final String eventData);

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Every plugin is called whatever the others return; their results are discarded and false is
     * returned.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = false;
        for(ralnevo_plugin plugin: plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
        return result;
    }

    public static void onStart() {
        for(ralnevo_plugin plugin: plugins) {
            plugin.onStart();
        }
    }
    public static void onStop() {
        for(ralnevo_plugin plugin: plugins) {
            plugin.onStop();
        }
    }
    public static void onResume() {
        for(ralnevo_plugin plugin: plugins) {
            plugin.onResume();
        }
    }
    public static void onPause() {
        for(ralnevo_plugin plugin: plugins) {
            plugin.onPause();
        }
    }
    public static void onDestroy() {
        for(ralnevo_plugin plugin: plugins) {
            plugin.onDestroy();
        }
    }
    public static boolean onBackPressed() {
        boolean result = false;
        for(ralnevo_plugin plugin: plugins) {
            plugin.onBackPressed();
        }
        return result;
    }
}
