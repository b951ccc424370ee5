/*
 * Tests SettingActivity and its effect on MainActivity. Switching language from Thai to English
 * changes the saved preference, the flag and the texts at once, while MainActivity only restarts
 * in the new language on its next resume. The info and notice rows inflate one panel into
 * layout_Detail, and the panel's close button empties that layout again. Share opens a chooser,
 * rating opens the web store page or, once the Play Store package is installed, a market link
 * aimed at it, and back finishes the screen.
 */
package com.sollemex.engconver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollemex.bannersdk.NoticeAdsListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingActivityTest extends AppTestBase {

    /**
     * The share text ends with this page, and rating opens it while no Play Store package is
     * installed.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.sollemex.engconver2";

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row straight from the adapter, so the label can be read even before the list has
     * laid that row out.
     */
    private static String chapterRow(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.listView);
        return text(list.getAdapter().getView(position, null, list), R.id.mTvChapter);
    }

    /**
     * Robolectric's drawable shadow records which resource the flag image was made from, so the
     * shown language can be compared as a resource id.
     */
    private static int flag(SettingActivity setting) {
        return shadowOf(((ImageView) setting.findViewById(R.id.img_Language)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void languagePickedOnFirstRunThenSwitchedInSettingsRestartsMainInIt() {
        // Thai is picked on first run, so the saved language and the first chapter label both
        // start in Thai.
        ActivityController<MainActivity> controller = firstRunToMain(R.id.layout_th);
        MainActivity main = controller.get();
        assertEquals("th", new AppPreferents(app).getLanguage());
        assertEquals("01 การทักทาย", chapterRow(main, 0));

        main.findViewById(R.id.btn_setting).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        assertEquals(R.drawable.flag_th, flag(setting));
        assertEquals("ตั้งค่า", text(setting.getWindow().getDecorView(), R.id.mTvTitle));
        // One tap switches Thai to English at once: the preference, flag, title and rating label
        // all change while the screen stays open.
        setting.findViewById(R.id.mTvLanguage).performClick();
        assertEquals("en", new AppPreferents(app).getLanguage());
        assertEquals(R.drawable.flag_en, flag(setting));
        assertEquals("Settings", text(setting.getWindow().getDecorView(), R.id.mTvTitle));
        assertEquals("Rate this app", text(setting.getWindow().getDecorView(), R.id.mTvRating));

        // The change reaches MainActivity only on resume. It then finishes, Utils.chkClicklg is
        // false, and the next MainActivity it starts lists the chapters in English.
        controller.pause().resume();
        assertTrue(main.isFinishing());
        assertFalse(Utils.chkClicklg);
        MainActivity restarted = next(main, MainActivity.class);
        assertEquals("01 Greetings", chapterRow(restarted, 0));
    }

    @Test
    public void infoAndNoticePanelsOpenAndClose() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        LinearLayout detail = (LinearLayout) setting.findViewById(R.id.layout_Detail);
        // Info fills layout_Detail with a panel whose mTvDetail_info is visible, and the panel's
        // close button removes every child again.
        setting.findViewById(R.id.mTvInfo).performClick();
        assertEquals("Info", text(detail, R.id.mTvTitle));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mTvDetail_info).getVisibility());
        detail.findViewById(R.id.btn_close).performClick();
        assertEquals(0, detail.getChildCount());

        // Notice reuses the same panel with the info text hidden and a NoticeAdsListView as the
        // first child of layout_frame.
        setting.findViewById(R.id.mTvNotice).performClick();
        assertEquals("Notice", text(detail, R.id.mTvTitle));
        assertEquals(View.GONE, detail.findViewById(R.id.mTvDetail_info).getVisibility());
        assertTrue(((android.widget.FrameLayout) detail.findViewById(R.id.layout_frame)).getChildAt(0) instanceof NoticeAdsListView);
        detail.findViewById(R.id.btn_close).performClick();
        assertEquals(0, detail.getChildCount());
    }

    @Test
    public void shareRatingAndBack() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Share starts a chooser that wraps an intent whose EXTRA_TEXT names the app and ends with
        // the store page.
        setting.findViewById(R.id.mTvShare).performClick();
        Intent chooser = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Learn English conversation with English Conversation 2 " + STORE_PAGE,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        setting.findViewById(R.id.mTvRating).performClick();
        // With no Play Store package installed, rating opens the web store page.
        assertEquals(Uri.parse(STORE_PAGE), shadowOf(setting).getNextStartedActivity().getData());
        // Installing a package named com.android.vending switches rating to a market link aimed at
        // that package.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        setting.findViewById(R.id.mTvRating).performClick();
        Intent market = shadowOf(setting).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.sollemex.engconver2"), market.getData());
        assertEquals("com.android.vending", market.getComponent().getPackageName());

        setting.findViewById(R.id.btn_back).performClick();
        assertTrue(setting.isFinishing());
    }
}
