/*
 * Drives Facebook login, permission requests, token queries and Graph API calls from string
 * commands. Results that arrive later are sent back as events raised through
 * ralnevo.raiseRalneVoEvent under the "facebook" plugin name. init logs a Base64 SHA key hash for
 * each signing certificate, registers the login callback and sets the static initialized flag; the
 * "init" command throws if that flag is still false. Login outcomes reach the callback only
 * because onActivityResult forwards every activity result to the CallbackManager created during
 * init. Graph requests raise onGraphResponse carrying the caller's request id.
 */
package org.ralnevo.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_plugin;

public class ralnevo_Facebook implements ralnevo_plugin
{
    /**
     * Static, so once any instance's init has run it stays true for every instance;
     * checkIdentifier depends on it.
     */
    private static boolean initialized = false;
    private static String pluginName = "facebook";
    private static String loginEventName = "onLogin";
    private static String cancelEventName = "onCancel";
    private static String errorEventName = "onError";
    private static String graphResponseEventName = "onGraphResponse";

    /**
     * Assigned only in registerLoginCallback, so onActivityResult needs init to have run before it
     * dereferences this field.
     */
    private CallbackManager callbackManager;
    
    @Override
    public void init(Activity ctx)
    {
        FacebookSdk.a(ctx.getApplicationContext());
        AppEventsLogger.a(ctx);

        try {
            // GET_SIGNATURES yields the app's signing certificates, so the loop below logs one key
            // hash per certificate.
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);

            for(Signature signature : info.signatures)
            {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("cocos2d-x", "[ralnevo_facebook] KeyHash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            // Any failure here, such as a missing digest algorithm, is only logged, and init still
            // registers the login callback and sets initialized.
            Log.e("cocos2d-x", "[ralnevo_facebook] Failed to load signatures, Exception: " + e.getMessage());
        }

        registerLoginCallback();

        initialized = true;
    }
    
    private void registerLoginCallback()
    {
        // Must be the same manager that onActivityResult feeds, or the callbacks below never fire.
        callbackManager = CallbackManager.Factory.a();
        LoginManager.a().a(callbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void a(LoginResult loginResult) {
                JSONObject data = new JSONObject();
                ralnevo.raiseRalneVoEvent(pluginName, loginEventName, data);
            }

            @Override
            public void a() {
                JSONObject data = new JSONObject();
                ralnevo.raiseRalneVoEvent(pluginName, cancelEventName, data);
            }

            @Override
            public void a(FacebookException exception) {
                JSONObject data = new JSONObject();
                ralnevo.raiseRalneVoEvent(pluginName, errorEventName, data);
            }
        });
    }
    
    /**
     * Throws ExceptionInInitializerError when init has not run; callCommand catches only
     * JSONException, so this error propagates to the caller. Otherwise it returns true whether or
     * not config has an "id".
     */
    public boolean checkIdentifier(JSONObject config)
    {
        if (!initialized) {
            throw new ExceptionInInitializerError("Facebook sdk not initialized java code");
        }
        
        try {
            String id = config.getString("id");
        }catch (JSONException ex) {
        }
        
        return true;
    }
    
    /**
     * push inserts at the front, so the list comes out reversed: ["email","public_profile"]
     * becomes [public_profile, email]. A bad entry stops parsing but keeps the entries read before
     * it.
     */
    private Collection<String> parsePermissions(JSONArray permissions) {
        LinkedList<String> permissionCollection = new LinkedList<String>();
        try {
            for (int i = 0; i < permissions.length(); i++) {
                permissionCollection.push(permissions.getString(i));
            }
        } catch (JSONException ex) {
            Log.e("cocos2d-x", "[ralnevo_facebook] Error parsing permissions list. Error: " + ex.getMessage());
        }

        return permissionCollection;
    }
    
    // requestReadPermissions
    private boolean requestReadPermissions(JSONArray permissions)
    {
        boolean ret = true;
        
        Collection<String> permissionCollection = parsePermissions(permissions);
        // An empty array, or one whose first entry cannot be read, returns false without starting
        // a login.
        if (permissionCollection.size() == 0) {
            ret = false;
        } else {
            LoginManager.a().a(ralnevo.getActivity(), permissionCollection);
        }
        
        return ret;
    }
    
    // requestPublishPermissions
    private boolean requestPublishPermissions(JSONArray permissions)
    {
        // Mirrors requestReadPermissions; only the LoginManager method called differs.
        boolean ret = true;
        
        Collection<String> permissionCollection = parsePermissions(permissions);
        if (permissionCollection.size() == 0) {
            ret = false;
        } else {
            LoginManager.a().b(ralnevo.getActivity(), permissionCollection);
        }
        
        return ret;
    }
    
    // isLoggedIn()
    private boolean isLoggedIn()
    {
        AccessToken accessToken = AccessToken.a();
        // True exactly when AccessToken.a() returns non-null.
        return accessToken != null;
    }
    
    // logout()
    private boolean logout()
    {
        LoginManager.a().b();
        return true;
    }
    
    // getUserID()
    private String getUserId()
    {
        // Null when nobody is logged in, so the answer has no "userID".
        AccessToken accessToken = AccessToken.a();
        return accessToken == null ? null : accessToken.i();
    }
    
    // getAccessToken()
    private String getAccessToken()
    {
        // Null without a current access token, as in getUserId.
        AccessToken accessToken = AccessToken.a();
        return accessToken == null ? null : accessToken.b();
    }
    
