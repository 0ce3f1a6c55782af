/*
 * Robolectric tests that drive the sleep-music player from its card on the home screen through the
 * music library, playback, session logging and feedback, against the test server. Before each
 * test, every bundled mp3 asset and every server track's download path is registered with the
 * shadow media player under a readable name, so playing() can report the current track by name.
 * fromHome opens the player, and each test then follows the intents the screens start by calling
 * started() and open(). When a screen returns a result, the test hands it back to the player with
 * receiveResult, as the system would. Time-based behaviour such as the volume fade and the
 * 20-minute session is advanced by idling the shadow main looper, not by waiting in real time.
 */
package com.drasara.fatbird;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.drasara.fatbird.Constants.UrlPost;
import com.drasara.fatbird.app.activity.MainActivity;
import com.drasara.fatbird.app.activity.MXPlayActivity1;
import com.drasara.fatbird.app.activity.MxFeedbackActivity;
import com.drasara.fatbird.app.activity.MxMusicListActivity1;
import com.drasara.fatbird.app.fragment.DataMXFragment;
import com.drasara.fatbird.app.fragment.HomeMainFragment;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Music: the sleep-music player, its library and feedback. */
@Config(qualifiers = "w360dp-h1000dp")
public class MusicTest extends AppTest {
    /** The server's library. */
    private static final String[] SERVER_TRACKS = {"Ocean waves", "Night wind", "Soft bells"};
    /** What the speaker knows: each bundled asset and each downloadable track, by the name the test gives it. */
    private final Map<DataSource, String> sources = new HashMap<>();
    /**
     * Folder that downloaded tracks are written to, taken from FileUtils.getMusicPath; it builds
     * the server tracks' data sources and is where tests check for files or create them.
     */
    private String music;

    /**
     * Runs before every test, and its steps come in order: the shadow player hooks are installed
     * before any source is registered, and sign-in and the volume come last. The starting music
     * volume of 15 is the baseline that the fade assertions count down from.
     */
    @Before
    public void speaker() throws Exception {
        // A player started out of order fails as a phone's does.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Assets are played by descriptor; the offset in the package tells them apart.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // The asset root is listed and only names ending in .mp3 are registered, so any other
        // asset is never known to playing().
        for (String n : app.getAssets().list("")) {
            if (n.endsWith(".mp3")) {
                // The descriptor is closed by try-with-resources once its offset and length are
                // read; because of the transform above, the key is "asset@" plus the offset, and
                // that key still matches when the app opens the same asset.
                try (AssetFileDescriptor a = app.getAssets().openFd(n)) {
                    source(n, DataSource.toDataSource(a.getFileDescriptor(), a.getStartOffset(), a.getLength()));
                }
            }
        }
        music = FileUtils.getMusicPath(app);
        // Each server track is keyed by the path it is saved to after download, so playback of a
        // downloaded file resolves to the track's name even though the file did not exist yet.
        for (String n : SERVER_TRACKS) {
            source(n, DataSource.toDataSource(music + "/" + n + ".mp3"));
        }
        signIn();
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
    }

    @Test
    public void libraryDownloadsSwipesAwayAndChoosesTrack() throws Exception {
        MXPlayActivity1 player = fromHome();
        player.findViewById(R.id.btn_right2).performClick();
        Intent toList = started();
        MxMusicListActivity1 list = open(toList);
        ListView rows = list.findViewById(R.id.listview);
        // Nine rows show that the library reply has been merged into the list; row() and
        // download() depend on those rows existing.
        waitFor(() -> rows.getAdapter().getCount() == 9);
        download(row(rows, R.id.text, "Ocean waves"));
        download(row(rows, R.id.text, "Night wind"));
        // The saved mp3 must be byte-for-byte the server's music-300.wav, which shows the download
        // writes the served body unchanged under the track's name.
        assertArrayEquals(Files.readAllBytes(new File(server.files, "music-300.wav").toPath()),
                Files.readAllBytes(new File(music, "Ocean waves.mp3").toPath()));

        View night = row(rows, R.id.text, "Night wind");
        swipeLeft(night);
        // After the swipe the row's second child is shifted left by exactly the width of the
        // delete button, so the button is uncovered; if the swipe were partial, the left edge
        // would not equal minus that width.
        assertEquals(-night.findViewById(R.id.tv_delete).getWidth(), ((ViewGroup) night).getChildAt(1).getLeft());
        night.findViewById(R.id.tv_delete).performClick();
        assertFalse(new File(music, "Night wind.mp3").exists());
        // Deleting removes both the file and the row, so the count drops from 9 to 8.
        assertEquals(8, rows.getAdapter().getCount());

        row(rows, R.id.text, "Ocean waves").findViewById(R.id.imageButton2).performClick();
        assertTrue(list.isFinishing());
        // The list's result code and intent are delivered to the player as the system would; the
        // player only switches track once this result arrives and the looper runs.
        shadowOf(player).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
        assertEquals("Ocean waves", text(player, R.id.title));
        assertEquals("Ocean waves", playing(player));
    }

