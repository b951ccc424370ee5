package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** Stand-in for Google Mobile Ads (not rebuilt here): it shows no ad and sends nothing. */
public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);
    void loadAd(String adUnitId, AdRequest request);
    boolean isLoaded();
    void show();
    void resume(Context context);
    void pause(Context context);
    void destroy(Context context);
}
