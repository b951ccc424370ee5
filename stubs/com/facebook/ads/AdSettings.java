package com.facebook.ads;

import java.util.Collection;

/** Stand-in for the Facebook Audience Network SDK (not rebuilt here): it shows no ad and sends nothing. */
public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {}
    public static void addTestDevices(Collection<String> deviceIdHashes) {}
}
