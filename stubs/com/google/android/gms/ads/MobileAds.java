/*
 * In this stub initialize does nothing and rewarded videos never load, reporting no fill, unlike
 * Google Mobile Ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/** Stand-in for Google Mobile Ads (not rebuilt here): it shows no ad and sends nothing. */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd() {
            private RewardedVideoAdListener listener;

            public void setRewardedVideoAdListener(RewardedVideoAdListener l) { listener = l; }
            public void loadAd(String adUnitId, AdRequest request) {
                if (listener != null) listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
            public boolean isLoaded() { return false; }
            public void show() {}
            public void resume(Context c) {}
            public void pause(Context c) {}
            public void destroy(Context c) {}
        };
    }
}
