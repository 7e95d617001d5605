/*
 * Drives the game_services plugin through its commands and checks three things: the JSON each
 * command answers, the "game_services ..." events it raises, and the "PlayGames" log of calls it
 * makes. init maps script names of one leaderboard and two achievements to ids that begin with a
 * per-test tag. Most tests sign in first through signIn, which empties the event list and the log,
 * so their assertions see only the calls that follow. Step totals for incremental achievements are
 * set on Achievements before any steps are sent. The tests also check the request codes the show
 * screens are started with, and that a reconnect result leaves the player disconnected.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.achievement.Achievements;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/** game_services: connection, achievements and leaderboards. */
public class GameServicesTest extends GameTestBase {
    private static final String GS = "game_services ";

    /**
     * The tag t starts each id: with t "a", best maps to "ab", win to "aw" and inc to "ai", which
     * is why the log below reads "unlock aw".
     */
    private static void init(String t) throws Exception {
        call("game_services", "init", "{config:{leaderboards:{best:{id:'" + t + "b'}},"
                + "achievements:{win:{id:'" + t + "w'},inc:{id:'" + t + "i'}}}}");
    }

    /**
     * The non-silent sign-in raises a connected event and logs signIn; both are cleared here so
     * later assertions count only what follows.
     */
    private static void signIn(String t) throws Exception {
        init(t);
        call("game_services", "signin", "{silence:false}");
        events();
        ShadowLog.clear();
    }

    private static String gs(String cmd, String params) throws Exception {
        return call("game_services", cmd, params).toString();
    }

    /**
     * Answers the screen the plugin just started for result with result code 10001; the tests then
     * expect isConnected to read false.
     */
    private void reconnectRequired() {
        IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(r.intent, 10001, null);
    }

    @Test
    public void connection() throws Exception {
        assertEquals("{\"status\":false}", gs("isConnected", "{}"));
        init("c");
        // Before sign-in, getIdentifier answers {}, and score and achievement commands raise no
        // events.
        assertEquals("{}", gs("getIdentifier", "{}"));
        gs("submitScore", "{board_name:best,score:1}");
        gs("unlockAchievement", "{ach_name:win,show_banner:true}");
        assertEquals(Collections.emptyList(), events());
        // A silent sign-in also connects here and raises the same connected event as the
        // non-silent one below.
        gs("signin", "{silence:true}");
        assertEquals(Arrays.asList(GS + "onConnectionStatusChanged {\"state\":\"connected\"}"), events());
        assertEquals("{\"status\":true}", gs("isConnected", "{}"));
        String id = call("game_services", "getIdentifier", "{}").getString("id");
        // The id is "g" plus 18 digits, 19 characters in all, so substring(15) is its last four
        // digits; the display name is "Player " followed by them.
        assertTrue(id, id.matches("g\\d{18}"));
        JSONObject p = call("game_services", "getPlayerAccountField", "{}");
        assertEquals(id, p.getString("player_id"));
        assertEquals("Player " + id.substring(15), p.getString("display_name"));
        assertEquals(-1, p.getLong("last_play_timestamp"));
        assertEquals("{\"version\":\"11020000\"}", gs("getVersion", "{}"));
        // Signing out raises no event; only isConnected and the log's signOut show it.
        gs("signout", "{}");
        assertEquals("{\"status\":false}", gs("isConnected", "{}"));
        assertEquals(Collections.emptyList(), events());
        gs("signin", "{silence:false}");
        assertEquals(Arrays.asList(GS + "onConnectionStatusChanged {\"state\":\"connected\"}"), events());
        assertEquals(Arrays.asList("signIn", "signOut", "signIn"), log("PlayGames"));
    }

    @Test
    public void achievements() throws Exception {
        signIn("a");
        // The increment of 1 and the steps 2 and 3 reach a total of 3, yet each is reported as a
        // step event and none as an unlock.
        Achievements.setTotalSteps("ai", 3);
        gs("unlockAchievement", "{ach_name:win,show_banner:false}");
        gs("incrementAchievement", "{ach_name:inc,increment:1}");
        gs("setAchievementSteps", "{ach_name:inc,steps:2}");
        gs("setAchievementSteps", "{ach_name:inc,steps:3}");
        gs("revealAchievement", "{ach_name:win}");
        gs("loadAchievements", "{}");
        // The load error is listed first although loadAchievements is sent last.
        assertEquals(Arrays.asList(
                GS + "onLoadAchievementsError {\"error\":\"this function didn't implemented\"}",
                GS + "onAchievementsUnlocked {\"name\":\"win\",\"first_time\":true}",
                GS + "onIncrementedAchievementStep {\"name\":\"inc\"}",
                GS + "onSetAchievementSteps {\"name\":\"inc\"}",
                GS + "onSetAchievementSteps {\"name\":\"inc\"}",
                GS + "onReveal {\"name\":\"win\"}"), events());
        assertEquals(Arrays.asList("unlock aw", "increment ai 1", "setSteps ai 2", "setSteps ai 3", "reveal aw"), log("PlayGames"));
        gs("showAchievements", "{}");
        IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", r.intent.getAction());
        // Showing achievements starts the SHOW_ACHIEVEMENTS screen for a result, under the request
        // code asserted here.
        assertEquals(34423423, r.requestCode);
    }

