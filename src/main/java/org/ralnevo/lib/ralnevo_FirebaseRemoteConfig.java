/*
 * Routes commands named for remote configuration to methods on the object returned by a_2.a().
 * setDefaults copies the JSON into a map, and fetch starts a Task whose outcome arrives later as
 * an onSuccess or onFailed event. The get commands place the value they read under "value" in
 * result. init does nothing, and a missing or unconvertible JSON parameter makes callCommand
 * return false.
 */
package org.ralnevo.lib;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.a.a_2;
import com.google.firebase.a.e;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_plugin;

public class ralnevo_FirebaseRemoteConfig implements ralnevo_plugin{

  private String pluginName = "firebase_remote_config";
  private static String successEventName = "onSuccess";
  private static String failedEventName = "onFailed";

  @Override
  public String getName() {
    return pluginName;
  }

  @Override
  public boolean callCommand(String command, JSONObject params, JSONObject result) {
    // Starts true, so setDeveloperMode, the get commands and unknown commands report success
    // unless reading JSON fails.
    boolean ret = true;

    try{
      if (command.equals("setDefaults")) {
        JSONObject defaults = params.getJSONObject("params");
        ret = setDefaults(defaults);
      }else if (command.equals("fetch")) {
        long expirationDuration = params.getLong("expiration_duration");
        ret = fetch(expirationDuration);
      }else if (command.equals("activateFetched")) {
        ret = activateFetched();
      }else if (command.equals("setDeveloperMode")) {
        boolean devMode = params.getBoolean("flag");
        // This call returns nothing, so the command's outcome depends only on reading "flag".
        setDeveloperMode(devMode);
      }else if (command.equals("getBoolean")) {
        String key = params.getString("key");
        boolean value = getBoolean(key);
        result.put("value", value);
      }else if (command.equals("getDouble")) {
        String key = params.getString("key");
        double value = getDouble(key);
        result.put("value", value);
      }else if (command.equals("getLong")) {
        String key = params.getString("key");
        long value = getLong(key);
        result.put("value", value);
      }else if (command.equals("getString")) {
        String key = params.getString("key");
        String value = getString(key);
        result.put("value", value);
      }

    }catch (JSONException ex){
      ex.printStackTrace();
      ret = false;
    }

    return ret;
  }

  private boolean setDefaults(JSONObject defaults) {

    Map<String, Object> defaultMap = new HashMap<>();
    Iterator<String> keys = defaults.keys();

    while (keys.hasNext()) {
      String key = keys.next();
      // Each value keeps the type get returns, so {"n":5,"s":"x"} becomes the map {n=5, s=x}; a
      // key whose get fails is skipped rather than aborting the whole map.
      Object value = null;

      try {
        value = defaults.get(key);
      }catch(JSONException ignored){
        continue;
      }

      defaultMap.put(key, value);
    }

    a_2.a().a(defaultMap);
    // Always reports true, even for an empty defaults object.
    return true;
  }

  private boolean getBoolean (String key) {
    return a_2.a().c(key);
  }

  private double getDouble (String key) {
    return a_2.a().d(key);
  }

  private long getLong (String key) {
    return a_2.a().a(key);
  }

  private String getString (String key) {
    return a_2.a().b(key);
  }

  private void setDeveloperMode (boolean flag) {

    e.a_2 builder = new e.a_2();
    builder.a(flag);
    e remoteConfigSettings = builder.a();

    a_2.a().a(remoteConfigSettings);

  }

  private boolean fetch(long expirationDuration){

    // The Task completes later; this method returns true as soon as the listener is attached, so
    // true means only that the fetch was started.
    Task<Void> task = a_2.a().a(expirationDuration);

    task.addOnCompleteListener(new OnCompleteListener<Void>() {
      @Override
      public void onComplete(Task<Void> task) {

        JSONObject eventInfo = new JSONObject();
        String evtName;

        // A success event carries empty data; a failure event adds the exception's toString under
        // "error" when the task has an exception.
        if (task.isSuccessful()) {
          evtName = successEventName;
        }else{
          evtName = failedEventName;

          Exception e = task.getException();

          if(e != null){
            try {
              eventInfo.put("error", e.toString());
            }catch (JSONException e2){
              e2.printStackTrace();
            }
          }
        }
        ralnevo.raiseRalneVoEvent(pluginName, evtName, eventInfo);
      }
    });

    return true;

  }

  private boolean activateFetched() {
    // The command's result is exactly this call's boolean.
    return a_2.a().b();
  }

  /**
   * Nothing to prepare; each command calls a_2.a() directly.
   */
  @Override
  public void init(Activity ctx) {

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
