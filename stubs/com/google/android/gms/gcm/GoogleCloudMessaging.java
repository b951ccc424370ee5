package com.google.android.gms.gcm;

/** Stand-in for Google Play services, a host program this machine lacks. */
public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
