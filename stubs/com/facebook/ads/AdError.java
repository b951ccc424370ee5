package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK (not rebuilt here): it shows no ad and sends nothing. */
public class AdError {

    public static final AdError NO_FILL = new AdError(1001, "No fill");

    public AdError(int errorCode, String errorMessage) {
    }
}
