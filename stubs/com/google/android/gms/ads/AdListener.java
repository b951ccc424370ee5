package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (not rebuilt here): it shows no ad and sends nothing. */
public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdOpened() {}
    public void onAdClosed() {}
    public void onAdLeftApplication() {}
}
