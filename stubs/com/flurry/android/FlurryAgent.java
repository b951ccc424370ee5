package com.flurry.android;

import android.content.Context;

/** Stand-in for Flurry analytics (not rebuilt here): it sends nothing. */
public class FlurryAgent {
    public static void init(Context context, String apiKey) {}
    public static void setContinueSessionMillis(long millis) {}
    public static void onStartSession(Context context, String apiKey) {}
    public static void onEndSession(Context context) {}
}
