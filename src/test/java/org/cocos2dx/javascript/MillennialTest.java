/*
 * Drives the Millennial ad controllers against the game activity, recording every listener
 * callback in calls so that a whole sequence can be checked as one string. The inline controllers
 * go through start, show, click and release in inline(). The interstitial is followed into the
 * MMActivity whose launch it requests. events() idles the main looper after each step so that
 * posted callbacks reach calls before the checks. The xxhdpi qualifier fixes the density at 3.
 */
package org.cocos2dx.javascript;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.millennialmedia.ads.AdSize;
import com.millennialmedia.errors.AdException;
import com.millennialmedia.internal.DisplayOptions;
import com.millennialmedia.internal.MMActivity;
import com.millennialmedia.internal.controller.AdController;
import com.millennialmedia.internal.controller.BasicAdController;
import com.millennialmedia.internal.controller.ControllerBase;
import com.millennialmedia.internal.controller.EnhancedAdController;
import com.millennialmedia.internal.controller.InterstitialAdController;
import com.millennialmedia.results.AdResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Millennial Basic, Enhanced and Interstitial ad controllers. */
@Config(qualifiers = "xxhdpi")
public class MillennialTest extends GameTestBase {
    /**
     * JUnit creates a new test instance for each test, so each test starts with an empty list;
     * every Rec in a test appends to this same list.
     */
    private final List<String> calls = new ArrayList<String>();

    /**
     * Both listener interfaces are covered. Overloads with and without arguments record the same
     * word, so it does not matter which variant a controller calls.
     */
    private class Rec implements ControllerBase.Listener, AdController.Listener {
        public void onAdLoaded() { calls.add("loaded"); }
        public void onAdFailedToLoad() { calls.add("failed"); }
        public void onAdFailedToLoad(AdException e) { calls.add(e.getMessage()); }
        public void onAdExpanded() { calls.add("expanded"); }
        public void onAdCollapsed() { calls.add("collapsed"); }
        public void onAdLeftApplication() { calls.add("left"); }
        public void onAdClicked() { calls.add("clicked"); }
        public void onResized(int w, int h) { calls.add("resized"); }
        public void onResized(int w, int h, boolean o) { calls.add("resized"); }
        public void onAdClosed() { calls.add("closed"); }
        public void onAdShown() { calls.add("shown"); }
        public void onAdResult(AdResult r) { calls.add("result"); }
        public void onAdDismissed() { calls.add("dismissed"); }
    }

    /** Starts, shows at 320x50 dp, clicks and releases; answers the calls and the view's size. */
    private String inline(ControllerBase c) {
        // events() runs the posted load so that "loaded" is recorded before the show.
        c.start(activity, new Rec(), new DisplayOptions.Builder());
        events();
        RelativeLayout holder = new RelativeLayout(activity);
        c.show(holder, new AdSize(320, 50));
        View ad = holder.getChildAt(0);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, p.getRule(RelativeLayout.CENTER_IN_PARENT));
        events();
        ad.performClick();
        // The second release is expected to add nothing: the list holds one "closed". Release also
        // empties the holder, and the show after it adds no view back.
        c.release();
        c.release();
        c.show(holder, new AdSize(320, 50));
        events();
        assertEquals(0, holder.getChildCount());
        // p was read while the ad was shown, so the size reported is the shown size even though
        // the view is gone.
        return calls + " " + p.width + "x" + p.height;
    }

    @Test
    public void basicControllerLoadsShowsAndReleases() {
        BasicAdController c = new BasicAdController();
        // 320x50 dp at xxhdpi's factor of 3 gives 960x150 px.
        assertEquals("[loaded, shown, clicked, closed] 960x150", inline(c));
        assertEquals(15000 + "/" + 5000, c.getLoadTimeout() + "/" + c.getDisplayTimeout());
    }

    @Test
    public void enhancedControllerLoadsShowsAndTimesOut() {
        EnhancedAdController c = new EnhancedAdController();
        assertEquals("[loaded, shown, clicked, closed] 960x150", inline(c));
        assertEquals("15000/5000", c.getLoadTimeout() + "/" + c.getDisplayTimeout());
        // The initializer block sets the flag before the test reads the timeouts; with enhanced
        // control the load timeout becomes 0 and the display timeout -1.
        EnhancedAdController on = new EnhancedAdController() {{ adOptions.putBoolean("enhancedAdControlEnabled", true); }};
        assertEquals("0/-1", on.getLoadTimeout() + "/" + on.getDisplayTimeout());
    }

    private ActivityController<MMActivity> launch(InterstitialAdController c, DisplayOptions.Builder options) {
        // show only records the request to start an activity; the intent it started is taken from
        // the shadow and built into an MMActivity, and setup() runs it through create, start and
        // resume.
        c.show(activity, options);
        ActivityController<MMActivity> mm = Robolectric.buildActivity(MMActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        events();
        return mm;
    }

    @Test
    public void interstitialLoadsLaunchesClosesOnceAndReleases() {
        InterstitialAdController c = new InterstitialAdController();
        c.show(activity, new Rec());
        events();
        ActivityController<MMActivity> mm = launch(c, null);
        // Passing null options logs the defaults warning under the controller's tag.
        assertEquals(Arrays.asList("Display options not specified, using defaults."), log("InterstitialAdController"));
        ((ViewGroup) mm.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Back does not finish the activity at once; it finishes only after events() runs the
        // posted close.
        mm.get().onBackPressed();
        assertFalse(mm.get().isFinishing());
        events();
        assertTrue(mm.get().isFinishing());
        mm.pause().stop().destroy();
        assertEquals("[loaded, shown, clicked, closed, dismissed]", calls.toString());
        // The view closes again with a second activity; the controller forwards only the first close.
        calls.clear();
        mm = launch(c, new DisplayOptions.Builder());
        mm.get().finish();
        mm.pause().stop().destroy();
        // The second launch gets "shown" and "dismissed" but no "clicked" or "closed".
        assertEquals("[shown, dismissed]", calls.toString());
        // Recreated for a configuration change: shown again, no dismissal. Released: back finishes at once.
        calls.clear();
        mm = launch(c, null);
        // A recreate for a configuration change shows the ad again without any dismissal, giving
        // "shown" twice.
        mm.recreate();
        events();
        // After release, back finishes the activity at once, with nothing posted.
        c.release();
        mm.get().onBackPressed();
        assertTrue(mm.get().isFinishing());
        assertEquals("[shown, shown]", calls.toString());
    }
}
