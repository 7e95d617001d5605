package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services Scope: a scope a GoogleApiClient asks for (Games.SCOPE_GAMES).
 */
public final class Scope {
}
