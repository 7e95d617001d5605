package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play Games' leaderboards API: the server keeps, in memory, the local
 * player's best (highest) score of each leaderboard per time span; the daily and weekly bests
 * last for the current day and week of the device's calendar. Requests are logged under tag
 * "PlayGames" ("submitScore <id> <score>", "loadPlayerScore <id> <span> <collection>") and
 * answered on the main thread. Any non-null id is a leaderboard; null answers STATUS_INTERNAL_ERROR.
 */
public final class Leaderboards {
    /** Per "id/span": {the day or week it was set in, best score}. */
    private static final Map<String, long[]> sBest = new HashMap<String, long[]>();

    public interface SubmitScoreResult {
        Status getStatus();
        ScoreSubmissionData getScoreData();
    }

    public interface LoadPlayerScoreResult {
        Status getStatus();
        LeaderboardScore getScore();
    }

    /** Whether a submitted score is a new best, per time span. */
    public interface ScoreSubmissionData {
        SpanResult getScoreResult(int timeSpan);
    }

    public static final class SpanResult {
        public final boolean newBest;

        SpanResult(boolean newBest) {
            this.newBest = newBest;
        }
    }

    /**
     * The client is ignored, so no connection is needed here, unlike Play Games.
     */
    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String id, long score) {
        Log.i("PlayGames", "submitScore " + id + " " + score);
        // the span constants are 0, 1, 2: the index of the span
        boolean[] newBest = new boolean[3];
        synchronized (sBest) {
            // Any non-null id is accepted here; Play Games rejects ids not defined on the console.
            for (int span = 0; span < 3 && id != null; span++) {
                long[] best = best(id, span);
                // Higher always wins here; Play Games leaderboards can be set so that lower scores
                // are better.
                newBest[span] = best == null || score > best[1];
                if (newBest[span]) {
                    sBest.put(id + "/" + span, new long[] {period(span), score});
                }
            }
        }
        return new PendingResult<SubmitScoreResult>(new Answer(id, newBest, null));
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String id, int span, int leaderboardCollection) {
        Log.i("PlayGames", "loadPlayerScore " + id + " " + span + " " + leaderboardCollection);
        // the local player is in both collections, so the collection does not change the answer
        synchronized (sBest) {
            return new PendingResult<LoadPlayerScoreResult>(new Answer(id, null, best(id, span)));
        }
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String id) {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", id);
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
    }

    /** The best score of the span, if it was set in the span's current day or week. */
    private static long[] best(String id, int span) {
        long[] best = sBest.get(id + "/" + span);
        return best != null && best[0] == period(span) ? best : null;
    }

    private static long period(int span) {
        Calendar now = Calendar.getInstance();
        if (span == LeaderboardVariant.TIME_SPAN_DAILY) {
            return now.get(Calendar.YEAR) * 1000L + now.get(Calendar.DAY_OF_YEAR);
        }
        if (span == LeaderboardVariant.TIME_SPAN_WEEKLY) {
            return now.getWeekYear() * 100L + now.get(Calendar.WEEK_OF_YEAR);
        }
        return 0;
    }

    /** The server's answer to a submit (newBest per span) or a load (best, null if none). */
    private static final class Answer implements SubmitScoreResult, LoadPlayerScoreResult, ScoreSubmissionData {
        private final String mId;
        private final Status mStatus;
        private final boolean[] mNewBest;
        private final long[] mBest;

        Answer(String id, boolean[] newBest, long[] best) {
            mId = id;
            mStatus = new Status(id == null ? GamesStatusCodes.STATUS_INTERNAL_ERROR : GamesStatusCodes.STATUS_OK);
            mNewBest = newBest;
            mBest = best;
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }

        @Override
        public ScoreSubmissionData getScoreData() {
            return this;
        }

        @Override
        public SpanResult getScoreResult(int timeSpan) {
            return new SpanResult(mNewBest[timeSpan]);
        }

        @Override
        public LeaderboardScore getScore() {
            return mBest == null ? null : new LeaderboardScore(mBest[1]);
        }

        @Override
        public String toString() {
            return "LeaderboardResult{leaderboardId=" + mId + ", " + mStatus + "}";
        }
    }
}
