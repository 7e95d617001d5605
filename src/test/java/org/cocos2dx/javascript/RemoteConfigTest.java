/*
 * Drives firebase_remote_config through call() as scripts do, reading results back as JSON text.
 * get() builds the getter's command name from the type, such as getLong. Defaults answer until
 * activateFetched; fetch and activate each write one line under the RemoteConfig tag, which the
 * tests compare.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import com.google.firebase.a.a_2;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

/** Firebase Remote Config (firebase_remote_config). */
public class RemoteConfigTest extends GameTestBase {
    private static final String RC = "firebase_remote_config";

    private static String get(String type, String key) throws Exception {
        return call(RC, "get" + type, "{\"key\":\"" + key + "\"}").toString();
    }

    @Test
    public void fetchedValuesReplaceDefaultsOnceActivated() throws Exception {
        Map<String, Object> server = new HashMap<String, Object>();
        server.put("coins", 50);
        server.put("name", "srv");
        a_2.setServerValues(server);
        call(RC, "setDeveloperMode", "{\"flag\":true}");
        call(RC, "setDefaults", "{\"params\":{\"coins\":10,\"bonus\":true,\"rate\":1.5,\"name\":\"def\"}}");
        // fetch answers {} at once; its success arrives later as an onSuccess event.
        assertEquals("{}", call(RC, "fetch", "{\"expiration_duration\":60}").toString());
        assertEquals(Arrays.asList("firebase_remote_config onSuccess {}"), events());
        // Before activation, the default of 10 still answers, not the 50 from the server.
        assertEquals("{\"value\":10}", get("Long", "coins"));
        call(RC, "activateFetched", "{}");
        // values=2 counts the two server entries, coins and name.
        assertEquals(Arrays.asList("fetch expiration=60s developerMode=true values=2", "activate values=2"),
                log("RemoteConfig"));
        assertEquals("{\"value\":50}", get("Long", "coins"));
        assertEquals("{\"value\":\"srv\"}", get("String", "name"));
        assertEquals("{\"value\":true}", get("Boolean", "bonus"));
        assertEquals("{\"value\":1.5}", get("Double", "rate"));
    }

    @Test
    public void gettersFallBackToZeroAndNothingNewToActivate() throws Exception {
        call(RC, "setDefaults", "{\"params\":{\"word\":\"abc\"}}");
        // "abc" cannot be read as a number or a boolean, so the typed getters give 0 and false;
        // missing keys give 0 and "".
        assertEquals("{\"value\":0}", get("Long", "word"));
        assertEquals("{\"value\":0}", get("Double", "none"));
        assertEquals("{\"value\":false}", get("Boolean", "word"));
        assertEquals("{\"value\":\"\"}", get("String", "none"));
        call(RC, "activateFetched", "{}");
        // Nothing was fetched, so activation reports there is nothing new.
        assertEquals(Arrays.asList("activate nothing new"), log("RemoteConfig"));
    }
}
