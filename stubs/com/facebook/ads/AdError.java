package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network class com.facebook.ads.AdError: only the no-fill
 * error (code 1001) that every load of the stand-in SDK ends in.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No Fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
