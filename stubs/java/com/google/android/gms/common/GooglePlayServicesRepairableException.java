package com.google.android.gms.common;

import android.content.Intent;

/**
 * Stand-in for Google Play services GooglePlayServicesRepairableException: Play services need a
 * repair by the user; the message carries the status code and the text.
 */
public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(int connectionStatusCode, String msg, Intent intent) {
        // The intent is dropped here; Play services keeps it for getIntent().
        super(msg + " (" + connectionStatusCode + ")");
    }
}
