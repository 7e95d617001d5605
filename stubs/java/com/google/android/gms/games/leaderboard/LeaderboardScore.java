package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for Google Play Games' LeaderboardScore: the local player's score in a leaderboard.
 */
public final class LeaderboardScore {
    private final long mRawScore;

    LeaderboardScore(long rawScore) {
        mRawScore = rawScore;
    }

    public long getRawScore() {
        return mRawScore;
    }
}
