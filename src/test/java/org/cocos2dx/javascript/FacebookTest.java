/*
 * Exercises the facebook plugin's login, token and permission queries, logout and Graph API
 * commands. Results are read both from command answers and from "facebook ..." events. Each test
 * logs out first, so a login from an earlier test does not change what it sees. Login outcomes
 * that go through the activity, cancel and error, are driven by delivering a result with the login
 * request code.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import android.app.Activity;
import com.facebook.CallbackManager;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;

/** Facebook login and Graph API. */
public class FacebookTest extends GameTestBase {
    private static final String FB = "facebook";

    /**
     * Sends a login command whose "permissions" value is the given JSON array text.
     */
    private JSONObject login(String cmd, String perms) throws Exception {
        return call(FB, cmd, "{\"permissions\":" + perms + "}");
    }

    /**
     * Sends one Graph request with params {"title":"t20"} and expects exactly one onGraphResponse
     * event. substring(25) skips the prefix "facebook onGraphResponse ", which is 9 + 15 + 1 = 25
     * characters. The request id must come back in the event, and the "response" object is
     * returned.
     */
    private JSONObject graph(String method, String path, String id) throws Exception {
        call(FB, "api", "{\"path\":\"" + path + "\",\"method\":\"" + method + "\",\"params\":{\"title\":\"t20\"},\"id\":\"" + id + "\"}");
        List<String> ev = events();
        assertEquals(1, ev.size());
        assertTrue(ev.get(0), ev.get(0).startsWith("facebook onGraphResponse "));
        JSONObject data = new JSONObject(ev.get(0).substring(25));
        assertEquals(id, data.getString("id"));
        return data.getJSONObject("response");
    }

    @Test
    public void logsInWithAskedPermissionsAndOut() throws Exception {
        call(FB, "logout", "{}");
        assertEquals("{}", call(FB, "init", "{\"config\":{\"id\":\"app19\"}}").toString());
        assertEquals("{\"status\":false}", call(FB, "isLoggedIn", "{}").toString());
        // A read-permission login answers {} and raises onLogin straight away, without an activity
        // result.
        assertEquals("{}", login("requestReadPermissions", "[\"public_profile\",\"email\"]").toString());
        assertEquals(Arrays.asList("facebook onLogin {}"), events());
        login("requestPublishPermissions", "[\"publish_actions\"]");
        assertEquals(Arrays.asList("facebook onLogin {}"), events());
        assertEquals("{\"status\":true}", call(FB, "isLoggedIn", "{}").toString());
        assertTrue(call(FB, "getUserID", "{}").getString("userID").matches("\\d{16}"));
        assertTrue(call(FB, "getAccessToken", "{}").getString("token").matches("\\w{32}"));
        // The list is the union of both logins in alphabetical order, not in the order asked.
        assertEquals("{\"permissions\":[\"email\",\"public_profile\",\"publish_actions\"]}",
                call(FB, "getPermissionList", "{}").toString());
        assertEquals("{\"version\":\"4.x-standin\"}", call(FB, "getVersion", "{}").toString());
        call(FB, "logout", "{}");
        assertEquals("{\"status\":false}", call(FB, "isLoggedIn", "{}").toString());
        // Once logged out, the identity queries answer {} instead of an empty value.
        for (String cmd : new String[] {"getUserID", "getAccessToken", "getPermissionList"}) {
            assertEquals(cmd, "{}", call(FB, cmd, "{}").toString());
        }
    }

    @Test
    public void loginCancelErrorAndEmptyPermissions() throws Exception {
        call(FB, "logout", "{}");
        login("requestReadPermissions", "[\"email\"]");
        activity.onActivityResult(CallbackManager.LOGIN_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("facebook onCancel {}"), events());
        login("requestReadPermissions", "[\"email\"]");
        // RESULT_FIRST_USER is taken as a failed login and raises onError, where RESULT_CANCELED
        // above raised onCancel.
        activity.onActivityResult(CallbackManager.LOGIN_REQUEST_CODE, Activity.RESULT_FIRST_USER, null);
        assertEquals(Arrays.asList("facebook onError {}"), events());
        // An empty permission list starts no login: no event is raised and the user stays logged
        // out.
        login("requestReadPermissions", "[]");
        assertEquals(Arrays.asList(), events());
        assertEquals("{\"status\":false}", call(FB, "isLoggedIn", "{}").toString());
    }

    @Test
    public void graphPostGetDelete() throws Exception {
        call(FB, "logout", "{}");
        login("requestReadPermissions", "[\"email\"]");
        events();
        // The POST creates an object whose id is reused below; a GET then returns the posted
        // params plus that id, a DELETE answers success, and a later GET of the same id answers
        // with an error.
        String id = graph("POST", "me/objects", "p").getString("id");
        assertEquals("{\"title\":\"t20\",\"id\":\"" + id + "\"}", graph("GET", id, "g").toString());
        assertEquals("{\"success\":true}", graph("DELETE", id, "d").toString());
        assertTrue(graph("GET", id, "g2").has("error"));
    }

    @Test
    public void graphRefusesOtherMethods() throws Exception {
        // Only the upper-case methods are served: PUT and lower-case get answer {} and raise no
        // Graph event.
        for (String method : new String[] {"PUT", "get"}) {
            assertEquals("{}", call(FB, "api", "{\"path\":\"me\",\"method\":\"" + method + "\",\"params\":{},\"id\":\"x\"}").toString());
        }
        assertEquals(Arrays.asList(), events());
    }
}
