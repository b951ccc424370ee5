package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/** Stand-in for Google Play services, a host program this machine lacks: each token is new and random. */
public class InstanceID {

    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        return UUID.randomUUID().toString().replace("-", "") + ":" + scope;
    }
}
