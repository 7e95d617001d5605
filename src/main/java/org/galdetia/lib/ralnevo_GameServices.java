/*
 * Connects a host plugin framework's string commands to Play Games services: sign-in, player
 * details, achievements and leaderboards. callCommand dispatches each command name to a private
 * helper, and most helpers return false until "init" has built the GoogleApiClient and a sign-in
 * has connected it. Results from the Games API arrive later in callbacks, which fill a JSONObject
 * and raise a named event under the plugin key rather than returning data. mInConnectionProgress
 * and mSilenceConnect track one connection attempt at a time; tryConnect sets them on the UI
 * thread, and the connection callbacks and onActivityResult clear them. Screens opened with
 * startActivityForResult report back through onActivityResult, matched by the request-code
 * constants.
 */
package org.galdetia.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_plugin;

public class ralnevo_GameServices implements ralnevo_plugin
{
    /**
     * Distinct request codes given to startActivityForResult and to the connection resolution, so
     * onActivityResult can tell which screen or flow is reporting back; they must stay different
     * from each other.
     */
    private static final int REQUEST_RESOLVE_ERROR = 12321;
    private static final int REQUEST_ACHIEVEMENTS = 34423423;
    private static final int REQUEST_LEADERBOARD = 578234;
    private static final int REQUEST_ALL_LEADERBOARD = 578235;

    // plugin
    private static String SDK_KEY = "game_services";

    // plugin events
    private static String ON_CONN_STATE_CHANGED_KEY = "onConnectionStatusChanged";
    /**
     * Event names raised to the host, mostly paired as a success name and an error name. Score and
     * achievement callbacks always put the caller's config key under "name", and the error events
     * add "error_code" and "error_description".
     */
    private static String ON_LOAD_ACHIEVEMENTS_KEY = "onLoadAchievements";
    private static String ON_LOAD_ACHIEVEMENTS_ERR_KEY = "onLoadAchievementsError";

    /**
     * The unlock success event carries name and first_time.
     */
    private static String ON_ACHIEVEMENTS_UNLOCKED_KEY = "onAchievementsUnlocked";
    private static String ON_ACHIEVEMENTS_UNLOCKED_ERR_KEY = "onAchievementUnlockError";

    /**
     * The increment events carry only the name, so the host never learns the new step count.
     */
    private static String ON_INCREMENTED_ACHIEVEMENT_STEP_KEY = "onIncrementedAchievementStep";
    private static String ON_INCREMENTED_ACHIEVEMENT_UNLOCKED_KEY = "onIncrementedAchievementUnlocked";
    private static String ON_INCREMENTED_ACHIEVEMENT_ERR_KEY = "onIncrementedAchievementError";

    private static String ON_SET_ACHIEVEMENT_STEPS_KEY = "onSetAchievementSteps";
    private static String ON_SET_ACHIEVEMENT_STEPS_ERR_KEY = "onSetAchievementStepsError";

    /**
     * The score success event carries three is_max_score flags; the error event also carries the
     * score that was submitted.
     */
    private static String ON_SCORE_SUBMITTED_KEY = "onScoreSubmitted";
    private static String ON_SCORE_SUBMITTED_ERR_KEY = "onScoreSubmittedError";

    /**
     * The onMyScore payload holds name, time_span, collection_type and the raw score.
     */
    private static String ON_MY_SCORE_KEY = "onMyScore";
    private static String ON_MY_SCORE_ERR_KEY = "onMyScoreError";

    private static String ON_REVEAL_KEY = "onReveal";
    private static String ON_REVEAL_ERR_KEY = "onRevealError";

    /**
     * Null until an init succeeds. Every path that uses it checks for null first, so commands sent
     * before init fail with false instead of throwing.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Remembers whether the current attempt is silent. When true, onConnectionFailed ends the
     * attempt quietly instead of showing a dialog or starting a resolution.
     */
    private boolean mSilenceConnect = false;
    /**
     * Prevents overlapping connect calls. tryConnect connects only while this is false. Each
     * ending of an attempt sets it back: connected, suspended, failure without resolution, failed
     * resolution launch, and the resolution result in onActivityResult.
     */
    private boolean mInConnectionProgress = false;

    /**
     * Both maps take the names the game uses in the config and give back Play Games ids.
     * initWithConfig fills them, and every leaderboard and achievement helper reads them.
     */
    private HashMap<String, String> mLeaderboards;
    private HashMap<String, String> mAchievements;

