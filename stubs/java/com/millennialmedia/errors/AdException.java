package com.millennialmedia.errors;

/**
 * Stand-in for Millennial Media SDK AdException: an ad error with its code in the message.
 */
public class AdException extends Exception {
    public AdException(int errorCode) {
        super("Ad error " + errorCode);
    }
}
