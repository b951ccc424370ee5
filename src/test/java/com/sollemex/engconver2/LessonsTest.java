/*
 * Follows the lesson flow through the app. It runs from SplashActivity through the chapter 01
 * download to MainActivity's chapter list, then covers that download's failures, downloading later
 * chapters from the list, the panel a loaded chapter opens, and playback in PlayChapter,
 * SentencesActivity and VocabulariesActivity. After registerSounds, ShadowMediaPlayer treats each
 * downloaded sound as one second long, so idleFor(1) moves playback on by exactly one sound. The
 * isDiaReading flag on each row's info object marks the highlight, and reading checks that exactly
 * one row, or none, carries it.
 */
package com.sollemex.engconver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollemex.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LessonsTest extends AppTestBase {

    /**
     * Stops at the download offer: English picked and storage granted, with the btn_load dialog
     * showing but not tapped.
     */
    private SplashActivity splashAtDownloadOffer() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(latestDialog(), R.id.layout_en);
        grantStorage(splash);
        assertNotNull(latestDialog().findViewById(R.id.btn_load));
        return splash;
    }

    private void serveArchivesFrom(File dir) throws Exception {
        server.stop();
        // Replaces the server with one built over dir and the getKeyEng2 key after Base64
        // decoding, so each test chooses which archive files exist; Consts.url is repointed to it.
        server = new StandInServer(AES256Cipher.Base64_Decode(new AppPreferents(app).getKeyEng2()), dir,
                new File("stubs/daily_words.txt"), 10);
        Consts.url = server.downloadUrl();
    }

    private static String rowText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.mTvChapter)).getText().toString();
    }

    private static List<String> entries(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.mTvDialogue)).getText().toString());
        }
        return texts;
    }

    private ListView openChapterPanel(MainActivity main, int position) {
        ((ListView) main.findViewById(R.id.listView)).performItemClick(null, position, position);
        idle();
        return (ListView) main.findViewById(R.id.listViewDialogue);
    }

    private void assertPlaying(android.media.MediaPlayer player, String sound) {
        assertTrue(player.isPlaying());
        // A player counts as playing a sound only when it is started and its data source is the
        // files dir path Sound/<sound>.mp3.
        assertEquals(DataSource.toDataSource(app.getFilesDir() + "/Sound/" + sound + ".mp3"), shadowOf(player).getDataSource());
    }

    private static void assertReleased(android.media.MediaPlayer player) {
        // END is the state a ShadowMediaPlayer reaches after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /**
     * Taps the row: its English sound, then its Thai one, highlighted until both end; each player
     * is released once the next one starts or the row is tapped again.
     */
    private void assertRowPlaysEnglishThenThai(ListView list, Supplier<android.media.MediaPlayer> player,
                                              ArrayList<DialogueInfo> rows, int row, String sounds) {
        list.performItemClick(null, row, row);
        // Rows count from 0 but sound files from 01, so row 1 plays E02 then T02, and row 3 plays
        // E04 then T04.
        String id = String.format("%02d", row + 1);
        android.media.MediaPlayer english = player.get();
        assertPlaying(english, sounds + "/E" + id);
        assertTrue(reading(rows, row));
        // One second ends the English sound; the next sound, Thai, must then be playing on a new
        // player.
        idleFor(1);
        assertPlaying(player.get(), sounds + "/T" + id);
        assertReleased(english);
        assertTrue(reading(rows, row));
        android.media.MediaPlayer thai = player.get();
        idleFor(1);
        // Once the Thai sound ends, no row stays highlighted.
        assertTrue(reading(rows, -1));
        // Tapping the row again must release the Thai player, which has already finished.
        list.performItemClick(null, row, row);
        assertReleased(thai);
    }

    /**
     * True when only the given row is marked reading; with -1, when no row is.
     */
    private static boolean reading(ArrayList<DialogueInfo> rows, int row) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).isDiaReading() != (i == row)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void firstRunDownloadsChapterOneAndOpensTheChapterList() {
        MainActivity main = firstRunToMain();
        assertTrue(new File(app.getFilesDir(), "Character/tom_a.png").exists());
        // The zip is not left in the files dir after extraction.
        assertFalse(new File(app.getFilesDir(), "Data.zip").exists());
        ListView list = (ListView) main.findViewById(R.id.listView);
        // All 17 chapters are listed, and only the first is marked loaded, since only chapter 01
        // was downloaded.
        assertEquals(17, list.getAdapter().getCount());
        assertEquals("01 Greetings", rowText(list, 0));
        assertEquals("17 Saying Goodbye", rowText(list, 16));
        assertTrue(main.arrayList.get(0).isMainLoad());
        for (int i = 1; i < 17; i++) {
            assertFalse(main.arrayList.get(i).isMainLoad());
        }
    }

    @Test
    public void closingTheDownloadOfferEndsTheApp() {
        SplashActivity splash = splashAtDownloadOffer();
        click(latestDialog(), R.id.btn_close);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unreachableServerShowsErrorWhoseCloseEndsTheApp() {
        SplashActivity splash = splashAtDownloadOffer();
        // The server stops after the offer shows, so the load tap fails and shows the error
        // dialog, identified by its btn_ok.
        server.stop();
        click(latestDialog(), R.id.btn_load);
        assertNotNull(latestDialog().findViewById(R.id.btn_ok));
        click(latestDialog(), R.id.btn_close);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void missingArchiveShowsErrorWhoseRetryStartsOver() throws Exception {
        serveArchivesFrom(Files.createTempDirectory("none").toFile());
        SplashActivity splash = splashAtDownloadOffer();
        click(latestDialog(), R.id.btn_load);
        // With no archive served, ok on the error dialog returns to the download offer instead of
        // ending the app, and no Sound folder was made.
        click(latestDialog(), R.id.btn_ok);
        assertNotNull(latestDialog().findViewById(R.id.btn_load));
        assertFalse(splash.isFinishing());
        assertFalse(new File(app.getFilesDir(), "Sound").exists());
    }

    @Test
    public void archiveReachingOutsideTheFilesDirIsNotExtracted() throws Exception {
        File dir = Files.createTempDirectory("evil").toFile();
        // Builds eng2_01.zip with two ordinary entries and one whose name climbs out of the folder
        // it is extracted into.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "eng2_01.zip")))) {
            for (String name : new String[]{"Character/a_a.png", "Sound/x.mp3", "../outside.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(1);
            }
        }
        serveArchivesFrom(dir);
        SplashActivity splash = splashAtDownloadOffer();
        click(latestDialog(), R.id.btn_load);
        // Neither the ordinary entries nor the climbing one may be on disk afterwards, and the app
        // stays at the offer without starting MainActivity.
        assertFalse(new File(app.getFilesDir(), "Character").exists());
        assertFalse(new File(app.getFilesDir().getParentFile(), "outside.txt").exists());
        assertNotNull(latestDialog().findViewById(R.id.btn_load));
        assertNull(nextIntent(splash, MainActivity.class));
    }

    @Test
    public void chapterDownloadMarksItLoadedAndAFailedOneLeavesItNot() {
        MainActivity main = firstRunToMain();
        ((ListView) main.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        idle();
        assertTrue(((TextView) latestDialog().findViewById(R.id.mTvTitle)).getText().toString().contains("02"));
        click(latestDialog(), R.id.btn_load);
        assertTrue(main.arrayList.get(1).isMainLoad());
        assertTrue(new File(app.getFilesDir(), "Sound/V02/T04.mp3").exists());

        // With the server stopped, chapter 03's download fails; the chapter stays unloaded and
        // none of its files are written.
        server.stop();
        ((ListView) main.findViewById(R.id.listView)).performItemClick(null, 2, 2);
        idle();
        click(latestDialog(), R.id.btn_load);
        assertFalse(main.arrayList.get(2).isMainLoad());
        assertFalse(new File(app.getFilesDir(), "Pic/03.jpg").exists());
    }

    @Test
    public void loadedChapterOpensItsPanelWhichBackAndTheBackKeyClose() {
        MainActivity main = firstRunToMain();
        ListView panel = openChapterPanel(main, 0);
        // Chapter 01 has two dialogues, so its panel lists Dialogue 1 and Dialogue 2, then
        // Sentences and Vocabularies.
        assertEquals(List.of("Dialogue 1", "Dialogue 2", "Sentences", "Vocabularies"), entries(panel));
        click(main.findViewById(R.id.layout_dialogua), R.id.btn_back);
        // Back removes the panel view from layout_dialogua, leaving it with no children.
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.layout_dialogua)).getChildCount());

        openChapterPanel(main, 0);
        // The back key closes the open panel first rather than finishing MainActivity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.layout_dialogua)).getChildCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void dialoguePlaysEachLineInEnglishThenThaiAndPausesStopsAndPlaysFromATappedLine() {
        MainActivity main = firstRunToMain();
        registerSounds();
        openChapterPanel(main, 0).performItemClick(null, 0, 0);
        PlayChapter play = next(main, PlayChapter.class);
        assertEquals(4, ((ListView) play.findViewById(R.id.listView)).getAdapter().getCount());
        for (int id : new int[]{R.id.imgChr_A, R.id.imgChr_B, R.id.imgBg}) {
            assertNotNull(((BitmapDrawable) ((ImageView) play.findViewById(id)).getDrawable()).getBitmap());
        }

        View screen = play.getWindow().getDecorView();
        click(screen, R.id.btnPlay);
        List<android.media.MediaPlayer> players = new ArrayList<>();
        // Four lines, each spoken in English and then Thai, make eight one-second sounds.
        for (int i = 0; i < 8; i++) {
            assertPlaying(play.mediaPlayer, "D01/" + (i % 2 == 0 ? "E" : "T") + "01010" + (i / 2 + 1));
            players.add(play.mediaPlayer);
            assertTrue(reading(play.arrayListDialogue, i / 2));
            // Even lines animate character A and odd lines B, and the other character has no
            // animation.
            assertNotNull((i / 2 % 2 == 0 ? play.imgChr_A : play.imgChr_B).getAnimation());
            assertNull((i / 2 % 2 == 0 ? play.imgChr_B : play.imgChr_A).getAnimation());
            idleFor(1);
        }
        assertTrue(reading(play.arrayListDialogue, -1));
        // After the last sound no line is highlighted, play is enabled again, and all eight
        // players were released.
        assertTrue(play.btnPlay.isEnabled());
        players.forEach(LessonsTest::assertReleased);

        click(screen, R.id.btnPlay);
        android.media.MediaPlayer first = play.mediaPlayer;
        click(screen, R.id.btnPause);
        assertFalse(first.isPlaying());
        click(screen, R.id.btnPlay);
        // Play after pause resumes the same player instead of creating a new one.
        assertTrue(first == play.mediaPlayer && first.isPlaying());
        click(screen, R.id.btnStop);
        // Stop clears the highlight and disables the stop button.
        assertTrue(reading(play.arrayListDialogue, -1));
        assertFalse(play.btnStop.isEnabled());

        ((ListView) play.findViewById(R.id.listView)).performItemClick(null, 2, 2);
        assertPlaying(play.mediaPlayer, "D01/E010103");
        assertTrue(reading(play.arrayListDialogue, 2));
    }

    @Test
    public void sentencesAndVocabulariesPlayARowInEnglishThenThai() {
        MainActivity main = firstRunToMain();
        registerSounds();
        // After the two dialogue rows, panel row 2 opens Sentences and row 3 opens Vocabularies.
        openChapterPanel(main, 0).performItemClick(null, 2, 2);
        SentencesActivity sentences = next(main, SentencesActivity.class);
        assertEquals(3, ((ListView) sentences.findViewById(R.id.listView)).getAdapter().getCount());
        // Sentences of chapter 01 have three rows with sounds under S01; row 1 must play E02 then
        // T02.
        assertRowPlaysEnglishThenThai((ListView) sentences.findViewById(R.id.listView), () -> sentences.mediaPlayer,
                sentences.listdata, 1, "S01");

        ((ListView) main.findViewById(R.id.listViewDialogue)).performItemClick(null, 3, 3);
        VocabulariesActivity words = next(main, VocabulariesActivity.class);
        assertEquals(4, ((ListView) words.findViewById(R.id.listView)).getAdapter().getCount());
        // Vocabularies have four rows with sounds under V01; the last row, 3, must play E04 then
        // T04.
        assertRowPlaysEnglishThenThai((ListView) words.findViewById(R.id.listView), () -> words.mediaPlayer,
                words.listdata, 3, "V01");
    }
}
