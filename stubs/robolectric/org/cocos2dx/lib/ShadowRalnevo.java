package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ralnevo.lib.core.ralnevo;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the cocos2d-x engine's native half of ralnevo.nativeRaiseRalneVoEvent: a Robolectric
 * shadow that hands each event to the game side, where it is kept in order (plugin, event, data)
 * for the script side to read, and logged.
 */
@Implements(ralnevo.class)
public class ShadowRalnevo {
    public static final List<String[]> events = Collections.synchronizedList(new ArrayList<String[]>());

    @Implementation
    protected static void nativeRaiseRalneVoEvent(String pluginName, String eventName, String eventData) {
        events.add(new String[] {pluginName, eventName, eventData});
        Log.i("cocos2d-x", "[engine] event " + pluginName + " " + eventName + " " + eventData);
    }
}
