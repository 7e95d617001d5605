/*
 * Calls are only logged, unlike Firebase Analytics, which records them for upload, and getInstance
 * returns a new object each time.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

/**
 * Stand-in for Firebase Analytics: logs each call under "FirebaseAnalytics", keys sorted, e.g.
 * "logEvent level_up {name=abc (String), score=3 (Long)}", "setUserProperty level=5".
 */
public final class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder("logEvent ").append(name).append(" {");
        if (params != null) {
            String separator = "";
            for (String key : new TreeSet<String>(params.keySet())) {
                Object value = params.get(key);
                line.append(separator).append(key).append('=').append(value).append(" (")
                        .append(value == null ? "null" : value.getClass().getSimpleName()).append(')');
                separator = ", ";
            }
        }
        Log.i("FirebaseAnalytics", line.append('}').toString());
    }

    public void setUserProperty(String name, String value) {
        Log.i("FirebaseAnalytics", "setUserProperty " + name + "=" + value);
    }
}
