package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play Games' achievements API: the server's achievements of the local player
 * are kept in memory. Requests are logged under tag "PlayGames" ("unlock <id>", "increment <id>
 * <steps>", "setSteps <id> <steps>", "reveal <id>") and answered on the main thread. An
 * achievement unlocks once; it is incremental once the console's part, setTotalSteps, gave it a
 * total, and reaching the total unlocks it. A null id is unknown.
 */
public final class Achievements {
    /** Per achievement id: {total steps (0: not incremental), steps, unlocked (1) or not (0)}. */
    private static final Map<String, int[]> sAchievements = new HashMap<String, int[]>();

    public interface UpdateAchievementResult {
        Status getStatus();
    }

    /** The console's part: makes the achievement incremental, unlocked at totalSteps steps. */
    public static synchronized void setTotalSteps(String achievementId, int totalSteps) {
        state(achievementId)[0] = totalSteps;
    }

    /**
     * The client is ignored, so no connection is needed here; Play Games requires a connected
     * client.
     */
    public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
        return update("unlock", id, 0);
    }

    public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int numSteps) {
        return update("increment", id, numSteps);
    }

    public PendingResult<UpdateAchievementResult> setStepsImmediate(GoogleApiClient client, String id, int numSteps) {
        return update("setSteps", id, numSteps);
    }

    public PendingResult<UpdateAchievementResult> revealImmediate(GoogleApiClient client, String id) {
        // Reveal only logs and answers, because hidden achievements are not kept here.
        return update("reveal", id, 0);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }

    private static int[] state(String id) {
        if (!sAchievements.containsKey(id)) {
            sAchievements.put(id, new int[3]);
        }
        return sAchievements.get(id);
    }

    private static synchronized PendingResult<UpdateAchievementResult> update(String op, final String id, int steps) {
        boolean withSteps = op.equals("increment") || op.equals("setSteps");
        Log.i("PlayGames", op + " " + id + (withSteps ? " " + steps : ""));
        // Any non-null id counts as defined here; Play Games answers undefined ids with
        // STATUS_ACHIEVEMENT_UNKNOWN.
        int[] s = id == null ? null : state(id);
        int code = GamesStatusCodes.STATUS_OK;
        if (s == null) {
            code = GamesStatusCodes.STATUS_ACHIEVEMENT_UNKNOWN;
        } else if (op.equals("unlock")) {
            code = s[2] == 1 ? GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED : code;
            s[1] = s[0];
            s[2] = 1;
        } else if (withSteps && s[0] <= 0) {
            code = GamesStatusCodes.STATUS_ACHIEVEMENT_NOT_INCREMENTAL;
        } else if (withSteps) {
            // steps never go down nor past the total
            long wanted = op.equals("increment") ? (long) s[1] + Math.max(0, steps) : steps;
            s[1] = (int) Math.min(s[0], Math.max(s[1], wanted));
            s[2] = s[1] >= s[0] ? 1 : s[2];
            code = s[2] == 1 ? GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED : code;
        }
        final Status status = new Status(code);
        return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public String toString() {
                return "UpdateAchievementResult{achievementId=" + id + ", " + status + "}";
            }
        });
    }
}
