package com.millennialmedia;

/**
 * Stand-in for Millennial Media SDK's start-up exception (obfuscated name e), thrown by h.a.
 */
public class e extends Exception {
    public e(String message) {
        super(message);
    }
}