    @Test
    public void achievementErrors() throws Exception {
        signIn("e");
        // Total steps of 2 mean the increment of 5 below reports the achievement as unlocked
        // rather than as a step.
        Achievements.setTotalSteps("ei", 2);
        gs("unlockAchievement", "{ach_name:nope,show_banner:false}");
        gs("incrementAchievement", "{ach_name:nope,increment:1}");
        gs("setAchievementSteps", "{ach_name:win,steps:1}");
        gs("revealAchievement", "{ach_name:nope}");
        gs("unlockAchievement", "{ach_name:win,show_banner:false}");
        gs("unlockAchievement", "{ach_name:win,show_banner:false}");
        gs("incrementAchievement", "{ach_name:inc,increment:5}");
        // An unknown name fails every achievement call with code 3001 and a null achievement id;
        // setting steps on win fails with 3002 and its id ew.
        String unknown = ",\"error_code\":3001,\"error_description\":\"UpdateAchievementResult{achievementId=null, Status{statusCode=3001}}\"}";
        assertEquals(Arrays.asList(
                GS + "onAchievementUnlockError {\"name\":\"nope\"" + unknown,
                GS + "onIncrementedAchievementError {\"name\":\"nope\"" + unknown,
                GS + "onSetAchievementStepsError {\"name\":\"win\",\"error_code\":3002,\"error_description\":"
                        + "\"UpdateAchievementResult{achievementId=ew, Status{statusCode=3002}}\"}",
                GS + "onRevealError {\"name\":\"nope\"" + unknown,
                GS + "onAchievementsUnlocked {\"name\":\"win\",\"first_time\":true}",
                GS + "onAchievementsUnlocked {\"name\":\"win\",\"first_time\":false}",
                GS + "onIncrementedAchievementUnlocked {\"name\":\"inc\"}"), events());
        gs("showAchievements", "{}");
        // After showAchievements starts its screen, a reconnect result disconnects the player.
        reconnectRequired();
        assertEquals("{\"status\":false}", gs("isConnected", "{}"));
    }

    @Test
    public void leaderboards() throws Exception {
        signIn("l");
        // 50 is a new best in all three time spans; 40 after it is a best in none, and getMyScore
        // then answers 50 and echoes the span and collection asked.
        gs("submitScore", "{board_name:best,score:50}");
        gs("submitScore", "{board_name:best,score:40}");
        gs("getMyScore", "{board_name:best,span:2,collection_type:1}");
        assertEquals(Arrays.asList(
                GS + "onScoreSubmitted {\"name\":\"best\",\"is_max_score_all_time\":true,\"is_max_score_week\":true,\"is_max_score_today\":true}",
                GS + "onScoreSubmitted {\"name\":\"best\",\"is_max_score_all_time\":false,\"is_max_score_week\":false,\"is_max_score_today\":false}",
                GS + "onMyScore {\"name\":\"best\",\"time_span\":2,\"collection_type\":1,\"score\":50}"), events());
        gs("showLeaderboard", "{board_name:best}");
        IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        // The leaderboard screen gets the board's id, tag l plus b, as its leaderboardId extra;
        // all-leaderboards uses the next request code.
        assertEquals("lb", r.intent.getStringExtra("leaderboardId"));
        assertEquals(578234, r.requestCode);
        gs("showAllLeaderboards", "{}");
        r = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", r.intent.getAction());
        assertEquals(578235, r.requestCode);
    }

    @Test
    public void leaderboardErrors() throws Exception {
        signIn("m");
        // Asking for a score before any was submitted gives code -999 with a message about a null
        // score, and an unknown board fails both calls with code 1 and a null leaderboard id.
        gs("getMyScore", "{board_name:best,span:0,collection_type:0}");
        gs("submitScore", "{board_name:nope,score:7}");
        gs("getMyScore", "{board_name:nope,span:1,collection_type:0}");
        String err = ",\"error_code\":1,\"error_description\":\"LeaderboardResult{leaderboardId=null, Status{statusCode=1}}\"}";
        assertEquals(Arrays.asList(
                GS + "onMyScoreError {\"name\":\"best\",\"error_code\":-999,\"error_description\":\"this is ralnevo error : the result contain null score\"}",
                GS + "onScoreSubmittedError {\"name\":\"nope\",\"score\":7" + err,
                GS + "onMyScoreError {\"name\":\"nope\"" + err), events());
        // span 3 or collection_type 2 throws InvalidParameterException out of the call; the values
        // accepted in these tests are span 0 to 2 and collection_type 0 or 1.
        for (String bad : new String[] {"span:3,collection_type:0", "span:0,collection_type:2"}) {
            try {
                gs("getMyScore", "{board_name:best," + bad + "}");
                fail(bad);
            } catch (InvalidParameterException expected) {
            }
        }
        // A reconnect result after the leaderboard screen disconnects the player, as after the
        // achievements screen.
        gs("showLeaderboard", "{board_name:best}");
        reconnectRequired();
        assertEquals("{\"status\":false}", gs("isConnected", "{}"));
    }
}