    public ralnevo_GameServices()
    {
        mLeaderboards = new HashMap<String, String>();
        mAchievements = new HashMap<String, String>();
    }


    /************************ private functions *************************/
    
    private boolean initWithConfig(JSONObject config)
    {
        // Expects config shaped like {"leaderboards": {name: {"id": ...}}, "achievements": {name:
        // {"id": ...}}}. Both sections are required, and a missing section or "id" returns false
        // before any client is built. Entries read before the failure stay in the maps. A later
        // init adds entries to the maps or overwrites them by key, and replaces mGoogleApiClient
        // with a new client that is not connected.
        try {
            JSONObject leaderboards = config.getJSONObject("leaderboards");
            Iterator<String> iter = leaderboards.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                JSONObject leaderboard = leaderboards.getJSONObject(key);
                String boardid = leaderboard.getString("id");
                mLeaderboards.put(key, boardid);
            }

            JSONObject achievements = config.getJSONObject("achievements");
            iter = achievements.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                JSONObject achievement = achievements.getJSONObject(key);
                String ach_id = achievement.getString("id");
                mAchievements.put(key, ach_id);
            }
        } catch (JSONException e) {
            Log.d("cocos2d-x", "[ralnevo_GameServices] Configuration error. Error: " + e.toString());
            return false;
        }
        
        // Builds the client without connecting it. Connecting happens only through signin, or
        // through a successful error resolution handled in onActivityResult.
        mGoogleApiClient = new GoogleApiClient.Builder(ralnevo.getActivity())
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        // A silent attempt shows nothing to the user. It only clears the
                        // in-progress flag, so a later signin can try again.
                        if(mSilenceConnect) {
                            mInConnectionProgress = false;
                        } else {
                            // Without a resolution, the error dialog is shown and the attempt
                            // ends. With one, the resolution screen is launched and the
                            // in-progress flag stays set until onActivityResult receives
                            // REQUEST_RESOLVE_ERROR.
                            if (!connectionResult.hasResolution()) {
                                GoogleApiAvailability.getInstance().getErrorDialog(ralnevo.getActivity(), connectionResult.getErrorCode(), 0).show();
                                mInConnectionProgress = false;
                            } else {
                                try {
                                    connectionResult.startResolutionForResult(ralnevo.getActivity(), REQUEST_RESOLVE_ERROR);
                                } catch (IntentSender.SendIntentException e) {
                                    // If the resolution intent can't be sent, the attempt ends
                                    // here so the next tryConnect is not blocked.
                                    mInConnectionProgress = false;
                                }
                            }
                        }
                    }
                })
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        // Both connection callbacks report through the single
                        // onConnectionStatusChanged event, told apart only by the "state" field
                        // ("connected" or "suspended").
                        JSONObject info = new JSONObject();
                        try {
                            info.put("state", "connected");
                        } catch (JSONException e) {}
                        
                        mInConnectionProgress = false;
                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_CONN_STATE_CHANGED_KEY, info);
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        JSONObject info = new JSONObject();
                        try {
                            info.put("state", "suspended");
                        } catch (JSONException e) {}
                        
                        mInConnectionProgress = false;
                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_CONN_STATE_CHANGED_KEY, info);
                    }
                }).build();
        
        return true;
    }
    
    /**
     * Returns false when init hasn't run or the client is already connected. Otherwise it returns
     * true once a connect has been scheduled, though tryConnect still skips it if an attempt is
     * already running. The outcome comes later, as a status event or, in a visible attempt, as a
     * dialog or resolution screen.
     */
    private boolean signin(boolean silence)
    {
        if(mGoogleApiClient == null || mGoogleApiClient.isConnected()) {
            return false;
        }
        
        final GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        final int status = availability.isGooglePlayServicesAvailable(ralnevo.getActivity());
        // a silent sign-in tries to connect even when Play services are unavailable
        if(status != ConnectionResult.SUCCESS && !silence) {
            // The availability dialog is offered only for errors the user can fix, and it is
            // posted to the UI thread because Android dialogs must be shown there. Either way the
            // visible attempt returns false without connecting.
            if(availability.isUserResolvableError(status)) {
                ralnevo.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        availability.getErrorDialog(ralnevo.getActivity(), status, 0).show();
                    }
                });
            }
            return false;
        }
        
        tryConnect(silence);
        return true;
    }
    
    /**
     * Succeeds whenever the client exists, whether or not it is connected. Nothing in this method
     * raises an event, so the host sees the change only by asking isConnected.
     */
    private boolean signout()
    {
        if(mGoogleApiClient == null) {
            return false;
        }
        
        if(mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        
        return true;
    }
    
    /**
     * Writes into the caller's ret object: "id" when the current player id is known, otherwise an
     * "error" message. Both cases return true, so the caller must check which key is present.
     * False means not connected, or the put failed.
     */
    private boolean getIdentifier(JSONObject obj)
    {
        if(mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }
        
        String playerId = Games.Players.getCurrentPlayerId(mGoogleApiClient);
        if(playerId != null) {
            try {
                obj.put("id", playerId);
            } catch (JSONException e) {
                return false;
            }
        } else {
            try {
                obj.put("error", "can't get the player id");
            } catch (JSONException e) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Same contract as getIdentifier, but copies the current player's profile fields. The two
     * timestamps are the long values the Player object returns.
     */
    private boolean getPlayerAccountField(JSONObject obj)
    {
        if(mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }
        
        Player p = Games.Players.getCurrentPlayer(mGoogleApiClient);
        if(p == null) {
            try {
                obj.put("error", "can't get the player field");
            } catch (JSONException e) {
                return false;
            }
        } else {
            try {
                obj.put("display_name", p.getDisplayName());
                obj.put("player_id", p.getPlayerId());
                obj.put("title", p.getTitle());
                obj.put("icon_image_uri", p.getIconImageUri());
                obj.put("hires_image_uri", p.getHiResImageUri());
                obj.put("last_play_timestamp", p.getLastPlayedWithTimestamp());
                obj.put("retrieved_timestamp", p.getRetrievedTimestamp());
            } catch (JSONException e) {
                return false;
            }
        }
        
        return true;
    }
    
    private boolean isConnected()
    {
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }
    
    private boolean loadAchievements()
    {
        if(mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }
        
        JSONObject ret = new JSONObject();
        try { ret.put("error", "this function didn't implemented"); } catch(JSONException e) {}
        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_LOAD_ACHIEVEMENTS_ERR_KEY, ret);
        
        return true;
    }
    
    /**
     * Opens the achievements screen. Its only result that matters is RESULT_RECONNECT_REQUIRED,
     * which onActivityResult answers by signing out.
     */
    private boolean showAchievements()
    {
        if(mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            ralnevo.getActivity().startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), REQUEST_ACHIEVEMENTS);
        } else {
            return false;
        }
        
        return true;
    }
    
    /**
     * The board name from the command is looked up in mLeaderboards. This screen's result is
     * handled the same way as the achievements screen's.
     */
    private boolean showLeaderboard(String boardName)
    {
        if(mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }
        
        String leaderboardId = mLeaderboards.get(boardName);
        ralnevo.getActivity().startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, leaderboardId), REQUEST_LEADERBOARD);
        
        return true;
    }
    
    private boolean showAllLeaderboards()
    {
        if(mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }
        
        ralnevo.getActivity().startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), REQUEST_ALL_LEADERBOARD);
        
        return true;
    }
    
    /**
     * Returns true as soon as the request is queued. The callback later raises onScoreSubmitted
     * with new-best flags, or onScoreSubmittedError with the status code.
     */
    private boolean submitScore(final String boardName, final int score)
    {
        if(mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }
        
        String leaderboardId = mLeaderboards.get(boardName);
        PendingResult<Leaderboards.SubmitScoreResult> pendingResult = Games.Leaderboards.submitScoreImmediate(mGoogleApiClient, leaderboardId, score);
        pendingResult.setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {
            @Override
            public void onResult(Leaderboards.SubmitScoreResult submitScoreResult) {
                JSONObject ret = new JSONObject();
                try { ret.put("name", boardName); } catch (JSONException e) {}
                
                if(submitScoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                    try {
                        // Each time span's newBest says whether this score beat the player's
                        // previous best for that span. Example: a score of 500 when this week's
                        // best is 700 and there is no score yet today gives is_max_score_today
                        // true and is_max_score_week false.
                        boolean todayBest = submitScoreResult.getScoreData().getScoreResult(LeaderboardVariant.TIME_SPAN_DAILY).newBest;
                        boolean weekBest = submitScoreResult.getScoreData().getScoreResult(LeaderboardVariant.TIME_SPAN_WEEKLY).newBest;
                        boolean allTimeBest = submitScoreResult.getScoreData().getScoreResult(LeaderboardVariant.TIME_SPAN_ALL_TIME).newBest;
                        ret.put("is_max_score_all_time", allTimeBest);
                        ret.put("is_max_score_week", weekBest);
                        ret.put("is_max_score_today", todayBest);
                    } catch (JSONException e) {}
                    
                    ralnevo.raiseRalneVoEvent(SDK_KEY, ON_SCORE_SUBMITTED_KEY, ret);
                } else {
                    try {
                        ret.put("score", score);
                        ret.put("error_code", submitScoreResult.getStatus().getStatusCode());
                        ret.put("error_description", submitScoreResult.toString());
                    } catch (JSONException e) {}
                    
                    ralnevo.raiseRalneVoEvent(SDK_KEY, ON_SCORE_SUBMITTED_ERR_KEY, ret);
                }
            }
        });
        return true;
    }
    
    /**
     * Unlike the other helpers, this one throws InvalidParameterException for a span other than
     * daily, weekly or all-time, or for a collection other than public or social. callCommand does
     * not catch it, because it catches only JSONException. The argument checks run after the
     * connection check, so when disconnected, even bad arguments just return false.
     */
    private boolean getMyScore(final String boardName, final int span, final int collection_type)
    {
        if(mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }
        if(!(span == LeaderboardVariant.TIME_SPAN_ALL_TIME
                || span == LeaderboardVariant.TIME_SPAN_WEEKLY
                || span == LeaderboardVariant.TIME_SPAN_DAILY)) {
            throw new InvalidParameterException("span arg is invalid, value : " + String.valueOf(span));
        }
        
        if(!(collection_type == LeaderboardVariant.COLLECTION_PUBLIC
                || collection_type == LeaderboardVariant.COLLECTION_SOCIAL)) {
            throw new InvalidParameterException("collection_type arg is invalid, value : " + String.valueOf(collection_type));
        }
        
        String leaderboardId = mLeaderboards.get(boardName);
        PendingResult<Leaderboards.LoadPlayerScoreResult> results = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGoogleApiClient, leaderboardId, span, collection_type);
        results.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
            @Override
            public void onResult(Leaderboards.LoadPlayerScoreResult resultScore) {
                JSONObject ret = new JSONObject();
                try { ret.put("name", boardName); } catch (JSONException e) {}
                
                if(resultScore.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                    LeaderboardScore score = resultScore.getScore();
                    // A successful status can still come with no score entry. That case is
                    // reported on the error event with code -999, so the host handles a single
                    // error path.
                    if(score != null) {
                        try {
                            ret.put("time_span", span);
                            ret.put("collection_type", collection_type);
                            // getRawScore is the numeric value, not the formatted display string.
                            ret.put("score", score.getRawScore());
                        } catch (JSONException e) {}
                        
                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_MY_SCORE_KEY, ret);
                    } else {
                        try {
                            ret.put("error_code", -999);
                            ret.put("error_description", "this is ralnevo error : the result contain null score");
                        } catch (JSONException e) {}
                        
                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_MY_SCORE_ERR_KEY, ret);
                    }
                } else {
                    try {
                        ret.put("error_code", resultScore.getStatus().getStatusCode());
                        ret.put("error_description", resultScore.toString());
                    } catch (JSONException e) {}
                    
                    ralnevo.raiseRalneVoEvent(SDK_KEY, ON_MY_SCORE_ERR_KEY, ret);
                }
            }
        });
        return true;
    }
    
    private boolean unlockAchievement(final String ach_name, boolean showBanner)
    {
        if(mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }
        
        String achievementId = mAchievements.get(ach_name);
        PendingResult<Achievements.UpdateAchievementResult> pendingResults = Games.Achievements.unlockImmediate(mGoogleApiClient, achievementId);
        pendingResults.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
            @Override
            public void onResult(Achievements.UpdateAchievementResult updateAchievementResult) {
                JSONObject ret = new JSONObject();
                try { ret.put("name", ach_name); } catch (JSONException e) {}
                
                // An achievement that was already unlocked also counts as success. first_time
                // tells the two apart and is true only for STATUS_OK.
                if(updateAchievementResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK || updateAchievementResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED) {
                    try { ret.put("first_time", (updateAchievementResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK)); } catch (JSONException e) {}

                    ralnevo.raiseRalneVoEvent(SDK_KEY, ON_ACHIEVEMENTS_UNLOCKED_KEY, ret);
                } else {
                    try {
                        ret.put("error_code", updateAchievementResult.getStatus().getStatusCode());
                        ret.put("error_description", updateAchievementResult.toString());
                    } catch (JSONException e) {}

                    ralnevo.raiseRalneVoEvent(SDK_KEY, ON_ACHIEVEMENTS_UNLOCKED_ERR_KEY, ret);
                }
            }
        });
        
        return true;
    }
    
    private boolean incrementAchievement(final String ach_name, final int increment)
    {
        if(mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            String achievementId = mAchievements.get(ach_name);
            PendingResult<Achievements.UpdateAchievementResult> pendingResults = Games.Achievements.incrementImmediate(mGoogleApiClient, achievementId, increment);
            pendingResults.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
                @Override
                public void onResult(Achievements.UpdateAchievementResult updateAchievementResult) {
                    JSONObject ret = new JSONObject();
                    try { ret.put("name", ach_name); } catch (JSONException e) {}
                    
                    // STATUS_OK raises the step event and STATUS_ACHIEVEMENT_UNLOCKED raises the
                    // unlocked event. Every other status, with its code and the result's text,
                    // goes to the error event.
                    if(updateAchievementResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_INCREMENTED_ACHIEVEMENT_STEP_KEY, ret);
                    } else if(updateAchievementResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED) {
                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_INCREMENTED_ACHIEVEMENT_UNLOCKED_KEY, ret);
                    } else {
                        try {
                            ret.put("error_code", updateAchievementResult.getStatus().getStatusCode());
                            ret.put("error_description", updateAchievementResult.toString());
                        } catch (JSONException e) {}

                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_INCREMENTED_ACHIEVEMENT_ERR_KEY, ret);
                    }
                }
            });
        } else {
            return false;
        }
        
        return true;
    }
    
    private boolean revealAchievement(final String ach_name)
    {
        if(mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            String achievementId = mAchievements.get(ach_name);
            PendingResult<Achievements.UpdateAchievementResult> pendingResults = Games.Achievements.revealImmediate(mGoogleApiClient, achievementId);
            pendingResults.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
                @Override
                public void onResult(Achievements.UpdateAchievementResult updateAchievementResult) {
                    JSONObject ret = new JSONObject();
                    try { ret.put("name", ach_name); } catch (JSONException e) {}

                    // Only STATUS_OK counts as success here. Any other status, including an
                    // unlocked one, goes to onRevealError.
                    if (updateAchievementResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_REVEAL_KEY, ret);
                    } else {
                        try {
                            ret.put("error_code", updateAchievementResult.getStatus().getStatusCode());
                            ret.put("error_description", updateAchievementResult.toString());
                        } catch (JSONException e) {
                        }

                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_REVEAL_ERR_KEY, ret);
                    }
                }
            });
        } else {
            return false;
        }
        
        return true;
    }
    private boolean setAchievementSteps(final String ach_name, final int steps)
    {
        if(mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            String achievementId = mAchievements.get(ach_name);
            PendingResult<Achievements.UpdateAchievementResult> pendingResults = Games.Achievements.setStepsImmediate(mGoogleApiClient, achievementId, steps);
            pendingResults.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
                @Override
                public void onResult(Achievements.UpdateAchievementResult updateAchievementResult) {
                    JSONObject ret = new JSONObject();
                    try { ret.put("name", ach_name); } catch (JSONException e) {}

                    // As in unlockAchievement, an unlocked status counts as success. The success
                    // event, however, doesn't say which of the two statuses came back.
                    if (updateAchievementResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK || updateAchievementResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED) {
                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_SET_ACHIEVEMENT_STEPS_KEY, ret);
                    } else {
                        try {
                            ret.put("error_code", updateAchievementResult.getStatus().getStatusCode());
                            ret.put("error_description", updateAchievementResult.toString());
                        } catch (JSONException e) {
                        }

                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_SET_ACHIEVEMENT_STEPS_ERR_KEY, ret);
                    }
                }
            });
        } else {
            return false;
        }

        return true;
    }
    
    private String getVersion()
    {
        // GOOGLE_PLAY_SERVICES_VERSION_CODE is the library version this code was compiled against,
        // a constant, not the version installed on the device.
        return String.valueOf(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
    }

    /*********************** public override functions **********************/

    @Override
    public void init(Activity activity)
    {
    }

    @Override
    public String getName()
    {
        return SDK_KEY;
    }

    /**
     * Matches the command name exactly; an unknown command does nothing and returns true. A
     * missing or wrongly typed param throws JSONException, which is printed and turns the result
     * into false. Only isConnected, getIdentifier, getPlayerAccountField and getVersion write into
     * ret; the other commands report only success or failure here, and the queued operations
     * answer later through events.
     */
    @Override
    public boolean callCommand(String command, JSONObject params, JSONObject ret)
    {
        boolean ok = true;
        try{
            if(command.equals("init")) {
                ok = initWithConfig(params.getJSONObject("config"));
            } else if(command.equals("isConnected")) {
                ret.put("status", isConnected());
            } else if(command.equals("signin")) {
                ok = signin(params.getBoolean("silence"));
            } else if(command.equals("signout")) {
                ok = signout();
            } else if(command.equals("getIdentifier")) {
                ok = getIdentifier(ret);
            } else if(command.equals("getPlayerAccountField")) {
                ok = getPlayerAccountField(ret);
            } else if(command.equals("loadAchievements")) {
                ok = loadAchievements();
            } else if(command.equals("showAchievements")) {
                ok = showAchievements();
            } else if(command.equals("unlockAchievement")) {
                ok = unlockAchievement(params.getString("ach_name"), params.getBoolean("show_banner"));
            } else if(command.equals("incrementAchievement")) {
                ok = incrementAchievement(params.getString("ach_name"), params.getInt("increment"));
            } else if(command.equals("setAchievementSteps")) {
                ok = setAchievementSteps(params.getString("ach_name"), params.getInt("steps"));
            } else if(command.equals("revealAchievement")) {
                ok = revealAchievement(params.getString("ach_name"));
            } else if(command.equals("submitScore")) {
                ok = submitScore(params.getString("board_name"), params.getInt("score"));
            } else if(command.equals("getMyScore")) {
                ok = getMyScore(params.getString("board_name"), params.getInt("span"), params.getInt("collection_type"));
            } else if(command.equals("showLeaderboard")) {
                ok = showLeaderboard(params.getString("board_name"));
            } else if(command.equals("showAllLeaderboards")) {
                ok = showAllLeaderboards();
            } else if(command.equals("getVersion")) {
                ret.put("version", getVersion());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ok = false;
        }

        return ok;
    }

    /**
     * Returns false for every request code, including those handled here.
     */
    @Override
    public boolean onActivityResult(int requestCode, int responseCode, Intent data)
    {
        if(mGoogleApiClient == null) {
            return false;
        }

        // The resolution flow ends here either way, so the flag is cleared first. On RESULT_OK a
        // new, non-silent connect runs unless the client is already connecting.
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            mInConnectionProgress = false;
            if (responseCode == Activity.RESULT_OK) {
                if (!mGoogleApiClient.isConnecting()) {
                    tryConnect(false);
                }
            }
        }
        if (requestCode == REQUEST_ACHIEVEMENTS) {
            // RESULT_RECONNECT_REQUIRED from any of the three screens leads to signout. Because
            // signin refuses while connected, disconnecting here is what allows the next signin to
            // connect again.
            if (responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
                signout();
            }
        }
        if(requestCode == REQUEST_LEADERBOARD) {
            if (responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
                signout();
            }
        }
        if(requestCode == REQUEST_ALL_LEADERBOARD) {
            if (responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
                signout();
            }
        }
        
        return false;
    }
    
    /**
     * The flag check and connect() run together on the UI thread, so two requests can't both start
     * a connect. A request made while an attempt is in progress is dropped, including its silence
     * setting.
     */
    private void tryConnect(final boolean silence)
    {
        ralnevo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!mInConnectionProgress) {
                    mInConnectionProgress = true;
                    mSilenceConnect = silence;
                    mGoogleApiClient.connect();
                }
            }
        });
    }
    
    /**
     * The lifecycle hooks do nothing, so the client is neither connected on start nor disconnected
     * on stop. The connection changes only through signin, signout and resolution results.
     */
    @Override
    public void onStart()
    {
    }

    @Override
    public void onStop()
    {
    }

    @Override
    public void onResume()
    {
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    @Override
    public void onDestroy()
    {
    }
}
