package com.sollemex.installsdk;

import android.app.Activity;

/** Stand-in for the maker's install-report SDK (not rebuilt here): it sends nothing. */
public class SolleMexInstallSDK {
    public SolleMexInstallSDK(Activity activity) {}
    public void setUrlInstall(String url) {}
    public void setPacketNameInstall(String packageName) {}
    public void setAppBannerID(String appBannerId) {}
    public void setSendContact(boolean sendContact) {}
    public void setGetAccount(boolean getAccount) {}
    public void startService() {}
}
