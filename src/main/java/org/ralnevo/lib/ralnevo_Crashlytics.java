/*
 * Turns named commands with JSON parameters into static Crashlytics log, custom-key and user-field
 * calls. callCommand reads each command's parameters, runs the matching private wrapper and
 * returns its result. Every wrapper returns true, so false means one of three things: c.j()
 * returned false, the command was unknown, or a parameter was missing or could not be converted.
 * init passes the activity and new Crashlytics and CrashlyticsNdk instances to c.a; the lifecycle
 * hooks do nothing.
 */
package org.ralnevo.lib;

import android.app.Activity;
import android.content.Intent;

import b.a.a.a.c;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo_plugin;

public class ralnevo_Crashlytics implements ralnevo_plugin{

  @Override
  public String getName() {
    return "crashlytics";
  }

  @Override
  public boolean callCommand(String command, JSONObject params, JSONObject result) {
    // Starts false, so an unrecognized command, or any command while c.j() is false, reports false
    // without calling Crashlytics.
    boolean ret = false;

    // Every command is skipped unless c.j() returns true.
    if (c.j()) {
      try {

        if(command.equals("log")) {
          String msg = params.getString("msg");
          ret = log(msg);
        }else if(command.equals("setBool")) {
          String key = params.getString("key");
          boolean value = params.getBoolean("value");
          ret = setBool(key, value);
        }else if(command.equals("setDouble")) {
          String key = params.getString("key");
          double value = params.getDouble("value");
          ret = setDouble(key, value);
        }else if(command.equals("setFloat")) {
          String key = params.getString("key");
          // JSON has no float type, so the value is read as a double and narrowed; a double beyond
          // float range, such as 1e300, becomes Infinity.
          float value = (float)params.getDouble("value");
          ret = setFloat(key, value);
        }else if(command.equals("setInt")) {
          String key = params.getString("key");
          // getInt drops any fraction, so a value of 3.7 is stored as 3.
          int value = params.getInt("value");
          ret = setInt(key, value);
        }else if(command.equals("setUserIdentifier")) {
          String identifier = params.getString("identifier");
          ret = setUserIdentifier(identifier);
        }else if(command.equals("setUserName")) {
          String name = params.getString("name");
          ret = setUserName(name);
        }else if(command.equals("setUserEmail")) {
          String email = params.getString("email");
          ret = setUserEmail(email);
        }

      }catch (JSONException ex){
        // A missing key or an unconvertible value, such as "abc" for setInt, lands here and makes
        // the command report false.
        ex.printStackTrace();
        ret = false;
      }
    }

    return ret;
  }

  private boolean log(String msg) {
    Crashlytics.log(msg);
    return true;
  }

  private boolean setBool(String key, boolean value) {
    Crashlytics.setBool(key, value);
    return true;
  }

  private boolean setDouble(String key, double value) {
    Crashlytics.setDouble(key, value);
    return true;
  }

  private boolean setFloat(String key, float value) {
    Crashlytics.setFloat(key, value);
    return true;
  }

  private boolean setInt(String key, int value) {
    Crashlytics.setInt(key, value);
    return true;
  }

  private boolean setUserIdentifier(String identifier) {
    Crashlytics.setUserIdentifier(identifier);
    return true;
  }

  private boolean setUserName(String name) {
    Crashlytics.setUserName(name);
    return true;
  }

  private boolean setUserEmail(String email) {
    Crashlytics.setUserEmail(email);
    return true;
  }

  @Override
  public void init(Activity ctx) {
    c.a(ctx, new Crashlytics(), new CrashlyticsNdk());
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    // No activity result is handled here, so every call reports false.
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
