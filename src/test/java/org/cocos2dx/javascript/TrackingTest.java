/*
 * Drives the tracking plugins through call() and checks, for each one, the lines written under its
 * SDK's log tag, which show the calls the plugin made. Most commands are expected to answer {} at
 * once; their effect appears only in the logs. The last test also builds a second AppActivity with
 * a launch extra to check the logged URL hash.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import android.content.Intent;
import com.appsflyer.f;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Tracking plugins: appsflyer, crashlytics, firebase_analytics, google_analytics, firebase_messaging. */
public class TrackingTest extends GameTestBase {

    /**
     * Asserts that a google_analytics command answers exactly {}.
     */
    private static void ga(String cmd, String params) throws Exception {
        assertEquals("{}", call("google_analytics", cmd, params).toString());
    }

    @Test
    public void appsFlyerTracksAndValidatesPurchases() throws Exception {
        String buy = "{\"public_key\":\"k\",\"signature\":\"s\",\"purchase_data\":\"d17\",\"price\":\"0.99\",\"currency\":\"USD\",\"additional_parameters\":{\"sku\":\"gems\"}}";
        call("appsflyer", "init", "{\"config\":{\"apikey\":\"key17\"}}");
        call("appsflyer", "trackEvent", "{\"event_name\":\"level\",\"event_values\":{\"n\":3,\"tier\":\"gold\"}}");
        call("appsflyer", "validateAndTrackInAppPurchase", buy);
        // Validation fails by default, so only the failure line is logged.
        assertTrue(log("cocos2d-x").contains("[AppsFlyer] IAP validation failed"));
        // With setPurchasesValid(true), the same purchase is expected to validate; the finally
        // block puts false back even if the assertion fails.
        f.setPurchasesValid(true);
        try {
            call("appsflyer", "validateAndTrackInAppPurchase", buy);
            assertTrue(log("cocos2d-x").contains("[AppsFlyer] IAP validation success"));
        } finally {
            f.setPurchasesValid(false);
        }
        // event_values and additional_parameters are logged as maps, in the order n then tier.
        assertEquals(Arrays.asList("startTracking key17", "trackEvent level {n=3, tier=gold}",
                "trackPurchase 0.99 USD d17 {sku=gems}"), log("AppsFlyer"));
    }

    @Test
    public void crashlyticsReportsOnceFabricStarted() throws Exception {
        // Fabric was started with both kits while the activity was created in GameTestBase.
        assertEquals(Arrays.asList("with Crashlytics, CrashlyticsNdk"), log("Fabric"));
        // Each row is a command, its parameter name and the rest of the JSON after that name. The
        // setInt row without a value still answers {} but writes no log line, so eight lines are
        // expected for nine calls.
        String[][] calls = {{"log", "msg", "\"boom\""}, {"setBool", "key", "\"b\",\"value\":true"},
            {"setDouble", "key", "\"d\",\"value\":2.5"}, {"setFloat", "key", "\"f\",\"value\":0.1"},
            {"setInt", "key", "\"i\",\"value\":3"}, {"setInt", "key", "\"none\""},
            {"setUserIdentifier", "identifier", "\"u18\""}, {"setUserName", "name", "\"Ann\""},
            {"setUserEmail", "email", "\"a@b.c\""}};
        for (String[] c : calls) {
            assertEquals("{}", call("crashlytics", c[0], "{\"" + c[1] + "\":" + c[2] + "}").toString());
        }
        assertEquals(Arrays.asList("log boom", "setBool b=true", "setDouble d=2.5", "setFloat f=0.1",
                "setInt i=3", "setUserIdentifier u18", "setUserName Ann", "setUserEmail a@b.c"), log("Crashlytics"));
    }

    @Test
    public void firebaseAnalyticsTypesValues() throws Exception {
        call("firebase_analytics", "init", "{}");
        // String values are typed by content: "1.5" becomes a Double, "3" a Long, and "abc" and
        // "1.x" stay Strings.
        call("firebase_analytics", "logEvent", "{\"event_name\":\"e21\",\"params\":{\"a\":\"1.5\",\"b\":\"3\",\"c\":\"abc\",\"d\":\"1.x\"}}");
        call("firebase_analytics", "setUserProperty", "{\"params\":{\"level\":5}}");
        assertEquals(Arrays.asList("logEvent e21 {a=1.5 (Double), b=3 (Long), c=abc (String), d=1.x (String)}",
                "setUserProperty level=5"), log("FirebaseAnalytics"));
        String token = call("firebase_analytics", "getToken", "{}").getString("token");
        // The token is 32 word characters, and firebase_messaging returns the same one under
        // "value".
        assertTrue(token.matches("\\w{32}"));
        assertEquals(token, call("firebase_messaging", "getToken", "{}").getString("value"));
    }

