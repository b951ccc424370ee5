package com.sollemex.bannersdk;

import android.content.Context;
import android.widget.ListView;

/** Stand-in for the maker's ad SDK (not rebuilt here): it shows no ad and sends nothing; a load answers "ARRAY LIST IS 0". */
public class NoticeAdsListView extends ListView {

    public interface NoticeAdsListViewListener {
        void onSuccess(String response);
        void onNoticeClick(String messageID);
        void onFailed(String errorMessage);
    }

    private NoticeAdsListViewListener listener;

    public NoticeAdsListView(Context context) {
        super(context);
    }

    public void setNoticeAdsListener(NoticeAdsListViewListener listener) {
        this.listener = listener;
    }

    public void loadAds(String strProfile) {
        if (listener != null) {
            listener.onFailed("ARRAY LIST IS 0");
        }
    }
}
