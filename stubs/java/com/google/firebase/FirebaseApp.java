package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for the Firebase default app: a(Context) initializes it (anew only when the application
 * context changes). The other Firebase stand-ins keep their state per default app.
 */
public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp a(Context context) {
        Context appContext = context.getApplicationContext();
        if (defaultApp == null || defaultApp.context != appContext) {
            defaultApp = new FirebaseApp(appContext);
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized: call a(Context)");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return context;
    }
}
