/*
 * Bridges Firebase Cloud Messaging into the ralnevo plugin interface. At init it copies the
 * launching intent's extras into a JSON object and logs them. Afterwards, callCommand routes each
 * command string to token lookup or topic subscription changes. The lifecycle hooks do nothing,
 * and onActivityResult and onBackPressed return false so they never claim an event.
 */
package org.galdetia.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo_plugin;

import java.util.Set;

public class ralnevo_FirebaseMessaging implements ralnevo_plugin {
    /**
     * Name reported by getName.
     */
    private String SDK_KEY = "firebase_messaging";

    @Override
    public String getName() {
        return SDK_KEY;
    }

    @Override
    public void init(Activity activity) {

        Intent intent = activity.getIntent();
        Bundle bundle = intent.getExtras();
        JSONObject jsonObj = new JSONObject();
        if(bundle != null)
        {
            // Each extra goes under its own key. If put throws a JSONException for a value, only
            // that key is skipped and the loop continues.
            Set<String> keys = bundle.keySet();
            for (String key: keys) {
                try {
                    jsonObj.put(key, bundle.get(key));
                } catch (JSONException e) {
                }
            }
        }
        Log.d("cocos2d", "URL HASH: " + jsonObj.toString());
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

    /**
     * Success starts true and only a JSONException clears it, so an unrecognized command returns
     * true with ret untouched. A message lacking "topic" makes getString throw, which gives false.
     */
    @Override
    public boolean callCommand(String cmd, JSONObject message, JSONObject ret) {
        boolean success = true;

        try {
            if (cmd.equals("getToken")) {
                // The token is written into ret under "value".
                ret.put("value", getToken());
            } else if (cmd.equals("subscribeToTopic")) {
                String topic = message.getString("topic");
                FirebaseMessaging.getInstance().subscribeToTopic(topic);
            } else if (cmd.equals("usubscribeFromTopic")) {
                String topic = message.getString("topic");
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    private String getToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

}
