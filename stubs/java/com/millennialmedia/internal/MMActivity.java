package com.millennialmedia.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Millennial Media SDK MMActivity: the plain activity an interstitial is shown in.
 * launch starts it with an explicit intent; the callback, which cannot travel in the intent, waits
 * in a static slot. onCreate and onDestroy tell the callback (during those calls); a back press
 * finishes the activity only when the callback answers true.
 */
public class MMActivity extends Activity {
    private static Callback launchCallback;
    private Callback callback;

    public static void launch(Context context, IntentBuilder intentBuilder, Callback callback) {
        launchCallback = callback;
        Intent intent = new Intent(context, MMActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = launchCallback;
        if (callback != null) {
            callback.onActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            callback.onActivityDestroyed(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (callback == null || callback.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Builds the launch; the plain activity here has nothing to set from the display options.
     */
    public static class IntentBuilder {
        public IntentBuilder() {
        }

        public IntentBuilder setDisplayOptions(DisplayOptions displayOptions) {
            return this;
        }
    }

    public interface Callback {
        void onActivityCreated(MMActivity activity);

        void onActivityDestroyed(MMActivity activity);

        boolean onBackPressed();
    }
}
