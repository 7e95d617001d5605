package org.cocos2dx.lib;

import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Helper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralnevo.lib.core.ralnevo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the game's script side, the program's start: builds AppActivity through Robolectric
 * and, for each line of the file named by -Dcalls ("Class.method [json args]", Class being ralnevo
 * or Helper), calls that static method as the engine's script bridge does, prints what it returns
 * and the events the engine received since, then pauses, stops and destroys the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptBridge {

    @Test
    public void run() throws Exception {
        ActivityController<AppActivity> controller =
                Robolectric.buildActivity(AppActivity.class).create().start().resume();
        printEvents();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            JSONArray args = new JSONArray(space < 0 ? "[]" : line.substring(space + 1));
            try {
                // The method runs on the test thread, not the GL thread where cocos2d-x runs
                // script calls into Java.
                System.out.println("= " + call(name, args));
            } catch (InvocationTargetException e) {
                System.out.println("! " + e.getCause());
            }
            shadowOf(Looper.getMainLooper()).idle();
            printEvents();
        }
        controller.pause().stop().destroy();
        printEvents();
    }

    private static Object call(String name, JSONArray args) throws Exception {
        int dot = name.lastIndexOf('.');
        // Only the simple name Helper is told apart, any other resolving to ralnevo, and the
        // method is chosen by name and argument count alone; cocos2d-x's reflection bridge takes a
        // full slash-separated class path and a JNI signature.
        Class<?> owner = name.substring(0, dot).equals("Helper") ? Helper.class : ralnevo.class;
        for (Method method : owner.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(name.substring(dot + 1)) || types.length != args.length()) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = convert(types[i], args.get(i));
            }
            return method.invoke(null, values);
        }
        throw new NoSuchMethodException(name + " with " + args.length() + " arguments");
    }

    private static Object convert(Class<?> type, Object value) {
        if (value == JSONObject.NULL) {
            return null;
        } else if (type == String.class) {
            return value.toString();
        } else if (type == int.class) {
            return ((Number) value).intValue();
        } else if (type == long.class) {
            return ((Number) value).longValue();
        } else if (type == float.class) {
            return ((Number) value).floatValue();
        } else if (type == double.class) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    private static void printEvents() {
        synchronized (ShadowRalnevo.events) {
            for (String[] event : ShadowRalnevo.events) {
                System.out.println("  event " + event[0] + " " + event[1] + " " + event[2]);
            }
            ShadowRalnevo.events.clear();
        }
    }
}
