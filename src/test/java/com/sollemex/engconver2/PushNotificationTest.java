/*
 * Tests the push path from start to end: registration once the device id arrives, a capped retry
 * after failure, a new registration on token refresh, messages turned into notifications and the
 * new-book badge, and a tapped daily word opening DailyVocabulary through SplashActivity.
 * registrationStarted polls because registration only starts after background work, and it
 * consumes Robolectric's started-service queue, so every check sees only the starts made since the
 * previous one. message builds the Bundle that GcmService receives, with or without the three
 * vocabulary keys.
 */
package com.sollemex.engconver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollemex.engconver2.pushnotification.GcmService;
import com.sollemex.engconver2.pushnotification.InstanceIDService;
import com.sollemex.engconver2.pushnotification.PushNotification;
import com.sollemex.engconver2.pushnotification.PushPreferences;
import com.sollemex.engconver2.pushnotification.RegistrationIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class PushNotificationTest extends AppTestBase {

    /** The next RegistrationIntentService start, waited for since the advertising id comes off the main thread. */
    private Intent registrationStarted() throws InterruptedException {
        // Up to 250 rounds with a 20 ms sleep each, about five seconds. Each round drains every
        // recorded service start and drops those for other services. Null means no
        // RegistrationIntentService start came in that time.
        for (int i = 0; i < 250; i++) {
            idle();
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (started.getComponent() != null
                        && started.getComponent().getClassName().equals(RegistrationIntentService.class.getName())) {
                    return started;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    private Bundle message(String text, String word) {
        Bundle data = new Bundle();
        data.putString("message", text);
        // A null word sets only "message", as the news message below does, and that message gets
        // the plain notification.
        if (word != null) {
            data.putString("terming", word);
            data.putString("termspell", "แอ๊ป-เพิล");
            data.putString("termthai", "แอปเปิล");
        }
        return data;
    }

    @Test
    public void registrationStoresTheTokenAndCompletes() throws Exception {
        firstRunToMain();
        Intent started = registrationStarted();
        // strDeviceID must already hold 36 characters of lowercase hex digits and dashes, the
        // shape of a UUID.
        assertTrue(PushNotification.strDeviceID.matches("[0-9a-f-]{36}"));
        // Robolectric only records service starts, so the recorded intent is run by hand;
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);
        boolean completed = false;
        // Polls MainActivity's log for the receiver line that marks completion, in up to 250
        // rounds of 20 ms. Sleeping before idling gives the background work time to post its
        // result to the main thread.
        for (int i = 0; i < 250 && !completed; i++) {
            Thread.sleep(20);
            idle();
            completed = ShadowLog.getLogsForTag("MainActivity").stream()
                    .anyMatch(log -> log.msg.equals("mRegistrationBroadcastReceiver onReceive 1"));
        }
        assertTrue(completed);
        assertTrue(new PushPreferences(app).getTokenId().endsWith(":GCM"));
        // Once registration has succeeded, no further start may follow.
        assertNull(registrationStarted());
    }

    @Test
    public void failedRegistrationIsTriedOnceMoreAndATokenRefreshRegistersAgain() throws Exception {
        firstRunToMain();
        assertNotNull(registrationStarted());
        // One reported failure starts registration again, and a second failure starts none, so the
        // retry happens once only.
        PushNotification.mPushListener.onReceiveToken(false, "SERVICE_NOT_AVAILABLE");
        assertNotNull(registrationStarted());
        PushNotification.mPushListener.onReceiveToken(false, "SERVICE_NOT_AVAILABLE");
        assertNull(registrationStarted());

        // A token refresh starts registration again even after the retry is used up.
        Robolectric.buildService(InstanceIDService.class).create().get().onTokenRefresh();
        assertNotNull(registrationStarted());
    }

    @Test
    public void messageShowsOneNotificationAndTheNewBadge() {
        // Picks English on first run, and the titles asserted below are the English ones.
        ActivityController<MainActivity> main = firstRunToMain(R.id.layout_en);
        GcmService gcm = Robolectric.buildService(GcmService.class).create().get();
        // The same daily word arrives twice, a second apart, and still leaves one daily
        // notification beside the news one, so two notifications are shown for three messages.
        gcm.onMessageReceived("/topics/daily", message("Word of the day : apple", "apple"));
        idleFor(1);
        gcm.onMessageReceived("/topics/daily", message("Word of the day : apple", "apple"));
        idleFor(1);
        gcm.onMessageReceived("/topics/news", message("New chapters are ready", null));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        // Sorting by post time puts the daily notification first, since every daily post came
        // before the news post.
        shown.sort((a, b) -> Long.compare(a.when, b.when));
        assertEquals("English Conversation 2 : Daily vocabulary", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("apple", shadowOf(shown.get(0)).getContentText());
        assertEquals("English Conversation 2", shadowOf(shown.get(1)).getContentTitle());
        assertEquals("New chapters are ready", shadowOf(shown.get(1)).getContentText());
        // After these messages Consts.chkNewBook holds 2, and MainActivity shows mTvBookNew once
        // it pauses and resumes.
        assertEquals(2, Consts.chkNewBook);

        main.pause().resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.mTvBookNew).getVisibility());
    }

    @Test
    public void tappedNotificationOpensTheWordInTheDailyPopup() {
        firstRunToMain();
        Robolectric.buildService(GcmService.class).create().get()
                .onMessageReceived("/topics/daily", message("Word of the day : apple", "apple"));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // Robolectric keeps the Intent inside the notification's PendingIntent, so the tap is
        // replayed by starting SplashActivity with that Intent.
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tapped).setup().get();
        idleFor(5);
        // A tapped daily word opens DailyVocabulary and also queues MainActivity. The popup hides
        // its list and shows the word, its termspell text in brackets and its termthai text, all
        // taken from the message extras.
        DailyVocabulary daily = next(splash, DailyVocabulary.class);
        assertNotNull(nextIntent(splash, MainActivity.class));
        assertEquals(View.GONE, daily.findViewById(R.id.layoutDaily_list).getVisibility());
        assertEquals("apple", ((TextView) daily.findViewById(R.id.mTvEng)).getText().toString());
        assertEquals("(แอ๊ป-เพิล)", ((TextView) daily.findViewById(R.id.mTvThaiEng)).getText().toString());
        assertEquals("แอปเปิล", ((TextView) daily.findViewById(R.id.mTvThai)).getText().toString());
    }
}
