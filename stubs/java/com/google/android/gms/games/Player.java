package com.google.android.gms.games;

import android.net.Uri;

/**
 * Stand-in for Google Play Games' Player: the local player as retrieved at a given time. It has
 * no title and no images on this device, and no other player played with it (timestamp -1).
 */
public final class Player {
    private final String mPlayerId;
    private final long mRetrievedTimestamp;

    Player(String playerId, long retrievedTimestamp) {
        mPlayerId = playerId;
        mRetrievedTimestamp = retrievedTimestamp;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public String getDisplayName() {
        // Unlike Play Games, the name is built from the id's last four characters.
        return "Player " + mPlayerId.substring(mPlayerId.length() - 4);
    }

    public String getTitle() {
        return null;
    }

    public Uri getIconImageUri() {
        return null;
    }

    public Uri getHiResImageUri() {
        return null;
    }

    public long getLastPlayedWithTimestamp() {
        return -1;
    }

    public long getRetrievedTimestamp() {
        return mRetrievedTimestamp;
    }
}
