package com.sollemex.engconver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstRunPicksLanguageThenLaterRunsSkipIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(latestDialog().findViewById(R.id.layout_th));
        click(latestDialog(), R.id.layout_th);
        assertEquals("th", new AppPreferents(app).getLanguage());
        assertTrue(shadowOf(splash).getLastRequestedPermission().requestedPermissions.length > 0);

        ShadowDialog.reset();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(latestDialog());
        assertEquals(2909, shadowOf(again).getLastRequestedPermission().requestCode);
    }
}
