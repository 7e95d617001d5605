/*
 * Static helpers that a script layer can call into an Android host activity obtained from
 * ralnevo.getActivity(). They turn a JSON crash report into a thrown exception, pin and release
 * screen orientation, read typed shared preferences, measure directory sizes, schedule local
 * notifications, and handle the clipboard, advertising id and a touch-driven wake lock. Two call
 * orders matter: lockOrientation saves the state that unlockOrientation restores, and setWakeTimer
 * installs a listener that reads the current delay on every touch. Notifications that are
 * scheduled with a delay come back through the nested NotificationsPublisher receiver.
 */
package org.cocos2dx.javascript;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

public class Helper {

	final private static String NOTIFICATION = "notification";
	private static final String NOTIFICATION_ID = "notification-id";


	/**
	 * Incremented before each notification is built, so the first id used is 1. It serves as both
	 * the notification id and the alarm PendingIntent request code.
	 */
	private static int mCurrentNotificationID = 0;

	private enum Orientation {
		UNKNOWN, PORTRAIT, LANDSCAPE
	}

	static private Orientation lastOrientation;
	static private int defaultOrientation;

	/**
	 * Never returns normally. Parse failures such as a missing "msg" or "lineno" key are rethrown
	 * wrapped in a RuntimeException. Otherwise a RuntimeException carrying msg is thrown with a
	 * synthetic stack: first the crash site, then one frame per "trace" entry in order.
	 */
	public static void sendCrashlyticsJSCrash(String crashInfo) {
		List<StackTraceElement> traceElements = new LinkedList<StackTraceElement>();

		String msg;

		try {
			JSONObject crashInfoJSON = new JSONObject(crashInfo);

			msg = crashInfoJSON.getString("msg");

			String filename = crashInfoJSON.getString("filename");

			int lineno = crashInfoJSON.getInt("lineno");

			// The message doubles as the method name of the top frame so it shows in the first
			// stack line.
			traceElements.add(new StackTraceElement("js_class", msg, filename, lineno));

			JSONArray trace = crashInfoJSON.getJSONArray("trace");

			for (int i = 0; i < trace.length(); i++) {
				JSONObject callstackElem = trace.getJSONObject(i);

				String function = callstackElem.getString("method");
				String path = callstackElem.getString("filename");

				// Trace entries carry no line number, so 0 is used.
				traceElements.add(new StackTraceElement("js_class", function, path, 0));
			}
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}

		RuntimeException ex = new RuntimeException(msg);

		ex.setStackTrace(traceElements.toArray(new StackTraceElement[traceElements.size()]));

		throw ex;
	}

	public static void lockOrientation() {
		// Saved so unlockOrientation can restore whatever the activity requested before locking.
		defaultOrientation = ralnevo.getActivity().getRequestedOrientation();

		// Uses the current pixel size, for example 1080x1920 gives PORTRAIT and 1920x1080 gives
		// LANDSCAPE.
		DisplayMetrics metrics = new DisplayMetrics();
		ralnevo.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// Equal width and height count as landscape.
		Orientation orientation = width < height ? Orientation.PORTRAIT : Orientation.LANDSCAPE;

		if (orientation == Orientation.LANDSCAPE) {
			ralnevo.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			lastOrientation = orientation;
		}
		else {
			if (orientation == Orientation.PORTRAIT) {
				ralnevo.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				lastOrientation = orientation;
			}
		}
	}

