package org.ralnevo.lib.core;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * A plugin that ralnevo hands the activity, the game's JSON commands and the activity's lifecycle
 * to; getName is the name the scripts address it by.
 */
public interface ralnevo_plugin {
    String getName();

    void init(Activity activity);

    /**
     * Writes its answer into result, which is what the command returns to the script.
     */
    boolean callCommand(String command, JSONObject params, JSONObject result);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();

    /**
     * AppActivity skips its default back handling when ralnevo.onBackPressed answers true.
     */
    boolean onBackPressed();
}
