package com.google.android.gms.games;

/**
 * Stand-in for Google Play Games' activity result codes: the Games screens answer this when the
 * client must sign in again.
 */
public final class GamesActivityResultCodes {
    public static final int RESULT_RECONNECT_REQUIRED = 10001;
}