	/**
	 * Relies on lockOrientation having run first to fill defaultOrientation. The final request,
	 * the saved default, is the one that stays in effect.
	 */
	public static void unlockOrientation() {
		if (lastOrientation == Orientation.LANDSCAPE) {
			ralnevo.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else {
			if (lastOrientation == Orientation.PORTRAIT)
				ralnevo.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		ralnevo.getActivity().setRequestedOrientation(defaultOrientation);
	}

	public static boolean getBooleanPropertyFromPreferences(String fileName, String key, boolean defaultValue) {
		SharedPreferences preferences = ralnevo.getActivity().getSharedPreferences(fileName, Context.MODE_PRIVATE);

		// When no preferences object is returned, this yields false and not defaultValue. The
		// other getters below likewise yield "" or 0.
		if (preferences != null) {
			return preferences.getBoolean(key, defaultValue);
		}

		return false;
	}

	public static String getStringPropertyFromPreferences(String fileName, String key, String defaultValue) {
		SharedPreferences preferences = ralnevo.getActivity().getSharedPreferences(fileName, Context.MODE_PRIVATE);

		if (preferences != null) {
			return preferences.getString(key, defaultValue);
		}

		return "";
	}

	public static float getFloatPropertyFromPreferences(String fileName, String key, float defaultValue) {
		SharedPreferences preferences = ralnevo.getActivity().getSharedPreferences(fileName, Context.MODE_PRIVATE);

		if (preferences != null) {
			return preferences.getFloat(key, defaultValue);
		}

		return 0;
	}

	public static int getIntPropertyFromPreferences(String fileName, String key, int defaultValue) {
		SharedPreferences preferences = ralnevo.getActivity().getSharedPreferences(fileName, Context.MODE_PRIVATE);

		if (preferences != null) {
			return preferences.getInt(key, defaultValue);
		}

		return 0;
	}

	/**
	 * Sums file lengths in bytes over the whole tree. For example, files of 100 and 250 bytes plus
	 * a subfolder holding 50 bytes give 400.0. A path that cannot be listed, such as a plain file
	 * or an unreadable folder, contributes 0.
	 */
	public static double getDirectorySizeRecursive(File file) {
		double result = 0.0;

		File[] files;

		try {
			files = file.listFiles();

			if (files == null) {
				return result;
			}
		}
		catch (Exception e) {
			e.printStackTrace();

			return result;
		}

		for (File curFile : files) {
			if (curFile.isDirectory()) {
				result += getDirectorySizeRecursive(curFile);
			}
			else {
				result += curFile.length();
			}
		}

		return result;
	}

	/**
	 * An existing directory path is measured directly. Otherwise the path is treated as relative,
	 * and each set flag bit adds the size of that subfolder under one base: 0x1 internal files,
	 * 0x2 cache, 0x4 external cache, 0x8 external files. For example, flags 0x3 sums the files and
	 * cache copies. Bases without that subfolder add nothing.
	 */
	public static double getDirectorySize(String path, int flags) {
		double size = 0.0;

		try {
			File file = new File(path);

			if (!file.isDirectory()) {
				if ((flags & 0x1) == 0x1) {
					String internalPath = ralnevo.getActivity().getFilesDir().getAbsolutePath();

					File curFile = new File(internalPath, path);

					if (curFile.isDirectory())
						size += getDirectorySizeRecursive(curFile);
				}

				if ((flags & 0x2) == 0x2) {
					String cachePath = ralnevo.getActivity().getCacheDir().getAbsolutePath();

					File curFile = new File(cachePath, path);

					if (curFile.isDirectory())
						size += getDirectorySizeRecursive(curFile);
				}

				if ((flags & 0x4) == 0x4) {
					// getExternalCacheDir and getExternalFilesDir can return null when external
					// storage is unavailable. The resulting NullPointerException makes the whole
					// call return -1.0.
					String cachePath = ralnevo.getActivity().getExternalCacheDir().getAbsolutePath();

					File curFile = new File(cachePath, path);

					if (curFile.isDirectory())
						size += getDirectorySizeRecursive(curFile);
				}

				if ((flags & 0x8) == 0x8) {
					String internalPath = ralnevo.getActivity().getExternalFilesDir(null).getAbsolutePath();

					File curFile = new File(internalPath, path);

					if (curFile.isDirectory())
						size += getDirectorySizeRecursive(curFile);
				}
			}
			else {
				size = getDirectorySizeRecursive(file);
			}
		}
		catch (NullPointerException e) {
			e.printStackTrace();

			return -1.0;
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();

			return -1.0;
		}
		catch (Exception e) {
			e.printStackTrace();

			return -1.0;
		}

		return size;
	}

	/**
	 * Receives the alarm broadcast set up by scheduleLocalNotification and posts the Notification
	 * parcelled in its extras, under the id it was given. A missing id extra falls back to -1.
	 */
	public static class NotificationsPublisher extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("cocos2d-x", "got notification id : " + intent.getIntExtra(NOTIFICATION_ID, -1));

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification notification = intent.getParcelableExtra(NOTIFICATION);

			notificationManager.notify(intent.getIntExtra(NOTIFICATION_ID, -1), notification);
		}
	}

