/*
 * Starts push registration from an activity. It picks a device id, registers a local receiver for
 * the registration-complete broadcast, and starts RegistrationIntentService once Google Play
 * services is available. regisPush casts its context to Activity, which the error dialog and the
 * advertising id lookup later use. Below Android M the id comes from getIMEI, and the advertising
 * id is used when that is empty. From M onward the advertising id is used on a new thread. Device
 * id, project name, last message and listener are static, so the services and every instance share
 * them.
 */
package com.sollemex.engconver2.pushnotification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.UUID;

public class PushNotification {

	private static final String TAG = "MainActivity";	
	/**
	 * Request code passed to the Play services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	
	public static String strProjectName = "";	
	PushPreferences appPrefs;	
	Context mContext;
	Activity mActivity;	
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	 private boolean isReceiverRegistered;
	
	public static String strDeviceID = "";
	public static String strCheckMessage = "";
	
	/**
	 * Static, so setPushListener on any instance replaces it for all. It gets
	 * onReceiveToken(false, ...) when Play services is unavailable and not fixable, or when the
	 * advertising id path throws.
	 */
	public static PushListener mPushListener = null;
	
	public void setPushListener(PushListener mListener) {
		mPushListener = mListener;
	}
	
	public interface PushListener{
		
		public void onReceiveMessage(Bundle data);
		public void onReceiveToken(boolean isResult, String message);
	}
	
	public void regisPush(Context context, String projectName) {
		
		mContext = context;
		mActivity = (Activity) mContext;
		appPrefs = new PushPreferences(mContext);

		// Set to true on the first call; nothing here ever sets it back to false.
		if(!appPrefs.getOpenAppFrist()){
			appPrefs.saveOpenAppFrist(true);
		}
		
		strProjectName = projectName;

		if(!isAndroidM()){
			strDeviceID = getIMEI(mContext);

			if(!strDeviceID.equals("")){
				
				mRegistrationBroadcastReceiver = new BroadcastReceiver() {
					
					@Override
					public void onReceive(Context context, Intent intent) {

						boolean checkNoti = appPrefs.getRegisPush();
						if(checkNoti){
						}else{
						}
					}
				};
				registerReceiver();

				if (checkPlayServices()) {

					Intent intent = new Intent(mContext, RegistrationIntentService.class);
					mContext.startService(intent);				
				}
			}else{
				regisPushWithAdvertisingId();
			}
		}else{
			regisPushWithAdvertisingId();
		}
	}
	
	// Uses the advertising id as device id, fetched off the main thread
	void regisPushWithAdvertisingId(){
		
		try{
			
			// Everything in run executes on the new thread, including checkPlayServices and
			// startService. Any exception there is reported through the listener with its text.
			new Thread(new Runnable() {

		        public void run() {

		            try{
						Log.e("TAG", "TEST 3");
			            AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mActivity);
			            Log.e("TAG", "checkDeviceID Advertising Id : " + adInfo.getId());
			            Log.e("TAG", "checkDeviceID LIMIT ADS TRACKING : " + adInfo.isLimitAdTrackingEnabled());
			            
			            strDeviceID = adInfo.getId();

						mRegistrationBroadcastReceiver = new BroadcastReceiver() {

							@Override
							public void onReceive(Context context, Intent intent) {

								boolean checkNoti = appPrefs.getRegisPush();
								if (checkNoti) {
									Log.e(TAG, "mRegistrationBroadcastReceiver onReceive 1");
								} else {
									Log.e(TAG, "mRegistrationBroadcastReceiver onReceive 2");
								}
							}
						};
						registerReceiver();

						if (checkPlayServices()) {
							Log.e("TAG", "TEST 4");
							Intent intent = new Intent(mContext, RegistrationIntentService.class);
							mContext.startService(intent);
						}
				        
						Log.e("TAG", "TEST 5");
		            }catch(Exception e){
		                e.printStackTrace();			
						if(mPushListener != null){
							mPushListener.onReceiveToken(false, e.toString());
						}
		            }
		        } 
			}).start();
		}catch(Exception e){
			// Covers only creating and starting the thread, not the work inside it.
			e.printStackTrace();
		}
		
	}

	public void stopRegisterProcess() {
		
		// The flag is cleared even when no receiver exists, so a later registerReceiver call
		// registers afresh.
		if (mRegistrationBroadcastReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mRegistrationBroadcastReceiver);
		}
		isReceiverRegistered = false;
	}

	private void registerReceiver(){
		
		// Keeps a repeated regisPush from registering the same receiver twice.
		if(!isReceiverRegistered){
		
			LocalBroadcastManager.getInstance(mContext).registerReceiver(mRegistrationBroadcastReceiver,	new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));
			isReceiverRegistered = true;
		}
	}
	
	private boolean checkPlayServices() {
		
		final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		final int resultCode = apiAvailability.isGooglePlayServicesAvailable(mContext);
		// Returns false whether a dialog was shown or the listener was told; only SUCCESS returns
		// true.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				// This check may run on a worker thread, and a dialog shows only from the main one.
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						apiAvailability.getErrorDialog(mActivity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
					}
				});
			} else {
				Log.i(TAG, "This device is not support GCM.");
				
				if(mPushListener != null){
					mPushListener.onReceiveToken(false, "This device is not support GCM.");
				}
			}
			return false;
		}
		return true;
	}
	
	public static boolean isAndroidM(){
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		    return true;
		}else{
			return false;
		}
	}
	
	public static String getIMEI(Context context) { 
		
		String strDeviceID = "";
	    
	    try { 
	    	
	    	// Builds a name-based UUID from the ANDROID_ID bytes, so the same id always maps to
	    	// the same string. A null ANDROID_ID or any other exception yields "".
	    	strDeviceID = UUID.nameUUIDFromBytes(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).getBytes("utf8")).toString();
	    	
	    } catch (NullPointerException ex) { 
	    	
	      ex.printStackTrace();
	      strDeviceID =  ""; 
	    } catch (Exception e) {
	    	
	    	e.printStackTrace();	    
	    	strDeviceID =  "";
	    }
	    
	    return strDeviceID;
	}	
}
