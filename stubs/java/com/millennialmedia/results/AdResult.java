package com.millennialmedia.results;

/**
 * Stand-in for Millennial Media SDK AdResult: the result of an ad, passed through unchanged.
 */
public class AdResult {
}
