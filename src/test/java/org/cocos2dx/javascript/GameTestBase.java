package org.cocos2dx.javascript;

import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.ShadowRalnevo;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.ralnevo.lib.core.ralnevo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts AppActivity as Android does and lets a test talk to it as the game's scripts do: commands
 * through ralnevo.callCommand, events as the engine's bridge receives them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startGame() throws Exception {
        // The plugin registry is static: empty it so each test sees only its own activity's plugins.
        Field plugins = ralnevo.class.getDeclaredField("plugins");
        // setAccessible lets the reflective read and clear reach the field whatever its access
        // modifier.
        plugins.setAccessible(true);
        ((List<?>) plugins.get(null)).clear();
        // These lists are static, so without clearing here one test would see the previous test's
        // events and log lines.
        ShadowRalnevo.events.clear();
        ShadowLog.clear();
        // Drives the activity through create, start and resume in the order Android launches it.
        // Plugins register during this startup.
        controller = Robolectric.buildActivity(AppActivity.class).create().start().resume();
        activity = controller.get();
    }

    @After
    public void stopGame() {
        // Tears down in reverse order so that plugins get their pause, stop and destroy callbacks.
        controller.pause().stop().destroy();
    }

    /**
     * A reply that is not JSON throws a JSONException, which fails the calling test.
     */
    protected static JSONObject call(String plugin, String command, String params) throws Exception {
        return new JSONObject(ralnevo.callCommand(plugin, command, params));
    }

    /** Runs what is posted to the main thread, then answers the events since the last look as "plugin event data". */
    protected static List<String> events() {
        // Posted callbacks only run when the main looper idles. Without this, events sent from
        // them would be missing.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> list = new ArrayList<String>();
        // The list is locked while it is copied and cleared, so an event added meanwhile is
        // neither lost nor read twice.
        synchronized (ShadowRalnevo.events) {
            for (String[] event : ShadowRalnevo.events) {
                list.add(event[0] + " " + event[1] + " " + event[2]);
            }
            ShadowRalnevo.events.clear();
        }
        return list;
    }

    /** What a stand-in wrote to the log under its tag, in order. */
    protected static List<String> log(String tag) {
        // Unlike events(), this does not clear anything. Each call returns every line for the tag
        // since startGame.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> list = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            list.add(item.msg);
        }
        return list;
    }
}