    @Test
    public void googleAnalyticsSendsHits() throws Exception {
        // Dry run is turned off before init so that every hit below is sent and logged.
        ga("setDryRun", "{\"enable\":false}");
        ga("init", "{\"config\":{\"id\":\"UA-23\"}}");
        ga("setUser", "{\"userID\":\"u23\"}");
        ga("logScreen", "{\"title\":\"menu\"}");
        ga("logEvent", "{\"eventCategory\":\"c\",\"eventAction\":\"a\",\"eventLabel\":\"l\",\"value\":7}");
        ga("logException", "{\"exceptionDescription\":\"oops\",\"isFatal\":true}");
        ga("logTiming", "{\"timingCategory\":\"load\",\"timingInterval\":120,\"timingName\":\"n\",\"timingLabel\":\"l\"}");
        ga("logSocial", "{\"socialNetwork\":\"fb\",\"socialAction\":\"like\",\"socialTarget\":\"t\"}");
        ga("logTransaction", "{\"identifier\":\"T1\",\"affiliation\":\"store\",\"revenue\":9.5,\"tax\":1,\"shipping\":0,\"currencyCode\":\"EUR\"}");
        ga("logTransactionItem", "{\"identifier\":\"T1\",\"name\":\"gem\",\"sku\":\"g1\",\"category\":\"c\",\"price\":4.75,\"quantity\":2,\"currencyCode\":\"EUR\"}");
        ga("setDebug", "{\"enable\":true}");
        assertEquals("{\"version\":\"3.02\"}", call("google_analytics", "getVersion", "{}").toString());
        // Every hit carries the screen name and the client id from setUser and logScreen, with its
        // keys in alphabetical order. isFatal true becomes &exf=1, and tax 1 and shipping 0 appear
        // as 1.0 and 0.0.
        String base = "&cd=menu, &cid=u23, ";
        assertEquals(Arrays.asList("hit {" + base + "&t=screenview, &tid=UA-23}",
                "hit {" + base + "&ea=a, &ec=c, &el=l, &ev=7, &t=event, &tid=UA-23}",
                "hit {" + base + "&exd=oops, &exf=1, &t=exception, &tid=UA-23}",
                "hit {" + base + "&t=timing, &tid=UA-23, &utc=load, &utl=l, &utt=120, &utv=n}",
                "hit {" + base + "&sa=like, &sn=fb, &st=t, &t=social, &tid=UA-23}",
                "hit {" + base + "&cu=EUR, &t=transaction, &ta=store, &ti=T1, &tid=UA-23, &tr=9.5, &ts=0.0, &tt=1.0}",
                "hit {" + base + "&cu=EUR, &ic=g1, &in=gem, &ip=4.75, &iq=2, &iv=c, &t=item, &ti=T1, &tid=UA-23}"),
                log("GoogleAnalytics"));
    }

    @Test
    public void googleAnalyticsUnsupportedAndDryRun() throws Exception {
        // This command answers with an error object instead of {}.
        assertEquals("{\"error\":\"Not implemented\"}", call("google_analytics", "enableAdvertisingTracking", "{}").toString());
        // Dispatch commands are accepted with {} even before init, and log no hit.
        ga("dispatchHits", "{}");
        ga("dispatchPeriodically", "{\"seconds\":5}");
        ga("init", "{\"config\":{\"id\":\"UA-23b\"}}");
        // In dry run, logScreen logs no hit; the finally block turns dry run off again so later
        // tests send normally.
        ga("setDryRun", "{\"enable\":true}");
        try {
            ga("logScreen", "{\"title\":\"dry\"}");
        } finally {
            ga("setDryRun", "{\"enable\":false}");
        }
        assertEquals(Arrays.asList(), log("GoogleAnalytics"));
    }

    @Test
    public void firebaseMessagingTokenTopicsAndLaunchExtras() throws Exception {
        assertTrue(call("firebase_messaging", "getToken", "{}").getString("value").matches("\\w{32}"));
        call("firebase_messaging", "subscribeToTopic", "{\"topic\":\"t28\"}");
        call("firebase_messaging", "usubscribeFromTopic", "{\"topic\":\"t28\"}");
        assertEquals(Arrays.asList("subscribeToTopic t28 subscribed=[t28]", "unsubscribeFromTopic t28 subscribed=[]"),
                log("FirebaseMessaging"));
        // The activity started without extras logged an empty hash.
        assertEquals(Arrays.asList("URL HASH: {}"), log("cocos2d"));
        ShadowLog.clear();
        // Only create() runs; the last hash line logged must carry the campaign extra as JSON.
        Robolectric.buildActivity(AppActivity.class, new Intent().putExtra("campaign", "c28")).create();
        List<String> hash = log("cocos2d");
        assertEquals("URL HASH: {\"campaign\":\"c28\"}", hash.get(hash.size() - 1));
    }
}
