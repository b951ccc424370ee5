package com.sollemex.bannersdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Stand-in for the maker's ad SDK (not rebuilt here): it shows no ad and sends nothing; a load answers "ARRAY LIST IS 0". */
public class BannerAds extends LinearLayout {

    public interface BannerAdsListener {
        void onSuccess(String strJson);
        void onFailed(String strErrorMessage);
        void onBannerClick(String packageName);
        void onOtherAds(String nameAds);
    }

    private BannerAdsListener listener;

    public BannerAds(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDebug(boolean debug) {
    }

    public void setBannerAdsListener(BannerAdsListener listener) {
        this.listener = listener;
    }

    public void loadAds(String strPage, String strProfile) {
        if (listener != null) {
            listener.onFailed("ARRAY LIST IS 0");
        }
    }
}
