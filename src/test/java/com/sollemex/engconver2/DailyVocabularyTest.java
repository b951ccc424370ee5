/*
 * Drives the DailyVocabulary screen against the server started in AppTestBase. It covers the first
 * page of ten words, later pages loaded by pulling up at the end of the list, a refresh back to
 * page one, the word popup, sharing the popup as an image, and behaviour when the server is gone
 * or rejects a page. AsyncTasks normally run inline. scrollToEnd swaps in a queue as executor, so
 * a page's request can be seen waiting while the footer shows and then run by hand.
 */
package com.sollemex.engconver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DailyVocabularyTest extends AppTestBase {

    /**
     * Tasks given to the AsyncTask executor while it is overridden with queued::add; none runs
     * until a test takes it out and runs it.
     */
    private final List<Runnable> queued = new ArrayList<>();

    private DailyVocabulary openDaily() {
        return Robolectric.buildActivity(DailyVocabulary.class).setup().get();
    }

    private static ListView list(DailyVocabulary daily) {
        return (ListView) daily.findViewById(R.id.listView);
    }

    private static View row(DailyVocabulary daily, int position) {
        // Builds a fresh row view from the adapter rather than reading the list's children, so
        // rows off screen can be checked too.
        return list(daily).getAdapter().getView(position, null, list(daily));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void back(DailyVocabulary daily) {
        // Calls onKeyDown directly, so only the activity's own handling of back is exercised.
        daily.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Scrolls to the last row, pulling up, and lets the page that this asks for arrive. */
    private void scrollToEnd(DailyVocabulary daily) {
        queued.clear();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        // Puts the last row on screen so that RefreshLayout's last-visible check can pass.
        list(daily).setSelection(list(daily).getAdapter().getCount() - 1);
        idle();
        View refresh = daily.findViewById(R.id.swipe_refresh_layout);
        // Down at y 400, move to 200, release at 200: a 200 pixel upward pull, past the touch
        // slop, so one load starts.
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 100, touch[1], 0));
        }
        idle();
        // Exactly one queued task shows that the whole gesture made one request, although scrolls
        // and the release each run the check.
        assertEquals(1, queued.size());
        assertEquals(1, list(daily).getFooterViewsCount());
        // Running the task makes the request, and idling delivers its result, which must remove
        // the footer and queue nothing more.
        queued.remove(0).run();
        idle();
        assertEquals(0, list(daily).getFooterViewsCount());
        assertEquals(0, queued.size());
    }

    @Test
    public void bookButtonOpensPageOneAndClearsTheNewBadge() {
        MainActivity main = firstRunToMain();
        // chkNewBook is set nonzero before the tap so that the final assertion shows opening the
        // book resets it to 0.
        Consts.chkNewBook = 2;
        main.findViewById(R.id.btn_Book).performClick();
        DailyVocabulary daily = next(main, DailyVocabulary.class);
        idle();
        assertEquals(10, list(daily).getAdapter().getCount());
        assertEquals("OK", text(row(daily, 0), R.id.mTvEng));
        assertEquals("25 November 2026", text(row(daily, 0), R.id.mTvDate));
        assertEquals(View.GONE, row(daily, 0).findViewById(R.id.mTvSpell).getVisibility());
        assertEquals("yesterday", text(row(daily, 1), R.id.mTvEng));
        assertEquals(View.VISIBLE, row(daily, 1).findViewById(R.id.mTvSpell).getVisibility());
        assertEquals(0, Consts.chkNewBook);
    }

    @Test
    public void scrollingLoadsTheNextPagesUntilThereAreNoMore() throws Exception {
        DailyVocabulary daily = openDaily();
        idle();
        scrollToEnd(daily);
        // Each pull adds the next page: 10 rows become 20, and row 14 belongs to the second page.
        assertEquals(20, list(daily).getAdapter().getCount());
        assertEquals("kitchen", text(row(daily, 14), R.id.mTvEng));
        scrollToEnd(daily);
        assertEquals(25, list(daily).getAdapter().getCount());
        // The third pull still makes one request, as scrollToEnd checks, but adds no rows, so the
        // count stays 25.
        scrollToEnd(daily);
        assertEquals(25, list(daily).getAdapter().getCount());

        queued.clear();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        // SwipeRefreshLayout keeps its refresh listener in the private mListener field, which is
        // called here directly in place of a pull-down drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(daily.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        idle();
        list(daily).scrollListBy(-list(daily).getHeight());
        queued.remove(0).run();
        idle();
        // The refresh reloads page one, so the 25 rows drop back to the first 10, starting again
        // with OK.
        assertEquals(10, list(daily).getAdapter().getCount());
        assertEquals("OK", text(row(daily, 0), R.id.mTvEng));
    }

    @Test
    public void tappedWordShowsInThePopupUntilCloseOrBack() {
        DailyVocabulary daily = openDaily();
        idle();
        View layoutList = daily.findViewById(R.id.layoutDaily_list);
        // While the popup shows, the list layout is hidden; close and the first back both bring
        // the list back, and only a back with no popup open finishes the activity.
        row(daily, 1).findViewById(R.id.layout_bg).performClick();
        assertEquals(View.GONE, layoutList.getVisibility());
        assertEquals("yesterday", text(daily.findViewById(R.id.popupDaily), R.id.mTvEng));
        assertEquals("เมื่อวาน", text(daily.findViewById(R.id.popupDaily), R.id.mTvThai));
        daily.findViewById(R.id.btn_close).performClick();
        assertEquals(View.VISIBLE, layoutList.getVisibility());

        row(daily, 0).findViewById(R.id.layout_bg).performClick();
        back(daily);
        assertEquals(View.VISIBLE, layoutList.getVisibility());
        assertFalse(daily.isFinishing());
        back(daily);
        assertTrue(daily.isFinishing());
    }

    @Test
    public void shareSavesThePopupAsAnImageAndOpensTheChooser() {
        DailyVocabulary daily = openDaily();
        idle();
        row(daily, 2).findViewById(R.id.btnShare).performClick();
        assertEquals("window", text(daily.findViewById(R.id.popupDaily), R.id.mTvEng));
        // Advancing the main looper one second runs work posted with a delay up to then, before
        // the image file is checked.
        idleFor(1);
        File image = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/engcon_share.jpg");
        assertTrue(image.length() > 0);
        Intent chooser = shadowOf(daily).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The progress bar must be hidden once the chooser has been started.
        assertEquals(View.GONE, daily.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void unreachableServerKeepsTheLastStoredPageAndARejectedNextPageAddsNothing() throws Exception {
        // The first open, with the server up, gets page one; the second, after the server stops,
        // must still show those 10 rows with both loading indicators off.
        openDaily();
        idle();
        server.stop();
        DailyVocabulary offline = openDaily();
        idle();
        assertEquals(10, list(offline).getAdapter().getCount());
        assertEquals("OK", text(row(offline, 0), R.id.mTvEng));
        assertEquals(View.GONE, offline.findViewById(R.id.progressBar).getVisibility());
        assertFalse(((SwipeRefreshLayout) offline.findViewById(R.id.swipe_refresh_layout)).isRefreshing());

        // Port 0 lets the system pick a free port, read back below for the URL.
        HttpServer rejecting = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        rejecting.createContext("/", exchange -> {
            byte[] body = "{\"Status\":\"False\",\"ErrorMsg\":\"No data\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        rejecting.start();
        // Page requests now go to this server, which answers every path with Status False.
        Consts.urlDaily = "http://127.0.0.1:" + rejecting.getAddress().getPort() + "/page_";
        try {
            scrollToEnd(offline);
        } finally {
            rejecting.stop(0);
        }
        // A 200 reply whose JSON says Status False adds no rows, while scrollToEnd still checks
        // that the footer was removed.
        assertEquals(10, list(offline).getAdapter().getCount());
    }
}
