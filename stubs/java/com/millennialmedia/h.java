package com.millennialmedia;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for Millennial Media SDK start-up (obfuscated name h): initializes the SDK for the
 * application and logs it under tag "MMSDK" ("initialize <package>").
 */
public class h {
    public static void a(Application application) throws e {
        if (application == null) {
            throw new e("Unable to initialize SDK, application is null");
        }
        Log.i("MMSDK", "initialize " + application.getPackageName());
    }
}
