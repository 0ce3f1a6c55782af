/*
 * Robolectric tests of the snore recorder: the first-use screen, the alarm screen and its
 * permission and microphone errors, a recorded night, stopping it early or by the alarm, the
 * recorder settings, the day-by-day review, upload, and the repair of an interrupted night. Sound
 * comes from Mic, which queues synthetic 16-bit PCM at 11025 Hz and otherwise plays faint room
 * noise. Movement is sent through the shadow accelerometer, and the service's minute ticks are
 * driven by idling the main looper 60 seconds at a time. startNight builds the alarm screen,
 * recording screen and service controller; stop() or slideOff() ends the night and checks where
 * the app goes. The results are read back from the greenDAO session, RecStatisticsDB, preferences
 * and the test server. endNight stops any service still running after a test.
 */
package com.drasara.fatbird;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.activity.MainActivity;
import com.drasara.fatbird.app.activity.MainJLYActivity;
import com.drasara.fatbird.app.activity.MeFeedbackActivity;
import com.drasara.fatbird.app.activity.RecordAlarmActivity;
import com.drasara.fatbird.app.activity.RecordSleepActivity;
import com.drasara.fatbird.app.activity.RecordStartActivity;
import com.drasara.fatbird.app.activity.SettingRecorderActivity;
import com.drasara.fatbird.app.service.FixService;
import com.drasara.fatbird.app.service.Rec_SoundRecordService;
import com.drasara.fatbird.app.service.UpLoadService;
import com.drasara.fatbird.app.utils.Rec_MediaPaly;
import com.drasara.fatbird.app.utils.SharedPreferences_JLY;
import com.drasara.fatbird.db.RecStatisticsDB;
import com.drasara.fatbird.dialog.WiterPermissionBaseDialog;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.entity.RecSnore;
import com.drasara.fatbird.entity.RecSnoreMinute;
import com.drasara.fatbird.entity.RecStatistics;
import com.drasara.fatbird.entity.RecordSetting;
import com.drasara.fatbird.entity.SleepSetting;
import com.drasara.fatbird.share.SharejlyDetailsActivity;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.fatbird.utils.DateUtil;
import com.drasara.frame.Utils.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone as a sleep and snore recorder: first use, alarm and start, a recorded night, stop, settings, review, upload, repair. */
public class RecorderTest extends AppTest {
    private AppUser user;
    /**
     * The recording screen opened by startNight; slideOff moves its start time and slides it.
     */
    private RecordSleepActivity sleep;
    /**
     * Controller of the running recording service, reset to null once a test has destroyed it or
     * let it die, so endNight does not destroy it twice.
     */
    private ServiceController<Rec_SoundRecordService> night;
    private Sensor accelerometer;
    /**
     * One source for every AudioRecord the app creates, so all recordings in a test read the same
     * queue.
     */
    private final Mic mic = new Mic();

    @Before
    public void setUp() {
        user = signIn();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(mic);
        // Registering a shadow accelerometer lets move() reach the sensor listeners the recorder
        // registers.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
    }

    @After
    public void endNight() {
        // Posting the stop event ends recording before the service is destroyed, so no recording
        // work outlives the test.
        if (night != null) {
            EventBus.getDefault().post("stopsoundrecordingerror");
            night.destroy();
        }
    }

    @Test
    public void firstUseExplainsTheRecorderThenHomeOpensItDirectly() throws Exception {
        MainActivity home = open(new Intent(app, MainActivity.class));
        recorderTab(home).performClick();
        // On first use the recorder tab leads to the explanation screen; its start button opens
        // the review and finishes itself, and after that the tab goes straight to the review.
        RecordStartActivity start = open(started(RecordStartActivity.class));
        start.findViewById(R.id.start).performClick();
        started(MainJLYActivity.class);
        assertTrue(start.isFinishing());
        recorderTab(home).performClick();
        started(MainJLYActivity.class);
        assertFalse(SharedPreferences_JLY.IsFirstUsed(app));
    }

