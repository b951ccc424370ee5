package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK (not rebuilt here): it shows no ad and sends nothing. */
public interface Ad {
}
