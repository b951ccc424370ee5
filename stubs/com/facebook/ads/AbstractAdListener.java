package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK (not rebuilt here): it shows no ad and sends nothing. */
public abstract class AbstractAdListener {
    public void onError(Ad ad, AdError adError) {}
    public void onAdLoaded(Ad ad) {}
    public void onAdClicked(Ad ad) {}
    public void onInterstitialDisplayed(Ad ad) {}
    public void onInterstitialDismissed(Ad ad) {}
    public void onLoggingImpression(Ad ad) {}
}
