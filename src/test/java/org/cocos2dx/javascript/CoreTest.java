/*
 * Checks ralnevo's core through the running AppActivity. Startup registers all ten plugins by
 * script name and starts their SDKs. Lifecycle, activity results and back presses reach the
 * plugins. call answers bad plugin names and bad JSON with errors. UIWithResult works from a
 * background thread and from the UI thread, and raiseRalneVoEvent rejects null names.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Looper;
import com.facebook.CallbackManager;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.ralnevo.lib.core.UIWithResult;
import org.ralnevo.lib.core.ralnevo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Core: start and lifecycle, commands, events, store; UIWithResult from both threads. */
public class CoreTest extends GameTestBase {
    /**
     * Strict-JSON config with a single top banner named b, used from the background thread below.
     */
    static final String BANNER = "{\"config\":{\"appid\":\"a\",\"placements\":{\"b\":{\"type\":\"banner\",\"id\":\"u\",\"alignment\":\"top\"}}}}";

    @Test
    public void startRegistersTenPluginsAndLifecycleReachesThem() throws Exception {
        for (String p : new String[] {"admob", "appsflyer", "crashlytics", "facebook", "firebase_analytics",
                "firebase_remote_config", "google_analytics", "supersonic", "game_services", "firebase_messaging"}) {
            // The unknown command "none" still answers {}, which proves each name is registered,
            // since an unregistered name answers {"error":"SDK not found"}.
            assertEquals(p, "{}", call(p, "none", "{}").toString());
        }
        assertEquals(Arrays.asList("with Crashlytics, CrashlyticsNdk"), log("Fabric"));
        assertEquals(Arrays.asList("sdkInitialize org.cocos2dx.javascript"), log("FacebookSdk"));
        assertEquals(Arrays.asList("URL HASH: {}"), log("cocos2d"));
        assertEquals(Arrays.asList("initializeSdk org.cocos2dx.javascript"), log("AppLovin"));
        controller.pause().resume();
        // The IronSource log holds the onResume from startup, then the pause and resume just
        // driven, each tagged with the activity.
        assertEquals(Arrays.asList("onResume AppActivity", "onPause AppActivity", "onResume AppActivity"), log("IronSource"));
        call("facebook", "requestReadPermissions", "{\"permissions\":[\"email\"]}");
        // A cancelled login result delivered to the activity reaches the facebook plugin, which
        // raises onCancel, showing onActivityResult is forwarded.
        shadowOf(activity).callOnActivityResult(CallbackManager.LOGIN_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("facebook onCancel {}"), events());
        // No plugin takes the back press, so the default runs and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commandReachesNamedPluginAndAnswersWhatItWrote() throws Exception {
        assertEquals("{\"version\":\"11.0.2\"}", call("admob", "getVersion", "{}").toString());
        assertEquals("{\"error\":\"SDK not found\"}", call("nowhere", "getVersion", "{}").toString());
        // Both "{bad" and the non-object "[]" fail as a Parsing Error; "nowhere" with "[]" shows
        // that params are parsed before the plugin name is looked up.
        assertEquals("{\"error\":\"Parsing Error\"}", call("admob", "getVersion", "{bad").toString());
        assertEquals("{\"error\":\"Parsing Error\"}", call("nowhere", "getVersion", "[]").toString());
    }

    @Test
    public void uiWithResultAnswersGameAndUiThreads() throws Exception {
        final JSONObject[] size = new JSONObject[1];
        final Thread[] ran = new Thread[1];
        // Commands run on a separate game thread because UIWithResult blocks its caller until the
        // UI thread has run the work.
        Thread game = new Thread(new Runnable() {
            public void run() {
                try {
                    call("admob", "init", BANNER);
                    size[0] = call("admob", "bannerSize", "{\"name\":\"b\"}");
                    ran[0] = new UIWithResult<Thread>(() -> Thread.currentThread()).getResult();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        game.start();
        long end = System.currentTimeMillis() + 10000;
        // The main looper must be idled while waiting, or the posted work never runs and the latch
        // never opens; the 10 s limit turns a hang into a failure.
        while (game.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("game thread still blocked", game.isAlive());
        assertSame(Looper.getMainLooper().getThread(), ran[0]);
        assertTrue(size[0].getInt("width") > 0 && size[0].getInt("height") > 0);
        // Asking again from the main thread gives the same size; there runOnUiThread runs the work
        // at once instead of waiting.
        assertEquals(size[0].toString(), call("admob", "bannerSize", "{\"name\":\"b\"}").toString());
    }

    @Test
    public void raiseEventHandsPluginEventAndDataToEngine() throws Exception {
        assertTrue(ralnevo.raiseRalneVoEvent("p", "e", new JSONObject("{\"a\":1}")));
        // A null plugin or event name makes the raise return false and record nothing, so only the
        // first event is listed.
        assertFalse(ralnevo.raiseRalneVoEvent(null, "e", new JSONObject()));
        assertFalse(ralnevo.raiseRalneVoEvent("p", null, new JSONObject()));
        assertEquals(Arrays.asList("p e {\"a\":1}"), events());
    }

    @Test
    public void storeIsManifestValue() {
        // The store is read from the manifest's metadata, which reads "google" in this build.
        assertEquals("google", ralnevo.getStoreMetadata());
    }
}
