package com.sollemex.bannersdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for the maker's ad SDK (not rebuilt here): it shows no ad and sends nothing; a load answers "ARRAY LIST IS 0". */
public class NoticeAds extends TextView {

    public interface NoticeAdsListener {
        void onSuccess(String strJson);
        void onFailed(String strErrorMessage);
        void onBannerClick(String strJson);
        void onClose();
    }

    private NoticeAdsListener listener;

    public NoticeAds(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoticeAdsListener(NoticeAdsListener listener) {
        this.listener = listener;
    }

    public void loadAds(String strProfile) {
        if (listener != null) {
            listener.onFailed("ARRAY LIST IS 0");
        }
    }
}
