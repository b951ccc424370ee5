/*
 * Starts RegistrationIntentService to register again whenever the instance ID token is refreshed.
 */
package com.sollemex.engconver2.pushnotification;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class InstanceIDService extends InstanceIDListenerService {

	private static final String TAG = "InstanceIDService";

	@Override
	public void onTokenRefresh() {
		
		Intent intent = new Intent(this, RegistrationIntentService.class);
		startService(intent);		
	}
}