    // getPermissionList()
    private boolean getPermissionList(JSONObject result)
    {
        // Without a current token there is no list to give.
        AccessToken accessToken = AccessToken.a();
        if (accessToken == null)
            return false;
        JSONArray permissions = new JSONArray(accessToken.d());

        try {
            // Stored under "permissions"; returning false here makes callCommand report false.
            result.put("permissions", permissions);
        } catch (JSONException ex) {
            Log.e("cocos2d-x", "[ralnevo_facebook] Error creating permissions list. Error: " + ex.getMessage());
            return false;
        }

        return true;
    }
    
    /**
     * Looks up the class and its BUILD field by name through reflection, so no compile-time
     * dependency on that class is needed. If the class or field is absent or cannot be read, the
     * method returns "x".
     */
    private String getSdkVersion()
    {
        String version = "x";

        try {
            ClassLoader classLoader = ralnevo_Facebook.class.getClassLoader();
            Class facebookSdkClass = classLoader.loadClass("com.facebook.FacebookSdkVersion");
            Field buildField = facebookSdkClass.getField("BUILD");
            version = String.valueOf(buildField.get(null));
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalArgumentException
                | IllegalAccessException ignored) {}

        return version;
    }

    @Override
    public String getName() {
        return pluginName;
    }
    
    @Override
    public boolean callCommand(String command, JSONObject params, JSONObject result) 
    {
        // Starts true, so unknown commands and the pure queries (isLoggedIn, getUserID,
        // getAccessToken, getVersion) report success, with their answers placed in result.
        boolean ret = true;
        
        try {
            if(command.equals("init")) {
                JSONObject config = params.getJSONObject("config");
                // An uninitialized plugin throws out of callCommand here instead of returning
                // false.
                ret = checkIdentifier(config);
            }else if(command.equals("requestReadPermissions")) {
                JSONArray permissions = params.getJSONArray("permissions");
                ret = requestReadPermissions(permissions);
            }else if(command.equals("requestPublishPermissions")) {
                JSONArray permissions = params.getJSONArray("permissions");
                ret = requestPublishPermissions(permissions);
            }else if(command.equals("logout")) {
                ret = logout();
            }else if(command.equals("isLoggedIn")) {
                boolean status = isLoggedIn();
                result.put("status", status);
            }else if(command.equals("getUserID")) {
                String userID = getUserId();
                result.put("userID", userID);
            }else if(command.equals("getAccessToken")) {
                String token = getAccessToken();
                result.put("token", token);
            }else if(command.equals("getPermissionList")) {
                ret = getPermissionList(result);
            }else if(command.equals("getVersion")) {
                String version = getSdkVersion();
                result.put("version", version);
            }else if(command.equals("api")){
                // All four keys are required; if any is missing, a JSONException makes the command
                // return false before any request is built.
                String graphPath = params.getString("path");
                String httpMethod = params.getString("method");
                JSONObject graphParameters = params.getJSONObject("params");
                String requestId = params.getString("id");
                ret = callGraphApi(graphPath, httpMethod, graphParameters, requestId);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            ret = false;
        }
        return ret;
    }
    
    private boolean callGraphApi(String path, String method, JSONObject params, String requestId){

        // The Bundle is filled only with putString, so every value goes in as getString returns
        // it. A JSONException stops the copy, but the request still goes ahead with the keys
        // copied so far.
        Bundle parameters = new Bundle();

        Iterator<String> keys = params.keys();
        try {
            while (keys.hasNext()) {

                String key = keys.next();
                parameters.putString(key, params.getString(key));
            }
        }catch (JSONException ex){
            ex.printStackTrace();
        }

        HttpMethod requestMethod;
        // Matching is case-sensitive: "post" falls to the default branch, which logs and returns
        // false without sending anything.
        switch (method) {
            case "POST":
                requestMethod = HttpMethod.POST;
                break;
            case "GET":
                requestMethod = HttpMethod.GET;
                break;
            case "DELETE":
                requestMethod = HttpMethod.DELETE;
                break;
            default:
                Log.e("cocos2d-x", "[ralnevo_Facebook] got an unexpected value for api method\n" +
                        "method values must be `POST`, `GET`, or `DELETE`");
                return false;
        }

        executeGraphRequest(path, requestMethod, parameters, requestId);

        return true;

    }

    /**
     * requestId is final so the anonymous callback can capture it and echo it in the event,
     * letting the caller match each onGraphResponse to its request.
     */
    private void executeGraphRequest(String path, HttpMethod method, Bundle parameters, final String requestId){
        GraphRequest request =
                GraphRequest.a(
                        AccessToken.a(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void a(JSONObject parsedJsonObject, GraphResponse response) {

                                JSONObject data = new JSONObject();
                                try {
                                    JSONObject responseObj = response.b();
                                    // A null response object is replaced by an empty one, so the
                                    // event carries a "response" key whenever the put succeeds.
                                    if(responseObj == null){
                                        responseObj = new JSONObject();
                                    }

                                    data.put("response", responseObj);
                                    data.put("id", requestId);

                                } catch (JSONException e) {
                                    // The event is still raised below, possibly without "response"
                                    // or "id".
                                    Log.e("cocos2d-x", "[ralnevo_Facebook] failed placing parameter 'id' in event data");
                                    e.printStackTrace();
                                }

                                ralnevo.raiseRalneVoEvent(pluginName, graphResponseEventName, data);
                            }
                        });


        request.a(path);
        request.a(parameters);
        request.a(method);

        request.j();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result, whatever its request code, so that login outcomes reach the
        // callback registered in init; it still reports false.
        callbackManager.a(requestCode, resultCode, data);
        return false;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {

    }

}