    @Test
    public void theAlarmIsSetAndTheNightStartsShowingTheLiveSoundLevel() throws Exception {
        SharedPreferences_JLY.setFirstUsed(app);
        MainJLYActivity review = open(new Intent(app, MainJLYActivity.class));
        review.findViewById(R.id.sleepbtn).performClick();
        RecordAlarmActivity alarm = open(started(RecordAlarmActivity.class));
        // Picks an hour twelve hours away, so the alarm is always in the future: at 14:xx now,
        // hour is 2 and the expected alarm time is 2 × 60 + 30 = 150 minutes.
        int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 12) % 24;
        alarm.hourPickerView.setSelection(24 * 100 + hour - 2);
        alarm.minutePickerView.setSelection(12 * 100 + 6 - 2);
        shadowOf(Looper.getMainLooper()).idle();
        alarm.findViewById(R.id.loglogin).performClick();
        SleepSetting set = SharedPreferences_JLY.getSleepSetting(app);
        assertTrue(set.isOpen());
        assertEquals(hour * 60 + 30, set.getAlarmTime());
        Intent service = shadowOf(app).getNextStartedService();
        sleep = open(started(RecordSleepActivity.class));
        assertEquals(String.format("%02d:30", hour), text(sleep, R.id.alarmText));
        night = Robolectric.buildService(Rec_SoundRecordService.class, service).create().startCommand(0, 1);
        // The service runs in the foreground with its notification on the "record" channel.
        assertEquals("record", shadowOf(night.get()).getLastForegroundNotification().getChannelId());
        minute();
        // One second of a 220 Hz tone, then 1.5 s of quiet: the level line's peak must be 84 and
        // its last value must be under 40, since quiet ends the input.
        record(tone(1000, 220), quiet(1500));
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> shown = ReflectionHelpers.getField(sleep.findViewById(R.id.voicLine), "volumes");
        assertEquals(84, (int) Collections.max(shown));
        assertTrue(shown.get(shown.size() - 1) < 40);
    }

    @Test
    public void withoutThePermissionTheAppAsksForItFirst() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        RecordAlarmActivity alarm = Robolectric.buildActivity(RecordAlarmActivity.class).setup().get();
        alarm.findViewById(R.id.button1).performClick();
        Intent ask = shadowOf(alarm).getNextStartedActivityForResult().intent;
        assertEquals(WiterPermissionBaseDialog.class.getName(), ask.getComponent().getClassName());
        // Returning OK from the explanation dialog makes the screen request RECORD_AUDIO from the
        // system; no service starts until the grant comes back.
        shadowOf(alarm).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(alarm).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The grant is delivered by hand with request code 1001; only after it are the service and
        // the recording screen started.
        alarm.onRequestPermissionsResult(1001, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Rec_SoundRecordService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        started(RecordSleepActivity.class);
    }

    @Test
    public void aSilentMicrophoneShowsTheErrorInsteadOfRecording() throws Exception {
        // A source that overrides nothing gives the recorder a silent microphone.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
        });
        RecordAlarmActivity alarm = Robolectric.buildActivity(RecordAlarmActivity.class).setup().get();
        alarm.findViewById(R.id.button1).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        // In place of a service, the screen shows a popup; pressing start again later shows that
        // same popup object again.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.right).performClick();
        // The right button opens the app's system details settings; the left one opens feedback
        // and dismisses the popup.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started().getAction());
        alarm.findViewById(R.id.button1).performClick();
        pop.getContentView().findViewById(R.id.left).performClick();
        started(MeFeedbackActivity.class);
        assertFalse(pop.isShowing());
    }

    @Test
    public void aNightGivesMinuteRowsSnoreEventsStagesAndItsSum() throws Exception {
        startNight(R.id.button1);
        // Four quiet minutes with almost no movement (0.01 per sample), then one minute of snoring
        // with strong movement (5 per sample).
        for (int i = 0; i < 4; i++) {
            minute();
            record(quiet(500));
            move(0.01f);
        }
        minute();
        record(snoring());
        move(5f);
        stop();

        // Clearing the session drops greenDAO's cached entities, so loadAll returns the rows as
        // the service stored them.
        CurrentApp.daoSession.clear();
        List<RecSnore> events = CurrentApp.daoSession.getRecSnoreDao().loadAll();
        int[] snores = new int[events.size()];
        for (int i = 0; i < snores.length; i++) {
            snores[i] = events.get(i).getIssnore();
        }
        // Seven sound events from snoring(): the first three snores are not yet counted, the next
        // three are, and the 2 kHz creak is not a snore.
        assertArrayEquals(new int[]{0, 0, 0, 1, 1, 1, 0}, snores);
        assertEquals(2000, events.get(6).getHz(), 10);
        // The first event is the 110 Hz snore, so its frequency is under 200 Hz and its level over
        // 80.
        assertTrue(events.get(0).getHz() < 200 && events.get(0).getSound() > 80);
        List<RecSnoreMinute> minutes = CurrentApp.daoSession.getRecSnoreMinuteDao().loadAll();
        int[] stages = new int[minutes.size()];
        for (int i = 0; i < stages.length; i++) {
            RecSnoreMinute m = minutes.get(i);
            stages[i] = m.getSleepState();
            assertEquals(i < 4 ? 0 : 3, m.getSnoreCount());
            assertEquals(i < 4 ? 0 : 7, m.getTriggerCount());
            assertTrue(m.getEnvelope().length() > 0 && m.getSoundAvg() > 0);
        }
        // The four still minutes get stage 1 for the first two and 3 for the next two; the snoring
        // minute gets 3.
        assertArrayEquals(new int[]{1, 1, 3, 3, 3}, stages);
        byte[] file = Files.readAllBytes(new File(FileUtils.getAudioPath(app), minutes.get(4).getFilePath()).toPath());
        // The minute's clip starts with 0xFFF1, the header of an ADTS AAC frame.
        assertEquals(0xFFF1, (file[0] & 0xff) << 8 | file[1] & 0xff);
        RecStatistics sum = new RecStatisticsDB().getStatistics1(minutes.get(0).getRecDate());
        assertEquals(5, sum.getSleep_time());
        assertEquals(3, sum.getSnore_count());
        // The sum covers five minutes and three snores, with one minute of snoring.
        assertEquals(1, sum.getSnore_time());
    }

    @Test
    public void theAlarmRingsAndEndsTheNightAndSlidingOffSilencesIt() throws Exception {
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // The default alarm sound is given ten minutes of length so it is still playing when
        // checked; the ring volume is set before the night starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(600000, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        startNight(R.id.loglogin);
        minute();
        record(quiet(500));
        // The alarm minute is read from the real clock; waiting until second 57 or earlier keeps
        // that minute unchanged until the service's next tick compares it.
        waitFor(() -> Calendar.getInstance().get(Calendar.SECOND) < 58);
        SleepSetting alarm = SharedPreferences_JLY.getSleepSetting(app);
        alarm.setAlarmTime(DateUtil.getCurrentMinutes());
        SharedPreferences_JLY.saveSleepSetting(app, alarm);
        minute();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Vibrates in the pattern 1 s, 2 s, 1 s, 3 s while the ringtone plays, and the service
        // stops itself because the alarm has ended the night.
        assertArrayEquals(new long[]{1000, 2000, 1000, 3000}, shadowOf(vibrator).getPattern());
        Ringtone ringtone = ReflectionHelpers.getField(night.get(), "ringtone");
        assertTrue(ringtone.isPlaying());
        assertTrue(shadowOf(night.get()).isStoppedBySelf());
        night.destroy();
        night = null;
        String day = CurrentApp.daoSession.getRecSnoreMinuteDao().loadAll().get(0).getRecDate();
        assertEquals(1, new RecStatisticsDB().getStatistics1(day).getSleep_time());
        waitFor(() -> server.rec.nights.containsKey(user.getId()));
        // The one recorded minute is summed locally and sent to the server as sleepMinute "1" for
        // that day.
        assertEquals("1", server.rec.nights.get(user.getId()).get(day).get("sleepMinute"));

        // Sliding off the ringing screen opens the review and stops both vibration and ringtone.
        slideOff();
        started(MainJLYActivity.class);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(ringtone.isPlaying());
    }

    @Test
    public void stoppingWithinAMinuteDiscardsTheNight() throws Exception {
        startNight(R.id.button1);
        minute();
        record(snore(800), quiet(1500));
        // No clock shift here: the night is under a minute old, so the slide asks for confirmation
        // instead of saving.
        slide(sleep.findViewById(R.id.slidelayout1));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right1).performClick();
        // Confirming discards the night and opens the review with the int extra "obj" set to 1.
        assertEquals(1, started(MainJLYActivity.class).getIntExtra("obj", 0));
        assertTrue(shadowOf(night.get()).isStoppedBySelf());
        night.destroy();
        night = null;
        // Two more minutes pass after the service is gone, to show nothing is written late: no
        // minute rows, no statistics, no .aac files, and an empty sleep-time preference.
        minute();
        minute();
        assertTrue(CurrentApp.daoSession.getRecSnoreMinuteDao().loadAll().isEmpty());
        assertTrue(new RecStatisticsDB().getAllRecordDate().isEmpty());
        assertEquals(0, new File(FileUtils.getAudioPath(app)).list((d, n) -> n.endsWith(".aac")).length);
        assertEquals("", SharedPreferences_JLY.getSleepTime(app));
    }

    @Test
    public void settingsSwitchAutoUploadAndClearTheRecordings() throws Exception {
        SharedPreferences_JLY.setFirstUsed(app);
        File audio = new File(FileUtils.getAudioPath(app), "1-20260101000000.aac");
        audio.getParentFile().mkdirs();
        // 3 × 1024 × 1024 bytes shows as "3M", and "0M" after clearing.
        Files.write(audio.toPath(), new byte[3 * 1024 * 1024]);
        MainJLYActivity review = open(new Intent(app, MainJLYActivity.class));
        review.findViewById(R.id.btn_right1).performClick();
        SettingRecorderActivity settings = open(started(SettingRecorderActivity.class));
        TextView size = settings.findViewById(R.id.size);
        assertEquals("3M", size.getText().toString());
        CheckBox upload = settings.findViewById(R.id.checkBoxsjyc);
        assertFalse(upload.isChecked());
        // Ticking the box saves auto-sync on at once, with no further confirm.
        upload.performClick();
        assertTrue(SharedPreferences_JLY.getRecordSetting(app).isAutoSync());
        settings.findViewById(R.id.clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertFalse(audio.exists());
        assertEquals("0M", size.getText().toString());
        assertEquals(app.getString(R.string.qcwb), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reviewShowsTheNightsDayByDayWithRankClipAndShare() throws Exception {
        SharedPreferences_JLY.setFirstUsed(app);
        seed("2026-03-03", 70, 5);
        seed("2026-03-04", 90, 12);
        // Only the earlier day's computed sum is stored here.
        new RecStatisticsDB().saveStatistics(new RecStatisticsDB().getStatistics("2026-03-03"));
        Map<String, Map<String, String>> others = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            Map<String, String> n = new HashMap<>();
            n.put("recordDate", "2026-02-2" + i);
            n.put("si", "" + (i + 1) * 500);
            n.put("sleepScore", "" + i * 30);
            others.put(n.get("recordDate"), n);
        }
        // Four nights of another user give the server figures to compare with, for the two
        // percentages.
        server.rec.nights.put(999L, others);
        // Every source gets a one-minute length, so the clip can start playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainJLYActivity review = open(new Intent(app, MainJLYActivity.class));
        View page = shownPage(review.findViewById(R.id.viewpager3));
        assertEquals("30", text(page, R.id.minutesleep));
        // Each of the 12 snoring rows counts 2, so 12 × 2 = 24 snores.
        assertEquals("24", text(page, R.id.dhcs));
        TextView heavier = page.findViewById(R.id.jibietext);
        TextView better = page.findViewById(R.id.dhyz);
        waitFor(() -> heavier.getText().toString().contains("%"));
        assertEquals(String.format(app.getString(R.string.nbdyhdhyz), "50%"), heavier.getText().toString());
        assertEquals(String.format(app.getString(R.string.nbdyhsdx), "25%"), better.getText().toString());
        page.findViewById(R.id.btnplay).performClick();
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(Rec_MediaPaly.getIntance(), "player")).isPlaying());
        // The first seeded row is at minute 1320, that is 22:00, and the play time shows that
        // row's clock time.
        assertEquals("22:00:00", text(page, R.id.playtime));

        // The date view tagged with the earlier day switches the pager to that night; sharing then
        // passes that day as the "date" extra.
        tagged(review.getWindow().getDecorView(), "2026-03-03").performClick();
        assertEquals("10", ((TextView) shownPage(review.findViewById(R.id.viewpager3)).findViewById(R.id.minutesleep)).getText().toString());
        review.findViewById(R.id.btn_right2).performClick();
        assertEquals("2026-03-03", started(SharejlyDetailsActivity.class).getStringExtra("date"));
    }

    @Test
    public void theNightAndItsLoudestClipReachTheServer() throws Exception {
        // Wi-Fi is reported connected and auto-sync is on, so ending the night starts the upload
        // service.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RecordSetting set = SharedPreferences_JLY.getRecordSetting(app);
        set.setAutoSync(true);
        SharedPreferences_JLY.saveRecordSetting(app, set);
        server.rec.mediaStrategy = 1;
        startNight(R.id.button1);
        minute();
        record(quiet(500));
        minute();
        record(snoring());
        stop();
        Robolectric.buildService(UpLoadService.class, startedService(UpLoadService.class)).create().startCommand(0, 1);
        waitFor(() -> server.data.recFiles.containsKey(user.getId()) && server.data.recRows.containsKey(user.getId())
                && server.data.recMinutes.containsKey(user.getId()));
        // Seven sound events and two minute rows are uploaded, but only one file: that of the
        // second, snoring, minute.
        assertEquals(7, server.data.recRows.get(user.getId()).size());
        assertEquals(2, server.data.recMinutes.get(user.getId()).size());
        CurrentApp.daoSession.clear();
        List<RecSnoreMinute> minutes = CurrentApp.daoSession.getRecSnoreMinuteDao().loadAll();
        assertEquals(Collections.singleton(minutes.get(1).getFilePath()), server.data.recFiles.get(user.getId()).keySet());
        waitFor(() -> {
            CurrentApp.daoSession.clear();
            List<RecSnoreMinute> m = CurrentApp.daoSession.getRecSnoreMinuteDao().loadAll();
            // The upload marks both minute rows with flag 1, and gives file flag 1 to the first
            // minute and 2 to the second, whose clip was sent.
            return m.get(0).getFlag() == 1 && m.get(1).getFlag() == 1 && m.get(0).getFileFlag() == 1 && m.get(1).getFileFlag() == 2;
        });
    }

    @Test
    public void aNightKilledMidwayIsSummedOnTheNextStart() throws Exception {
        startNight(R.id.button1);
        minute();
        record(quiet(500));
        minute();
        record(quiet(500));
        // The process dies: recording ends and the service is never destroyed.
        EventBus.getDefault().post("stopsoundrecordingerror");
        night = null;
        String day = CurrentApp.daoSession.getRecSnoreMinuteDao().loadAll().get(0).getRecDate();
        // The unfinished night's day stays in the sleep-time preference, and no sum exists yet.
        assertEquals(day, SharedPreferences_JLY.getSleepTime(app));
        assertTrue(new RecStatisticsDB().getAllRecordDate().isEmpty());

        AppUtil.setChangeFirstGuide(app);
        launch();
        // Once the launch has run, the repair service sums the two recorded minutes and empties
        // the preference.
        Robolectric.buildService(FixService.class, startedService(FixService.class)).create();
        waitFor(() -> SharedPreferences_JLY.getSleepTime(app).isEmpty());
        assertEquals(2, new RecStatisticsDB().getStatistics1(day).getSleep_time());
    }

    /** Minute rows of a night as the recorder leaves them, from 22:00: the first snoring ones twice each, forty deep minutes. */
    private void seed(String day, int minutes, int snoring) {
        // Minute m counts from 22:00: i = 0 gives 1320 and "22:00:00", and i = 69 gives 1389 and
        // "23:09:00"; the first `snoring` rows have a snore count of 2, and rows from i = 40 on
        // have the last field set to 2 instead of 1.
        for (int i = 0; i < minutes; i++) {
            int m = 1320 + i;
            String at = String.format("%s %02d:%02d:00", day, m / 60, m % 60);
            // The clip name is the user id, a dash, the timestamp's digits, then ".aac".
            CurrentApp.daoSession.getRecSnoreMinuteDao().insert(new RecSnoreMinute(null, day, at, m, i < snoring ? 2 : 0, 0, 60,
                    user.getId() + "-" + at.replaceAll("\\D", "") + ".aac", 1, user.getId(), "0.1,0.3,0.2", 0, 0, i < 40 ? 1 : 2));
        }
    }

    /** The home screen's recorder title (the indicator tags its titles with their index). */
    private static View recorderTab(Activity home) {
        // Finds the view tagged with the integer 2 anywhere in the home window.
        return tagged(home.getWindow().getDecorView(), 2);
    }

    /** Opens the alarm screen, presses start (with the alarm) or skip, and starts the service and screen it asks for. */
    private void startNight(int button) throws Exception {
        // Flags 0 and start id 1 are passed to startCommand as a first start would pass them; the
        // service intent is the one the alarm screen asked for.
        RecordAlarmActivity alarm = Robolectric.buildActivity(RecordAlarmActivity.class).setup().get();
        alarm.findViewById(button).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        sleep = open(started(RecordSleepActivity.class));
        night = Robolectric.buildService(Rec_SoundRecordService.class, service).create().startCommand(0, 1);
    }

    /** Runs the clock to the next whole-minute tick of the service. */
    private void minute() {
        // Sixty seconds of looper time, one tick of the service's per-minute work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    }

    /** Plays the sound into the microphone and waits until the recorder has taken all of it in. */
    private void record(short[]... pcm) throws Exception {
        for (short[] p : pcm) {
            mic.play(p);
        }
        // noise rises only while the queue is empty, so waiting for more than two further silent
        // reads after the call ensures the recorder has read past the last queued sample.
        final int after = mic.noise + 2;
        waitFor(() -> mic.played() && mic.noise > after);
    }

    /** Shakes the phone: ten accelerometer samples that far apart. */
    private void move(float step) {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        for (int i = 0; i < 10; i++) {
            // Alternates z between 0 and step, giving ten samples that jump by step each time.
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0, 0, i % 2 * step}).build());
        }
    }

    /** Slides the recording screen off a minute or more after it opened; the system ends the service that stops itself. */
    private void stop() throws Exception {
        slideOff();
        started(MainJLYActivity.class);
        // The service must have stopped itself; destroying it here is what the system would then
        // do.
        assertTrue(shadowOf(night.get()).isStoppedBySelf());
        night.destroy();
        night = null;
    }

    private void slideOff() {
        // The screen times the night on the real clock, which the test cannot run on.
        ReflectionHelpers.setField(sleep, "sleeptime", System.currentTimeMillis() - 61000);
        slide(sleep.findViewById(R.id.slidelayout1));
    }

    private static void slide(View v) {
        long t = SystemClock.uptimeMillis();
        // Drags from the bottom row of the view to its top at one instant, the gesture the slide
        // layout treats as sliding off.
        float bottom = v.getHeight() - 1;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, bottom, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 0, 0));
    }

    /** Six snores, then a creak: a snore counts once the recorder has heard it often enough. */
    static short[][] snoring() {
        // Fourteen segments: six pairs of 800 ms snore and 1.5 s quiet, then a 600 ms 2 kHz creak
        // and quiet.
        short[][] sound = new short[14][];
        for (int i = 0; i < 12; i += 2) {
            sound[i] = snore(800);
            sound[i + 1] = quiet(1500);
        }
        sound[12] = tone(600, 2000);
        sound[13] = quiet(1500);
        return sound;
    }

    static short[] snore(int ms) {
        // At 11025 samples per second, 800 ms is 8820 samples.
        short[] s = new short[ms * 11025 / 1000];
        for (int i = 0; i < s.length; i++) {
            double v = 0;
            for (int k = 1; k <= 5; k++) {
                // The first five harmonics of 110 Hz with amplitude 1/k; their sum is at most 1 +
                // 1/2 + … + 1/5 ≈ 2.28, so 6000 times that, about 13700, fits in a short.
                v += Math.sin(2 * Math.PI * 110 * k * i / 11025) / k;
            }
            s[i] = (short) (6000 * v);
        }
        return s;
    }

    static short[] tone(int ms, int hz) {
        short[] s = new short[ms * 11025 / 1000];
        for (int i = 0; i < s.length; i++) {
            // An amplitude of 8000 stays well within the short range.
            s[i] = (short) (8000 * Math.sin(2 * Math.PI * hz * i / 11025));
        }
        return s;
    }

    static short[] quiet(int ms) {
        // Seeding with the length makes each length give the same noise every time, so results
        // repeat from run to run.
        Random r = new Random(ms);
        short[] s = new short[ms * 11025 / 1000];
        for (int i = 0; i < s.length; i++) {
            // Noise with a standard deviation of 20, far below the tones.
            s[i] = (short) (r.nextGaussian() * 20);
        }
        return s;
    }

    /** The microphone: plays the PCM it is given, then quiet room noise at about the pace of a real one. */
    static class Mic implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Fixed seed, so the room noise is the same in every run.
         */
        private final Random room = new Random(1);
        /**
         * PCM queued but not yet read, little-endian 16-bit; pos is the next unread byte.
         */
        private byte[] sound = new byte[0];
        private int pos;
        /**
         * Counts reads served with room noise; volatile because the test thread polls it while the
         * recorder thread increments it.
         */
        volatile int noise;

        synchronized void play(short[] pcm) {
            // Keeps only the unread bytes and appends the new samples: with 100 bytes queued and
            // pos at 60, ten new samples give 40 + 20 = 60 bytes, written from index 40.
            byte[] b = Arrays.copyOfRange(sound, pos, sound.length + pcm.length * 2);
            for (int i = 0, at = sound.length - pos; i < pcm.length; i++, at += 2) {
                // Low byte first, then high byte.
                b[at] = (byte) pcm[i];
                b[at + 1] = (byte) (pcm[i] >> 8);
            }
            sound = b;
            pos = 0;
        }

        synchronized boolean played() {
            return pos >= sound.length;
        }

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            synchronized (this) {
                // While sound is queued, up to size bytes are copied and the rest of the buffer is
                // zeroed to silence; the full size is always reported.
                if (pos < sound.length) {
                    int n = Math.min(size, sound.length - pos);
                    System.arraycopy(sound, pos, data, offset, n);
                    Arrays.fill(data, offset + n, offset + size, (byte) 0);
                    pos += n;
                    return size;
                }
            }
            // The 2 ms sleep happens outside the lock, so play() is never held up by a waiting
            // read; an interrupt ends the read with no data.
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                return 0;
            }
            noise++;
            for (int i = 0; i < size / 2; i++) {
                short s = (short) (room.nextGaussian() * 20);
                data[offset + 2 * i] = (byte) s;
                data[offset + 2 * i + 1] = (byte) (s >> 8);
            }
            return size;
        }
    }
}
