package com.google.android.gms.common;

/**
 * Stand-in for Google Play services GooglePlayServicesNotAvailableException: Play services are
 * missing; the message carries the error code.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available: " + errorCode);
    }
}
