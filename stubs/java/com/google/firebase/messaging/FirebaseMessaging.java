/*
 * Topics are only kept in this object's memory and logged, unlike Firebase Cloud Messaging, which
 * registers them with its server.
 */
package com.google.firebase.messaging;

import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Firebase Cloud Messaging topics: keeps the default app's subscribed topics and logs
 * each call under "FirebaseMessaging", e.g. "subscribeToTopic news subscribed=[news]".
 */
public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final FirebaseApp app;
    private final Set<String> topics = new LinkedHashSet<String>();

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseMessaging getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
        Log.i("FirebaseMessaging", "subscribeToTopic " + topic + " subscribed=" + topics);
    }

    public void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        Log.i("FirebaseMessaging", "unsubscribeFromTopic " + topic + " subscribed=" + topics);
    }
}
