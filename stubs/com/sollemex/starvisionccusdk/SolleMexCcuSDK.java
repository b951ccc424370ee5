package com.sollemex.starvisionccusdk;

import android.app.Activity;

/** Stand-in for the maker's concurrent-users SDK (not rebuilt here): it sends nothing. */
public class SolleMexCcuSDK {
    public SolleMexCcuSDK(Activity activity) {}
    public void setDebug(boolean debug) {}
    public void setCcuUrl(String url) {}
    public void startService() {}
    public void pauseService() {}
}