	/**
	 * The delay is in seconds, so a delay of 60 fires at the current time plus 60000 ms. A delay
	 * of zero or less skips the alarm and posts the notification at once.
	 */
	public static void scheduleLocalNotification(String title, String text, long delay, boolean exactAlarmType) {
		long triggerAtMillis = (delay * 1000) + System.currentTimeMillis();

		Resources res = ralnevo.getActivity().getResources();

		String packageName = ralnevo.getActivity().getPackageName();

		// The small icon is looked up by resource name in the app's mipmap folder.
		int id = res.getIdentifier("ic_launcher", "mipmap", packageName);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(ralnevo.getActivity())
				.setSmallIcon(id)
				.setContentTitle(title)
				.setContentText(text)
				.setWhen(triggerAtMillis);

		Intent notificationIntent = new Intent(ralnevo.getActivity(), ralnevo.getActivity().getClass());

		// Tapping the notification reopens the host activity class with its declared parent stack
		// behind it.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(ralnevo.getActivity());

		stackBuilder.addParentStack(ralnevo.getActivity().getClass());

		stackBuilder.addNextIntent(notificationIntent);

		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

		builder.setContentIntent(resultPendingIntent);

		mCurrentNotificationID = (mCurrentNotificationID + 1) % Integer.MAX_VALUE;

		AlarmManager alarmManager = (AlarmManager) ralnevo.getActivity().getSystemService(Context.ALARM_SERVICE);

		NotificationManager notificationManager = (NotificationManager) ralnevo.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

		if (delay > 0) {
			Intent notificationIntentAlarm = new Intent(ralnevo.getActivity(), NotificationsPublisher.class);
			notificationIntentAlarm.putExtra(NOTIFICATION_ID, mCurrentNotificationID);

			Notification notificationAlarm = builder.build();
			notificationIntentAlarm.putExtra(NOTIFICATION, notificationAlarm);

			Log.d("cocos2d-x", "sending notification id : " + mCurrentNotificationID);

			// Because the request code differs per call, FLAG_UPDATE_CURRENT does not replace an
			// alarm that is still pending from an earlier call.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(ralnevo.getActivity(), mCurrentNotificationID, notificationIntentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

			// RTC_WAKEUP wakes the device at the trigger time, while RTC waits until the device is
			// next awake.
			int alarmType = exactAlarmType ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
			Log.d("cocos2d-x", "alarm type : " + alarmType);
			alarmManager.set(alarmType, triggerAtMillis, pendingIntent);
		}
		else {
			notificationManager.notify(mCurrentNotificationID, builder.build());
		}
	}

	/**
	 * Returns "" when the directory cannot be resolved, for example when external storage is
	 * unavailable. getExternalFilesDirPath below behaves the same way.
	 */
	public static String getExternalCacheDirPath() {
		String path = "";

		try {
			path = ralnevo.getActivity().getExternalCacheDir().getAbsolutePath();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return path;
	}

	public static String getExternalFilesDirPath() {
		String path = "";

		try {
			path = ralnevo.getActivity().getExternalFilesDir(null).getAbsolutePath();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return path;
	}

	public static void clearAllNotifications() {
		NotificationManager notificationManager = (NotificationManager) ralnevo.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.cancelAll();
	}

	/**
	 * Returns null, not "", when the user has limited ad tracking, because advertisingId is only
	 * assigned otherwise. A null info or any failure returns "". The id lookup blocks, and calling
	 * it on the main thread throws, which also ends in "".
	 */
	public static String getAdvertiserId() {
		String advertisingId = null;

		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ralnevo.getActivity());

			if (adInfo == null) {
				return "";
			}

			if (!adInfo.isLimitAdTrackingEnabled()) {
				advertisingId = adInfo.getId();
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
			return "";
		}
		catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
			return "";
		}
		catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		return advertisingId;
	}

	public static void copyToClipboard(final String text) {
		// The clipboard write and the Toast run on the UI thread, so this method can be called
		// from any thread.
		ralnevo.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager)
						ralnevo.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

				ClipData clip = ClipData.newPlainText("Copied Content", text);

				clipboard.setPrimaryClip(clip);

				Toast.makeText(ralnevo.getActivity(), "Content copied to clipboard", Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Replaced by a fresh lock on each touch release. Any previous lock still held is released
	 * first, so at most one is held.
	 */
	private static PowerManager.WakeLock interactionWakeLock = null;

	/**
	 * Read inside the listener at touch time, so later setWakeTimer calls change the duration
	 * without installing another listener.
	 */
	private static long lockDelayMS = 0;

	/**
	 * Ensures the touch listener is installed only once. Later calls only update lockDelayMS.
	 */
	private static boolean isWakeLockSet = false;

	public static void setWakeTimer(int timeSeconds) {
		// WakeLock.acquire takes milliseconds, so the seconds are scaled here.
		lockDelayMS = timeSeconds * 1000L;

		if (isWakeLockSet)
			return;

		isWakeLockSet = true;

		((AppActivity) ralnevo.getActivity()).getGLSurfaceView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					PowerManager pm = (PowerManager) ralnevo.getActivity().getSystemService(Context.POWER_SERVICE);

					if (interactionWakeLock != null) {
						if (interactionWakeLock.isHeld())
							interactionWakeLock.release();
					}

					interactionWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "APP INTERACTION LOCK");

					// For example, setWakeTimer(30) keeps the screen bright for 30000 ms after
					// each finger lift.
					interactionWakeLock.acquire(lockDelayMS);
				}

				// Returning false leaves the event unconsumed, so the surface view still handles
				// the touch as usual.
				return false;
			}
		});
	}
}
