package com.google.android.gms.ads.reward;

/** Stand-in for Google Mobile Ads (not rebuilt here): it shows no ad and sends nothing. */
public interface RewardItem {
    String getType();
    int getAmount();
}
