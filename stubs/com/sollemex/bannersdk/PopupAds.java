package com.sollemex.bannersdk;

import android.app.Activity;

/** Stand-in for the maker's ad SDK (not rebuilt here): it shows no ad and sends nothing; a load answers "ARRAY LIST IS 0". */
public class PopupAds {

    public interface PopupAdsListener {
        void onSuccess(String strJson);
        void onFailed(String strErrorMessage);
        void onClose();
        void onBannerClick(String strJson);
        void onOtherAds(String nameAds);
    }

    private PopupAdsListener listener;

    public PopupAds(Activity activity) {
    }

    public void setPopupAdsListener(PopupAdsListener listener) {
        this.listener = listener;
    }

    public void loadAds(String strPage, String strProfile) {
        if (listener != null) {
            listener.onFailed("ARRAY LIST IS 0");
        }
    }

    public static void show() {
    }
}
