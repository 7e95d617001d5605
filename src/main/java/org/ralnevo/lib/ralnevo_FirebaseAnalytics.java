/*
 * Maps commands onto Firebase Analytics: events with parameters converted from JSON into a Bundle,
 * user properties, and the instance ID token. init stores the FirebaseAnalytics instance in
 * analytics, which logEvent and setUserProperties use, so init must run before those commands; the
 * "init" command itself does nothing. A command reports false only when reading its JSON fails.
 */
package org.ralnevo.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo_plugin;

public class ralnevo_FirebaseAnalytics implements ralnevo_plugin{

    private FirebaseAnalytics analytics;
    private String pluginName = "firebase_analytics";

    @Override
    public String getName() {
        return pluginName;
    }

    @Override
    public boolean callCommand(String command, JSONObject params, JSONObject result) {

        // Starts true, so "init" and unknown commands report success.
        boolean ret = true;

        try{
            if (command.equals("init")) {
                // nothing to do here
            }else if (command.equals("logEvent")) {
                String eventName = params.getString("event_name");
                JSONObject eventParams = params.getJSONObject("params");
                ret = logEvent(eventName, eventParams);
            }else if (command.equals("setUserProperty")) {
                JSONObject userProps = params.getJSONObject("params");
                ret = this.setUserProperties(userProps);
            }else if (command.equals("getToken")) {
                // getToken can return null, and putting null leaves "token" out of result.
                String token = FirebaseInstanceId.getInstance().getToken();
                result.put("token", token);
            }

        }catch (JSONException ex){
            ex.printStackTrace();
            ret = false;
        }

        return ret;
    }

    private boolean logEvent(String eventName, JSONObject params)
    {
        Bundle bundle = new Bundle();

        for (Iterator<String> iter = params.keys(); iter.hasNext(); ) {

            String curKey = iter.next();
            // found records whether a double was stored, so the long attempt below runs only when
            // the value has no dot or its double parse gave NaN. Traces: 3.5 goes to putDouble; 7
            // or "12" goes to putLong; "abc", true or "1.2.3" makes getLong throw and is handled
            // in the catch.
            boolean found = false;

            try{

                // only values containing a dot are treated as doubles
                if(params.optString(curKey).contains(".")){

                    // confirm its a double
                    Double asDbl = params.optDouble(curKey);
                    if(!asDbl.isNaN()){
                        bundle.putDouble(curKey, asDbl);
                        found = true;
                    }
                }
                if(!found){
                    Long asLong = params.getLong(curKey);
                    bundle.putLong(curKey, asLong);
                }

            }catch (JSONException e){

                // Fallback after getLong fails: a value with a usable double goes in as a double,
                // anything else as its string form, so "abc" is stored as the string "abc".
                Double asDbl = params.optDouble(curKey);
                String asString = params.optString(curKey);

                if(!asDbl.isNaN()){
                    bundle.putDouble(curKey, asDbl);
                }else if(asString != null){
                    bundle.putString(curKey, asString);
                }else{
                    Log.e("ralnevo_firebase", "unable to transform json to bundle " + curKey);
                    // The offending key name goes under "err_key", replacing any earlier one in
                    // the same event.
                    bundle.putString("err_key", curKey);
                }
            }
        }

        // The event is logged even when some values fell back to strings, and this method always
        // reports true.
        analytics.logEvent(eventName, bundle);
        return true;
    }

    private boolean setUserProperties(JSONObject params)
    {
        boolean ret;

        try {

            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A failure stops the loop after earlier properties have already been set, and the
                // command then reports false.
                String value = params.getString(key);

                analytics.setUserProperty(key, value);
            }

            ret = true;
        }catch (JSONException ex) {
            ex.printStackTrace();
            ret = false;
        }

        return ret;
    }

    @Override
    public void init(Activity ctx) {
        FirebaseApp.a(ctx);
        analytics = FirebaseAnalytics.getInstance(ctx);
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

    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {

    }

}
