/*
 * Runs on the IntentService worker thread. It asks InstanceID for a token for the
 * gcm_defaultSenderId sender, records the outcome in PushPreferences, and passes it to
 * PushNotification.mPushListener when one is set. On success the listener gets true and the token;
 * on any exception it gets false and the exception's message. REGISTRATION_COMPLETE is broadcast
 * in both cases, so receivers learn which outcome it was from the saved preferences.
 */
package com.sollemex.engconver2.pushnotification;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.sollemex.engconver2.R;

/**
 * Gets the GCM token for the sender id, stores it, tells PushNotification's listener, and sends
 * the REGISTRATION_COMPLETE local broadcast.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PushPreferences appPrefs = new PushPreferences(this);
        try {
            // getToken blocks on the network, which the worker thread allows.
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            appPrefs.saveTokenId(token);
            appPrefs.saveRegisPush(true);
            if (PushNotification.mPushListener != null) {
                PushNotification.mPushListener.onReceiveToken(true, token);
            }
        } catch (Exception e) {
            e.printStackTrace();
            appPrefs.saveRegisPush(false);
            if (PushNotification.mPushListener != null) {
                PushNotification.mPushListener.onReceiveToken(false, e.getMessage());
            }
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(QuickstartPreferences.REGISTRATION_COMPLETE));
    }
}
