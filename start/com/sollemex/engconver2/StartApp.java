/*
 * Runs with NATIVE graphics so views draw real pixels into the bitmap. startStandIns has to run
 * before SplashActivity is built, so the download URLs and the advertising id binding are already
 * set when the app first uses them. After the launch the main looper is idled, then the activity's
 * decor view and any showing dialog are drawn into one image. printTexts walks the same views to
 * list every visible, non-empty TextView.
 */
package com.sollemex.engconver2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdBinder;
import com.sollemex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: Robolectric hosts the app as a phone would. It runs the stand-in servers and Play
 * services' advertising id service, launches SplashActivity, saves the first screen it shows as
 * target/first-screen.png and prints that screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Runs the stand-in servers and Play services' advertising id service, and points the app at them. */
    static StandInServer startStandIns(Application app) throws IOException {
        // The key is Base64-decoded before it reaches the server. The paths are relative to the
        // working directory, so the run must start from the project root.
        StandInServer server = new StandInServer(AES256Cipher.Base64_Decode(new AppPreferents(app).getKeyEng2()),
                new File("stubs/archives"), new File("stubs/daily_words.txt"), 10);
        // Overwriting the static Consts.url and Consts.urlDaily sends the app's downloads to this
        // server for the rest of the process.
        Consts.url = server.downloadUrl();
        Consts.urlDaily = server.dailyUrl();
        // The app's bindService for this action now reaches AdvertisingIdBinder, which answers the
        // id and limit calls locally.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new AdvertisingIdBinder());
        return server;
    }

    @Test
    public void start() throws Exception {
        StandInServer server = startStandIns(RuntimeEnvironment.getApplication());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling runs the work the splash posted, so the screen and any dialog are in place before
        // drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = splash.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog has its own window, so its decor view is drawn separately; a dialog that is no
        // longer showing is left out.
        View popup = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;

        // The decor view must already be laid out, since a width or height of zero makes
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        screen.draw(canvas);
        if (popup != null) {
            // Alpha 0x99 black dims the screen behind the popup, then the origin moves to centre
            // it: a 1080x1920 screen with a 900x600 popup draws the popup at (90, 660).
            canvas.drawARGB(0x99, 0, 0, 0);
            canvas.translate((screen.getWidth() - popup.getWidth()) / 2f, (screen.getHeight() - popup.getHeight()) / 2f);
            popup.draw(canvas);
        }
        // The target folder must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen saved as target/first-screen.png; its texts:");
        printTexts(screen);
        if (popup != null) {
            printTexts(popup);
        }
        server.stop();
    }

    /**
     * Depth-first walk. A TextView is printed only when it is shown and has text, and a hidden or
     * empty one prints nothing. Only ViewGroups are searched further.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
