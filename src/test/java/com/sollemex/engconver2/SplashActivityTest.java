/*
 * Tests SplashActivity's first run. The language dialog appears only while no language is saved,
 * and picking a language saves it and requests permissions, while later launches skip the dialog
 * and request with code 2909. A storage denial is asked about again while the system would show a
 * rationale, and once it would not, SplashActivity stops asking and finishes.
 */
package com.sollemex.engconver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstRunPicksLanguageThenLaterRunsSkipIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(latestDialog().findViewById(R.id.layout_th));
        click(latestDialog(), R.id.layout_th);
        assertEquals("th", new AppPreferents(app).getLanguage());
        assertTrue(shadowOf(splash).getLastRequestedPermission().requestedPermissions.length > 0);

        // Clearing the recorded dialogs leaves latestDialog null unless the second launch opens
        // one, so the null check shows the language dialog is skipped once a language is saved.
        ShadowDialog.reset();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(latestDialog());
        assertEquals(2909, shadowOf(again).getLastRequestedPermission().requestCode);
    }

    @Test
    public void deniedStorageIsAskedForAgainUntilTheUserSaysNeverAsk() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(latestDialog(), R.id.layout_en);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // With the rationale flag set, a denial counts as a plain refusal: SplashActivity makes a
        // new request and keeps running.
        for (String permission : STORAGE) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        answerStorage(splash, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());
        assertFalse(splash.isFinishing());

        asked = shadowOf(splash).getLastRequestedPermission();
        // Without the rationale flag the denial counts as never ask again: no new request is made
        // and the activity finishes.
        for (String permission : STORAGE) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        answerStorage(splash, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        assertSame(asked, shadowOf(splash).getLastRequestedPermission());
        assertTrue(splash.isFinishing());
    }
}
