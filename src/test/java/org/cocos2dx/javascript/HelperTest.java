/*
 * Exercises Helper's static calls against the live AppActivity that GameTestBase builds, and
 * checks the results through Robolectric shadows of the notification, alarm, clipboard, power and
 * toast services. Where the work is posted to the main thread, each test idles the main looper
 * before asserting, so queued runnables, broadcasts and timed releases have run. Several tests
 * change global Robolectric state partway through (screen qualifiers, external storage state, a
 * static field through reflection), so the assertions after that point rely on the changed state.
 */
package org.cocos2dx.javascript;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.view.MotionEvent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Helper: JS crash, orientation, preferences, directory size, notifications, storage paths, advertiser id, clipboard, wake timer. */
public class HelperTest extends GameTestBase {

    @Test
    public void jsCrashThrowsMessageAndJsFrames() {
        try {
            Helper.sendCrashlyticsJSCrash("{\"msg\":\"boom\",\"filename\":\"main.js\",\"lineno\":12,\"trace\":[{\"method\":\"f\",\"filename\":\"a.js\"}]}");
            fail();
        } catch (RuntimeException e) {
            assertEquals("boom", e.getMessage());
            assertEquals("[js_class.boom(main.js:12), js_class.f(a.js:0)]", Arrays.toString(e.getStackTrace()));
        }
        try {
            // Without filename, lineno or trace, the JSON read fails; the test expects a
            // RuntimeException whose cause is that JSONException, not the JSONException itself.
            Helper.sendCrashlyticsJSCrash("{\"msg\":\"boom\"}");
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof JSONException);
        }
    }

    @Test
    public void lockFixesCurrentOrientationAndUnlockRestoresSaved() {
        // SENSOR is set first so that the unlock step proves the value saved by the lock is
        // restored, rather than some default.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        Helper.lockOrientation();
        // The default qualifiers describe a portrait screen, so the lock turns the current
        // configuration into a fixed PORTRAIT request.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        Helper.unlockOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        // After the switch to landscape qualifiers, the next lock must read the new configuration
        // and request LANDSCAPE.
        RuntimeEnvironment.setQualifiers("+land");
        Helper.lockOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void preferenceGettersReadStoredValuesOrDefaults() {
        // commit() writes synchronously, so the getters below read these values at once.
        activity.getSharedPreferences("game", Context.MODE_PRIVATE).edit().putBoolean("b", true)
                .putString("s", "x").putFloat("f", 1.5f).putInt("i", 7).commit();
        assertTrue(Helper.getBooleanPropertyFromPreferences("game", "b", false));
        assertEquals("x", Helper.getStringPropertyFromPreferences("game", "s", "d"));
        assertEquals(1.5f, Helper.getFloatPropertyFromPreferences("game", "f", 0f), 0);
        assertEquals(7, Helper.getIntPropertyFromPreferences("game", "i", 0));
        // The "other" preferences file was never written, so each getter must return the default
        // that is passed in.
        assertTrue(Helper.getBooleanPropertyFromPreferences("other", "b", true));
        assertEquals("d", Helper.getStringPropertyFromPreferences("other", "s", "d"));
        assertEquals(2.5f, Helper.getFloatPropertyFromPreferences("other", "f", 2.5f), 0);
        assertEquals(9, Helper.getIntPropertyFromPreferences("other", "i", 9));
    }

    /**
     * The parent directories are made first so that nested names such as d/sub/b work; the file
     * holds that many zero bytes, so its length is exactly the given count.
     */
    private static void write(File dir, String name, int bytes) throws Exception {
        new File(dir, name).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        out.write(new byte[bytes]);
        out.close();
    }

    @Test
    public void directorySizeSumsFolderOrSelectedAppFolders() throws Exception {
        // The sizes are powers of two, so each expected sum shows which folders were counted.
        write(activity.getFilesDir(), "d/a", 1);
        write(activity.getFilesDir(), "d/sub/b", 2);
        write(activity.getCacheDir(), "d/c", 4);
        write(activity.getExternalCacheDir(), "d/e", 8);
        write(activity.getExternalFilesDir(null), "d/f", 16);
        // A full path with selector 0 counts only that folder, including its subfolder: 1 + 2 = 3.
        assertEquals(3, Helper.getDirectorySize(new File(activity.getFilesDir(), "d").getPath(), 0), 0);
        // With a bare name, the second argument picks app folders by bit: 1 is files (3), 2 is
        // cache (4), 4 is external cache (8) and 8 is external files (16). So 15 gives 31, 6 gives
        // 4 + 8 = 12, and 9 gives 3 + 16 = 19.
        assertEquals(31, Helper.getDirectorySize("d", 15), 0);
        assertEquals(12, Helper.getDirectorySize("d", 6), 0);
        assertEquals(19, Helper.getDirectorySize("d", 9), 0);
        assertEquals(0, Helper.getDirectorySize("none", 15), 0);
        // Once external storage is no longer mounted, asking for external files alone (selector 8)
        // yields -1 instead of a size.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        assertEquals(-1, Helper.getDirectorySize("d", 8), 0);
    }

    @Test
    public void notificationPostsAtOnceOrByAlarmAndClears() throws Exception {
        ShadowNotificationManager nm = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        ShadowAlarmManager am = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // A delay of 0 posts the notification at once and sets no alarm.
        Helper.scheduleLocalNotification("Now", "a", 0, false);
        assertEquals(1, nm.size());
        assertNull(am.peekNextScheduledAlarm());
        long before = System.currentTimeMillis();
        // The bounds before and after bracket the clock read inside the call, so the trigger time
        // must fall 60000 ms after a moment between them.
        Helper.scheduleLocalNotification("Later", "b", 60, true);
        long after = System.currentTimeMillis();
        Helper.scheduleLocalNotification("Soft", "c", 90, false);
        // The two delayed notifications are not posted until their alarms fire.
        assertEquals(1, nm.size());
        ShadowAlarmManager.ScheduledAlarm alarm = am.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= after + 60000);
        assertEquals(AlarmManager.RTC, am.getNextScheduledAlarm().type);
        // Sending the PendingIntent delivers the alarm broadcast; idling the looper lets the
        // receiver post "Later" as a second notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, nm.size());
        String titles = "";
        for (Notification n : nm.getAllNotifications()) {
            titles += n.extras.getString(Notification.EXTRA_TITLE) + n.extras.getString(Notification.EXTRA_TEXT);
        }
        // Each title is joined to its text, and the joined string is also the failure message, so
        // a failure shows what was actually posted.
        assertTrue(titles, titles.contains("Nowa") && titles.contains("Laterb"));
        Helper.clearAllNotifications();
        assertEquals(0, nm.size());
    }

    @Test
    public void externalPathsOrEmptyWithoutStorage() {
        assertEquals(activity.getExternalCacheDir().getAbsolutePath(), Helper.getExternalCacheDirPath());
        assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), Helper.getExternalFilesDirPath());
        // While storage reads as unknown, the files path comes back as an empty string rather than
        // null.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        assertEquals("", Helper.getExternalFilesDirPath());
    }

    @Test
    public void advertiserIdIsTheDevicesId() throws Exception {
        String id = Helper.getAdvertiserId();
        assertFalse(id.isEmpty());
        // The result is compared with the answer AdvertisingIdClient itself gives for the same
        // context.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), id);
    }

    @Test
    public void copyToClipboardFromGameThreadSetsClipAndToasts() throws Exception {
        // The copy is requested from a thread other than the main one; the clip and the toast only
        // appear after the main looper is idled.
        Thread game = new Thread(() -> Helper.copyToClipboard("code-7"));
        game.start();
        game.join();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-7", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Content copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liftedFingerTakesScreenWakeLockForTimerSeconds() throws Exception {
        // A new process: the touch listener is installed once a process, on the GL view of that time.
        Field set = Helper.class.getDeclaredField("isWakeLockSet");
        // The flag is reset through reflection so this test installs its touch listener on the
        // current GL view, even if an earlier test already set the flag.
        set.setAccessible(true);
        set.set(null, false);
        Helper.setWakeTimer(5);
        // Putting a finger down takes no wake lock; only lifting it does.
        activity.getGLSurfaceView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNull(ShadowPowerManager.getLatestWakeLock());
        activity.getGLSurfaceView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertEquals("APP INTERACTION LOCK", shadowOf(lock).getTag());
        // With a 5-second timer, the lock is still held at 4999 ms and released once 5001 ms have
        // passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertTrue(lock.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
        assertFalse(lock.isHeld());
    }
}
