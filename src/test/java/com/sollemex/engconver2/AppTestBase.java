package com.sollemex.engconver2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.sollemex.engconver2.pushnotification.PushNotification;
import com.sollemex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/** Starts the stand-ins as the start does, and runs AsyncTasks where they are started. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    Application app;
    StandInServer server;

    @Before
    public void startStandIns() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StartApp.startStandIns(app);
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void stopStandIns() {
        server.stop();
        Consts.chkNewBook = 0;
        Utils.chkAds = 0;
        Utils.chkClicklg = false;
        PushNotification.strCheckMessage = "";
        PushNotification.mPushListener = null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    /** The splash after the user granted storage, as the system calls back. */
    static void grantStorage(SplashActivity splash) {
        shadowOf(splash.getApplication()).grantPermissions(STORAGE);
        answerStorage(splash, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
    }

    /** The system's answer to the storage request, which ends that request as the system does. */
    static void answerStorage(SplashActivity splash, int... results) {
        ReflectionHelpers.setField(Activity.class, splash, "mHasCurrentPermissionsRequest", false);
        splash.onRequestPermissionsResult(2909, STORAGE, results);
        idle();
    }

    /** A first run in English through the download of chapter 01, up to the main screen. */
    MainActivity firstRunToMain() {
        return firstRunToMain(R.id.layout_en).get();
    }

    /** A first run in the language picked with that view, through the download of chapter 01. */
    ActivityController<MainActivity> firstRunToMain(int language) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(latestDialog(), language);
        grantStorage(splash);
        click(latestDialog(), R.id.btn_load);
        assertEquals(100, splash.progressBarLoad.getProgress());
        idleFor(5);
        return Robolectric.buildActivity(MainActivity.class, nextIntent(splash, MainActivity.class)).setup();
    }

    /** The player knows the sounds that were downloaded, each a second long, and no other path. */
    void registerSounds() {
        registerSounds(new File(app.getFilesDir(), "Sound"));
    }

    private static void registerSounds(File dir) {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                registerSounds(f);
            } else {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
            }
        }
    }

    /** The next activity of that type that the given one started, or null. */
    static Intent nextIntent(Activity from, Class<? extends Activity> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())));
        return intent;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, nextIntent(from, type)).setup().get();
    }
}
