package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Locale;
import java.util.Random;

/**
 * Stand-in for Google Play Games' players API: the one local player of this device, whose id
 * ("g" and 18 digits) is made once. While the client is not connected there is no current
 * player (null).
 */
public final class Players {
    private static final String PLAYER_ID = String.format(Locale.US, "g%018d",
            (long) (new Random().nextDouble() * 1e18));

    public String getCurrentPlayerId(GoogleApiClient client) {
        return client.isConnected() ? PLAYER_ID : null;
    }

    public Player getCurrentPlayer(GoogleApiClient client) {
        return client.isConnected() ? new Player(PLAYER_ID, System.currentTimeMillis()) : null;
    }
}
