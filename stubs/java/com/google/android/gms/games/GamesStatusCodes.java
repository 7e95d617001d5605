package com.google.android.gms.games;

/**
 * Stand-in for Google Play Games' status codes: those the achievements and leaderboards
 * stand-ins answer with.
 */
public final class GamesStatusCodes {
    public static final int STATUS_OK = 0;
    /** A leaderboard call without a leaderboard id. */
    public static final int STATUS_INTERNAL_ERROR = 1;
    /** An achievement call without an achievement id. */
    public static final int STATUS_ACHIEVEMENT_UNKNOWN = 3001;
    /** Steps given for an achievement that has no total steps. */
    public static final int STATUS_ACHIEVEMENT_NOT_INCREMENTAL = 3002;
    /** The achievement is unlocked (already, or by this call for incremental ones). */
    public static final int STATUS_ACHIEVEMENT_UNLOCKED = 3003;
}
