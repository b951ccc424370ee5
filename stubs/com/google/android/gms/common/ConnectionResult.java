package com.google.android.gms.common;

/** Stand-in for Google Play services, a host program this machine lacks. */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
