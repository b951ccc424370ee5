/*
 * Checks MainActivity's leave prompt: a back key press opens an AlertDialog, its neutral button
 * closes the dialog and keeps the activity running, and only its positive button finishes the
 * activity.
 */
package com.sollemex.engconver2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTestBase {

    private static AlertDialog pressBack(MainActivity main) {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Takes the newest AlertDialog Robolectric recorded, so each call returns the dialog its
        // own press just opened.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void backKeyAsksToLeaveAndOnlyYesLeaves() {
        MainActivity main = firstRunToMain();
        AlertDialog ask = pressBack(main);
        ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());

        // A second press is needed because the neutral click already closed the first dialog.
        pressBack(main).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}
