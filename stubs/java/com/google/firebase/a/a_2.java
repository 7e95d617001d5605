package com.google.firebase.a;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (state per default FirebaseApp). a(long) fetch copies the
 * server's values (set by the console's part, setServerValues) and answers a successful task; b()
 * activate makes them current, false when nothing was fetched since. Getters read the active
 * value, else the default, else (or when it does not parse) the type's zero. Logs "RemoteConfig".
 */
public class a_2 {
    private static Map<String, Object> serverValues = new HashMap<String, Object>();
    private static a_2 instance;

    private final FirebaseApp app;
    private Map<String, Object> defaults = new HashMap<String, Object>();
    private Map<String, Object> fetched;
    private Map<String, Object> active = new HashMap<String, Object>();
    private boolean developerMode;

    private a_2(FirebaseApp app) {
        this.app = app;
    }

    /** The console's part: the values the server hands out from now on. */
    public static synchronized void setServerValues(Map<String, Object> values) {
        serverValues = new HashMap<String, Object>(values);
    }

    public static synchronized a_2 a() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new a_2(app);
        }
        return instance;
    }

    public synchronized void a(Map<String, Object> defaults) {
        this.defaults = new HashMap<String, Object>(defaults);
    }

    public synchronized void a(e settings) {
        developerMode = settings.developerMode;
    }

    public synchronized Task<Void> a(long expirationSeconds) {
        synchronized (a_2.class) {
            // Always copies the server's values; the expiration only shows in the log, whereas
            // Remote Config serves its cache until it expires.
            fetched = new HashMap<String, Object>(serverValues);
        }
        Log.i("RemoteConfig", "fetch expiration=" + expirationSeconds + "s developerMode=" + developerMode
                + " values=" + fetched.size());
        return new Task<Void>(null);
    }

    public synchronized boolean b() {
        boolean activated = fetched != null;
        if (activated) {
            active = fetched;
            fetched = null;
        }
        Log.i("RemoteConfig", "activate " + (activated ? "values=" + active.size() : "nothing new"));
        return activated;
    }

    private synchronized String value(String key) {
        Object value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public long a(String key) {
        try {
            return Long.parseLong(value(key));
        } catch (RuntimeException notLong) {
            return 0L;
        }
    }

    public String b(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }

    public boolean c(String key) {
        String value = value(key);
        // Accepts fewer spellings than Remote Config, which also takes "t" and "y".
        return value != null && value.matches("(?i)true|1|yes|on");
    }

    public double d(String key) {
        try {
            return Double.parseDouble(value(key));
        } catch (RuntimeException notDouble) {
            return 0.0;
        }
    }
}