    @Test
    public void choosingTheTrackOnShowPlaysIt() throws Exception {
        MXPlayActivity1 player = fromHome();
        player.findViewById(R.id.btn_right2).performClick();
        Intent toList = started();
        MxMusicListActivity1 list = open(toList);
        ListView rows = list.findViewById(R.id.listview);
        waitFor(() -> rows.getAdapter().getCount() == 9);
        // Picks a bundled track by its localised title; the player resolves it to the packaged
        // asset relaxing.mp3, not to a download.
        row(rows, R.id.text, app.getString(R.string.relaxing)).findViewById(R.id.imageButton2).performClick();
        shadowOf(player).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
        assertEquals("relaxing.mp3", playing(player));
    }

    @Test
    public void playerFadesLogsSessionAndSendsFeedbackOnLeaving() throws Exception {
        MXPlayActivity1 player = fromHome();
        assertEquals(app.getString(R.string.relaxing), text(player, R.id.title));
        player.findViewById(R.id.play).performClick();
        assertEquals("relaxing.mp3", playing(player));
        idle(Duration.ofMinutes(1));
        // One minute into the session the music volume has dropped from 15 to 13; after the full
        // 20 minutes playback has stopped and the volume is 5.
        assertEquals(13, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        idle(Duration.ofMinutes(19));
        assertNull(playing(player));
        assertEquals(5, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        waitFor(() -> server.music.meditationLog.size() == 1);
        assertEquals("1", server.music.meditationLog.get(0).get("musicId"));
        // The session time is sent in seconds: 20 minutes is 20 × 60 = 1200.
        assertEquals("1200", server.music.meditationLog.get(0).get("time"));

        player.findViewById(R.id.btn_left).performClick();
        // Leaving through the back button opens a dialog, and its feedback choice both finishes
        // the player and puts the volume back to the 15 set before the test.
        ShadowDialog.getLatestDialog().findViewById(R.id.feedback).performClick();
        assertTrue(player.isFinishing());
        assertEquals(15, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        MxFeedbackActivity feedback = open(started());
        type(feedback, R.id.edittext, "Softer start please");
        feedback.findViewById(R.id.btn_right2).performClick();
        waitFor(feedback::isFinishing);
        assertEquals(app.getString(R.string.fcgxntcdbgyj), ShadowToast.getTextOfLatestToast());
        Map<String, Object> sent = server.music.feedback.get(0);
        assertEquals("Softer start please", sent.get("content"));
        assertEquals("2", sent.get("type"));
    }

    @Test
    public void lateLibraryKeepsTrackPlayingAndReportsAreCapped() throws Exception {
        Map<String, Object> ocean = new LinkedHashMap<>();
        ocean.put("musicId", 101);
        ocean.put("name", "Ocean waves");
        CountDownLatch gate = new CountDownLatch(1);
        // The library reply is held until gate.countDown(), so the user can press next and start a
        // track before the library arrives.
        server.route(UrlPost.URL_MUSICLIBRARY, true, req -> {
            gate.await();
            return StubServer.reply(1, Collections.singletonList(ocean));
        });
        new File(music).mkdirs();
        // An empty file is created at the download path of the server's only track before the
        // player opens, so the local file already exists when the late reply arrives.
        new File(music, "Ocean waves.mp3").createNewFile();
        MXPlayActivity1 player = fromHome();
        player.findViewById(R.id.next).performClick();
        assertEquals("δ Music.mp3", playing(player));
        gate.countDown();
        // Once the pager's count reaches 7000, the late reply has been applied; the checks that
        // follow show it did not restart or replace the track already playing.
        waitFor(() -> ((ViewPager) player.findViewById(R.id.viewpager)).getAdapter().getCount() == 7000);
        assertEquals("δ Music.mp3", playing(player));
        assertEquals(app.getString(R.string.music1), text(player, R.id.title));
        waitFor(() -> server.music.meditationLog.size() == 1);
        // The track reached by next is logged with musicId "2".
        assertEquals("2", server.music.meditationLog.get(0).get("musicId"));

        // The phone slept: its clock went on while the 20-minute timer waited (the app reads the host's clock).
        ReflectionHelpers.setField(player, "startTime", System.currentTimeMillis() - 25 * 60000);
        // The session clock was moved back 25 minutes (1500 seconds), yet the log records 1200, so
        // a session is reported as 20 minutes at most.
        player.findViewById(R.id.play).performClick();
        waitFor(() -> server.music.meditationLog.size() == 2);
        assertEquals("1200", server.music.meditationLog.get(1).get("time"));

        // Leaving the library by its back arrow leaves the player ready to play.
        player.findViewById(R.id.btn_right2).performClick();
        Intent toList = started();
        MxMusicListActivity1 list = open(toList);
        // The back arrow returns a result that still goes through receiveResult; pressing play
        // afterwards resumes the same asset, which shows that leaving this way does not change the
        // track.
        list.findViewById(R.id.btn_left).performClick();
        shadowOf(player).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        player.findViewById(R.id.play).performClick();
        assertEquals("δ Music.mp3", playing(player));
    }

    @Test
    public void feedbackFromPlayerIsRefusedWithoutText() throws Exception {
        fromHome().findViewById(R.id.feedback).performClick();
        MxFeedbackActivity feedback = open(started());
        feedback.findViewById(R.id.btn_right2).performClick();
        // Sending with empty text only shows the tjsb toast; the screen stays open and the server
        // gets nothing until text is typed.
        waitFor(() -> app.getString(R.string.tjsb).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        assertTrue(server.music.feedback.isEmpty());
        type(feedback, R.id.edittext, "Quiet");
        feedback.findViewById(R.id.btn_right2).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("1", server.music.feedback.get(0).get("type"));
    }

    @Test
    public void failedDownloadLeavesRowToRetry() throws Exception {
        // With the server's file removed, the download request fails.
        new File(server.files, "music-300.wav").delete();
        fromHome().findViewById(R.id.btn_right2).performClick();
        ListView rows = open(started()).findViewById(R.id.listview);
        waitFor(() -> rows.getAdapter().getCount() == 9);
        ImageButton get = row(rows, R.id.text, "Ocean waves").findViewById(R.id.imageButton2);
        get.performClick();
        // The spinning animation is cleared when the attempt ends; the icon then goes back to the
        // download drawable so the row can be tried again, and no partial file is left.
        waitFor(() -> get.getAnimation() == null);
        assertEquals(R.drawable.icon_download, shadowOf(get.getDrawable()).getCreatedFromResId());
        assertFalse(new File(music, "Ocean waves.mp3").exists());
    }

    /**
     * Sets up the home activity, idles so its fragments attach, then clicks the layout of each
     * DataMXFragment card inside HomeMainFragment; the activity that click starts is opened and
     * returned.
     */
    private MXPlayActivity1 fromHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof HomeMainFragment) {
                for (Fragment card : f.getChildFragmentManager().getFragments()) {
                    if (card instanceof DataMXFragment) {
                        card.getView().findViewById(R.id.layout).performClick();
                    }
                }
            }
        }
        return open(started());
    }

    /**
     * Sources are keys of the name map, so registering the same data source twice keeps only the
     * later name.
     */
    private void source(String name, DataSource source) {
        sources.put(source, name);
        // Half an hour: longer than a session, as a track's repeat at its end would spin the shadow player.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(30 * 60000, 0));
    }

    /** The track the owner's player is playing, or null. */
    private String playing(Object owner) {
        // Reads the activity's private field named "player" by reflection, so this works only for
        // owners that keep their MediaPlayer in that field.
        ShadowMediaPlayer p = shadowOf((MediaPlayer) ReflectionHelpers.getField(owner, "player"));
        // A player that is prepared, paused or stopped gives null, and so does a started player
        // whose source was never registered.
        return p.getState() == ShadowMediaPlayer.State.STARTED ? sources.get(p.getDataSource()) : null;
    }

    private AudioManager audio() {
        return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** The child of the list whose text view shows the name. */
    private View row(ViewGroup list, int textId, String name) {
        // Idling first lets the list lay out rows for adapter changes still pending; only the
        // children currently attached are searched, and a missing name throws an AssertionError.
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Requires the row to show the download icon first, and returns only once the icon has
     * switched to play4, meaning the download has finished.
     */
    private void download(View row) throws Exception {
        ImageButton button = row.findViewById(R.id.imageButton2);
        assertEquals(R.drawable.icon_download, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        waitFor(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.play4);
    }

    /**
     * Drags from the view's centre 400 pixels to the left in two moves over 30 ms of uptime, then
     * lifts.
     */
    private static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f, x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 40, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 400, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x - 400, y, 0));
    }
}
