/*
 * Turns each incoming GCM message into a system notification, dropping one whose text matches the
 * last one shown. onMessageReceived passes the text and data bundle to sendNotification. That
 * method compares the text with the static PushNotification.strCheckMessage and stores the new
 * text before showNotification builds the notification. When the bundle has a non-empty terming
 * value, the title gets the daily suffix. The term fields always travel in the intent that opens
 * SplashActivity.
 */
package com.sollemex.engconver2.pushnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.sollemex.engconver2.Consts;
import com.sollemex.engconver2.R;
import com.sollemex.engconver2.SplashActivity;

public class GcmService extends GcmListenerService {

	private static final String TAG = "GcmListenerService";
	
	@Override
	public void onMessageReceived(String from, Bundle data) {
		
		String message = data.getString("message");
		if (from.startsWith("/topics/")) {
		}
		
		sendNotification(message,data);
	}

	private void sendNotification(String message,Bundle data) {
		
		Log.e(TAG, "check strCheckMessage: " + PushNotification.strCheckMessage);
		Log.e(TAG, "check message: " + message);

		String terming = data.getString("terming");
		String termspell = data.getString("termspell");
		String termthai = data.getString("termthai");
		
		// Skip a message identical to the last one shown
		if(PushNotification.strCheckMessage.equals("")){
			PushNotification.strCheckMessage = message;
			Log.e(TAG, "sendNotification: alert 1 "+message);
			showNotification(message,terming,termspell,termthai);
		}else{
			if(PushNotification.strCheckMessage.equals(message)){
				Log.e(TAG, "sendNotification: message is duplicate");
			}else{
				PushNotification.strCheckMessage = message;
				Log.e(TAG, "sendNotification: alert 2 "+message);
				showNotification(message,terming,termspell,termthai);
			}
		}

	}
	
	private void showNotification(String message,String termeng,String termspell,String termthai){
		
		long when = System.currentTimeMillis();
		int icon = R.mipmap.ic_launcher;       
		String strTitle = getString(R.string.app_name);
		
		if(termeng != null && !termeng.equals("")){
			strTitle = strTitle + " : "+getString(R.string.daily);
			// Removes the daily_ string followed by " : " from the body, since the title already
			// names it.
			message = message.replace(getString(R.string.daily_)+" : ", "");
		}
		
		// Counts notifications shown in this process.
		Consts.chkNewBook++;
		Intent intent = new Intent(this, SplashActivity.class); 	
		
		intent.putExtra("termEng", termeng);
		intent.putExtra("termSpell", termspell);
		intent.putExtra("termThai", termthai);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The low 32 bits of the millisecond time serve as both request code and notification id.
		// Messages arriving at different times therefore get separate pending intents and
		// notifications instead of replacing one another.
		PendingIntent pIntent = PendingIntent.getActivity(this, (int) when, intent, 0);
		Bitmap iconBitmap = BitmapFactory.decodeResource(this.getResources(), icon);

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(this);
		Notification noti = mBuilder
				.setContentTitle(strTitle)
				.setSmallIcon(R.drawable.ic_stat_name)
				.setContentText(message)
				.setContentIntent(pIntent)
				.setColor(0xFF0B295C)
				.setLargeIcon(iconBitmap)
				.build();
		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// hide the notification after its selected
		noti.flags |= Notification.FLAG_AUTO_CANCEL;
		// Sound and vibration defaults are added on top of what the builder set.
		noti.defaults |= Notification.DEFAULT_SOUND;
		noti.defaults |= Notification.DEFAULT_VIBRATE;
		notificationManager.notify((int) when, noti);
	}
}
