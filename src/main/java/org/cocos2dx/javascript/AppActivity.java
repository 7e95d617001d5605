/*
 * Registers ten plugins with ralnevo in onCreate, then hands it the activity through init(this),
 * and passes every lifecycle callback, activity result and back press on to it. All addInvokation
 * calls come before init, so the plugins are already registered when ralnevo gets the activity.
 * The Android lifecycle drives everything after that: each override calls the base class and
 * ralnevo, and the two differ only in order.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.galdetia.lib.ralnevo_FirebaseMessaging;
import org.galdetia.lib.ralnevo_GameServices;
import org.ralnevo.lib.admob.ralnevo_Admob;
import org.ralnevo.lib.appsflyer.ralnevo_AppsFlyer;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.ga.ralnevo_GoogleAnalytics;
import org.ralnevo.lib.ralnevo_Crashlytics;
import org.ralnevo.lib.ralnevo_Facebook;
import org.ralnevo.lib.ralnevo_FirebaseAnalytics;
import org.ralnevo.lib.ralnevo_FirebaseRemoteConfig;
import org.ralnevo.lib.supersonic.ralnevo_Supersonic;

/**
 * The game's activity: registers the ralnevo plugins, hands them the activity and passes its
 * lifecycle, activity results and back presses on to them.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration order is the order the plugins are added in; CoreTest reaches each one by
        // the name it answers to, such as "admob" or "game_services".
        ralnevo.addInvokation(new ralnevo_Admob());
        ralnevo.addInvokation(new ralnevo_AppsFlyer());
        ralnevo.addInvokation(new ralnevo_Crashlytics());
        ralnevo.addInvokation(new ralnevo_Facebook());
        ralnevo.addInvokation(new ralnevo_FirebaseAnalytics());
        ralnevo.addInvokation(new ralnevo_FirebaseRemoteConfig());
        ralnevo.addInvokation(new ralnevo_GoogleAnalytics());
        ralnevo.addInvokation(new ralnevo_Supersonic());
        ralnevo.addInvokation(new ralnevo_GameServices());
        ralnevo.addInvokation(new ralnevo_FirebaseMessaging());
        ralnevo.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ralnevo.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ralnevo.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ralnevo.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ralnevo.onPause();
    }

    @Override
    protected void onDestroy() {
        // Here ralnevo goes first, the reverse of the other callbacks, so plugins release their
        // resources, such as AdmobTest's loaded banner, before the base class tears the activity
        // down.
        ralnevo.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ralnevo.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A true answer means a plugin took the press, so the default is skipped; only false falls
        // through, and CoreTest shows that the default finishes the activity.
        if (!ralnevo.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
