/*
 * Drives the stored-night screens end to end under Robolectric. Each test signs in through AppTest
 * and writes rows straight into the local database, as the device sync or the phone recorder
 * would, and may also give the stub server day files of its own. It then opens MainDataActivity,
 * MainActivity's cards, or the upload and repair services, and checks what they show, draw or
 * send. night and recorderNight build a whole night and then run the same aggregation the sync
 * runs, so the minute and day tables agree with the detail rows.
 */
package com.drasara.fatbird;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.activity.MainActivity;
import com.drasara.fatbird.app.activity.MainDataActivity;
import com.drasara.fatbird.app.activity.NoBindActivity;
import com.drasara.fatbird.app.activity.SettingZHQActivity;
import com.drasara.fatbird.app.fragment.DataFragment;
import com.drasara.fatbird.app.fragment.DataJLYFragment;
import com.drasara.fatbird.app.service.FixService;
import com.drasara.fatbird.app.service.UpLoadService;
import com.drasara.fatbird.app.sync.DataZHQHelper;
import com.drasara.fatbird.app.utils.SharedPreferences_JLY;
import com.drasara.fatbird.app.utils.SharedPreferences_ZHQ;
import com.drasara.fatbird.db.RecSnoreDB;
import com.drasara.fatbird.db.RecSnoreMinuteDB;
import com.drasara.fatbird.db.RecStatisticsDB;
import com.drasara.fatbird.db.SnoreDetailsDB;
import com.drasara.fatbird.db.StatisticsDB;
import com.drasara.fatbird.dialog.Messgedialog;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.entity.Deviceinfor;
import com.drasara.fatbird.entity.RecSnore;
import com.drasara.fatbird.entity.RecSnoreMinute;
import com.drasara.fatbird.entity.RecordSetting;
import com.drasara.fatbird.entity.SnoreDetails;
import com.drasara.fatbird.entity.Statistics;
import com.drasara.fatbird.share.ShareDetailsActivity;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.frame.Utils.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stored nights: the detail screen, the home card, the charts, the uploads and the repair. */
public class DataTest extends AppTest {
    /**
     * Each test assigns it before saving any row, because detail reads its id.
     */
    private AppUser user;

    /** A detail row as the sync saves it for a device record at 23:mm. */
    private void detail(String day, int m, int type, int proid, int level, int gsensor) {
        SnoreDetails d = new SnoreDetails();
        d.setUserid((int) user.getId());
        d.setRecordDate(day);
        // Minutes count from midnight, so 23:00 is 1380 and m = 5 gives 1385 with time 23:05:00;
        // the time string holds only for m below 60.
        d.setMinute(1380 + m);
        d.setDatadate(day + String.format(" 23:%02d:00", m));
        d.setStopLevel(level);
        d.setPosture(1);
        d.setGsensor(gsensor);
        d.setSound(60);
        d.setDeviceType(type);
        d.setProid(proid);
        // Unique per day, type and minute, for example c20260302t2m7; commandsOnServer looks for
        // it between dashes in the server's files.
        d.setCmdstr("c" + day.replace("-", "") + "t" + type + "m" + m);
        new SnoreDetailsDB().saveSnoreDatetail(d);
    }

    /** A night of a device from 23:00, one record a minute, then its minutes and day as the sync builds them. */
    private void night(String day, int type, int minutes, int proid) {
        for (int m = 0; m < minutes; m++) {
            // Stop level 2 on every third minute, so a 60-minute night has 20 such minutes and a
            // 30-minute night 10. The g-sensor reads 0 in the first half and 30 after.
            detail(day, m, type, proid, m % 3 == 0 ? 2 : 0, m < minutes / 2 ? 0 : 30);
        }
        DataZHQHelper sync = new DataZHQHelper(app);
        // The minute rows are built first, and their result is passed in to build the day's
        // statistics.
        sync.saveDay1(day, sync.saveMinuteDate(day));
    }

    private void bindZhq() {
        // With a saved mac and device info with id D1, the screens treat a ZHQ as bound; D1 also
        // heads the uploaded day files.
        SharedPreferences_ZHQ.saveBluetoothDeviceMac(app, "C0:11:22:33:44:55");
        Deviceinfor dev = new Deviceinfor();
        dev.setDevice_id("D1");
        dev.setUp_flag(1);
        SharedPreferences_ZHQ.saveDeviceInfor(app, dev);
    }

    /**
     * Generic, so callers get a typed view without casts.
     */
    private static <T extends View> T find(View root, int id) {
        return root.findViewById(id);
    }

    /** What the view draws at 1000 x 300 px. */
    private static ShadowCanvas drawn(View v) {
        // An exact 1000 x 300 measure and layout gives the charts a size before drawing.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 300);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 300, Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        // The shadow records the draw calls; a chart's drawRect count is what the tests compare,
        // such as 2 per minute.
        return shadowOf(canvas);
    }

    /** Picks a day in the calendar pop-up: clicks the cell the month grid tags with it. */
    private static void pickDay(PopupWindow pop, String day) {
        // The pop-up content is a group of month pages, each with its own day grid.
        ViewGroup months = (ViewGroup) pop.getContentView();
        for (int i = 0; i < months.getChildCount(); i++) {
            GridView grid = months.getChildAt(i).findViewById(R.id.gridView1);
            ListAdapter cells = grid.getAdapter();
            for (int p = 0; p < cells.getCount(); p++) {
                // Cells come from the adapter because the grid may not have laid out children yet;
                // each day's cell carries its date under R.id.alarmText.
                View cell = cells.getView(p, null, grid);
                if (day.equals(cell.getTag(R.id.alarmText))) {
                    grid.performItemClick(cell, p, p);
                    return;
                }
            }
        }
        // Fails if no month shown holds that day.
        throw new AssertionError(day + " not clickable");
    }

    /** Runs the main looper until the pagers have scrolled. */
    private void idle() {
        // One second of looper time lets pager smooth scrolls and delayed posts finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void nightDetailShowsStoredDaysChartsAndRanks() throws Exception {
        user = signedIn();
        bindZhq();
        // Two local nights of 30 and 60 minutes, so the day pager has two pages.
        night("2026-03-02", 2, 30, 0);
        night("2026-03-04", 2, 60, 0);
        // Server nights for this user and for users 99 and 98 give the ranking peers to compare
        // against.
        serverNight(user.getId(), "2026-03-04", 20, 60);
        serverNight(99, "2026-03-04", 5, 30);
        serverNight(98, "2026-03-05", 40, 90);
        MainDataActivity screen = Robolectric.buildActivity(MainDataActivity.class).setup().get();
        ViewPager days = find(screen.getWindow().getDecorView(), R.id.viewpager3);
        assertEquals(2, days.getAdapter().getCount());
        // The newest stored day opens first.
        assertEquals("Mar 04", text(screen.getWindow().getDecorView(), R.id.text_title));

        View night = shownPage(days);
        Statistics st = new StatisticsDB().getStatisticsOfDay("2026-03-04", 2);
        assertEquals(st.getSleep_mark() + "", text(night, R.id.smzl));
        // 60 minutes from 23:00 show as 1 hour, with 20 level-2 minutes.
        assertEquals("1", text(night, R.id.hoursleep));
        assertEquals("20", text(night, R.id.minute));
        assertEquals("23:00", text(night, R.id.stattime));
        assertEquals("23:59", text(night, R.id.endtime));
        // Two rects for each of the 60 minutes.
        assertEquals(2 * 60, drawn(find(night, R.id.linearchart)).getRectPaintHistoryCount());
        assertTrue(drawn(find(night, R.id.sleeplinearchat)).getRectPaintHistoryCount() >= 2);
        // The ranking text comes from the server on another thread, so the test waits until a
        // percentage appears.
        waitFor(() -> text(night, R.id.dhyz).contains("%"));
        assertEquals("Your snoring is heavier than 50% of users", text(night, R.id.dhyz));
        assertEquals("You slept better than 50% of users", text(night, R.id.sdx));

        // Clicking the date strip's cell tagged 2026-03-02 moves the day pager to its page.
        tagged(find(screen.getWindow().getDecorView(), R.id.viewpager2), "2026-03-02").performClick();
        idle();
        assertEquals(0, days.getCurrentItem());
        assertEquals("Mar 02", text(screen.getWindow().getDecorView(), R.id.text_title));
        // The server holds no file for this day, so no rank is shown.
        assertEquals("Your snoring is heavier than - of users", text(shownPage(days), R.id.dhyz));

        // Tapping the title opens the calendar pop-up.
        find(screen.getWindow().getDecorView(), R.id.text_title).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        idle();
        // Picking 2026-03-04 closes the pop-up and returns to page 1.
        pickDay(pop, "2026-03-04");
        idle();
        assertFalse(pop.isShowing());
        assertEquals(1, days.getCurrentItem());

        find(shownPage(days), R.id.textView3).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof Messgedialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The share screen gets the device type 2 and the shown date.
        find(screen.getWindow().getDecorView(), R.id.btn_right2).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareDetailsActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(2, share.getIntExtra("obj", 0));
        assertEquals("2026-03-04", share.getStringExtra("date"));
        find(screen.getWindow().getDecorView(), R.id.btn_right1).performClick();
        assertEquals(SettingZHQActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nightDetailWithoutRecordsShowsEmptyDays() throws Exception {
        user = signedIn();
        bindZhq();
        MainDataActivity screen = Robolectric.buildActivity(MainDataActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        ViewPager days = find(root, R.id.viewpager3);
        // The test expects back to be visible while no day has data, and hidden once one has.
        assertEquals(View.VISIBLE, find(root, R.id.back).getVisibility());
        assertEquals("-", text(shownPage(days), R.id.smzl));
        // An empty day shows the data1null view instead of values.
        assertEquals(View.VISIBLE, find(shownPage(days), R.id.data1null).getVisibility());
        assertEquals("Your snoring is heavier than - of users", text(shownPage(days), R.id.dhyz));

        night("2026-03-04", 2, 60, 0);
        // The open screen reloads its days on this event; idle lets the reload run.
        EventBus.getDefault().post(Constants.EventBus.ZHQ.DATA_COMPLETE);
        idle();
        assertEquals(View.INVISIBLE, find(root, R.id.back).getVisibility());
        assertEquals(new StatisticsDB().getStatisticsOfDay("2026-03-04", 2).getSleep_mark() + "", text(shownPage(days), R.id.smzl));

        // Paging the calendar to February and closing it leaves a day without a record.
        find(root, R.id.text_title).performClick();
        idle();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        ((ViewPager) pop.getContentView()).setCurrentItem(99);
        assertEquals("Feb 2026", text(root, R.id.text_title));
        // Closing the calendar while it is paged to a month picks that month's first day, which
        // has no record.
        find(root, R.id.text_title).performClick();
        idle();
        assertEquals("Feb 01", text(root, R.id.text_title));
        assertEquals(View.VISIBLE, find(root, R.id.layout).getVisibility());

        // The flag is static, so the finally resets it for the tests that follow.
        CurrentApp.isBindGuide = true;
        try {
            View guide = Robolectric.buildActivity(MainDataActivity.class).setup().get().getWindow().getDecorView();
            // In guide mode the screen shows the guide's sample rank even with no data.
            assertEquals("Your snoring is heavier than 75 of users", text(shownPage(find(guide, R.id.viewpager3)), R.id.dhyz));
        } finally {
            CurrentApp.isBindGuide = false;
        }
    }

    /** The card the home page hosts in its inner pager. */
    private View card(MainActivity main, Class<? extends Fragment> kind) {
        // Walks each top fragment's child fragments and returns the view of the first one of that
        // class.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (kind.isInstance(c)) {
                    return c.getView();
                }
            }
        }
        throw new AssertionError("no card " + kind);
    }

    @Test
    public void homeCardShowsLastNightAndFollowsSyncAndBattery() throws Exception {
        user = signedIn();
        bindZhq();
        DataZHQHelper sync = new DataZHQHelper(app);
        // The test expects the fifth byte to be stored as the battery level, shown as 75%.
        sync.savePower(new byte[]{0, 0, 0, 0, 75});
        // Stores the sync time that the card shows as date1.
        sync.saveLastSyncData(app);
        night("2026-03-02", 2, 30, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View card = card(main, DataFragment.class);
        assertEquals("75%", text(card, R.id.power));
        assertEquals(SharedPreferences_ZHQ.getLastSyncDataTime(app), text(card, R.id.date1));
        assertEquals(new StatisticsDB().getStatisticsOfDay("2026-03-02", 2).getSleep_mark() + "", text(card, R.id.score));
        // A 30-minute night has 10 level-2 minutes and ends at 23:29.
        assertEquals("10", text(card, R.id.minute));
        assertEquals("23:00", text(card, R.id.kssj));
        assertEquals("23:29", text(card, R.id.jssj));
        assertEquals(2 * 30, drawn(find(card, R.id.linearchart)).getRectPaintHistoryCount());

        night("2026-03-04", 2, 60, 0);
        EventBus.getDefault().post(Constants.EventBus.ZHQ.DATA_COMPLETE);
        idle();
        // Looked up again because the card may be rebuilt after the reload.
        card = card(main, DataFragment.class);
        assertEquals("20", text(card, R.id.minute));
        assertEquals("23:59", text(card, R.id.jssj));
        sync.savePower(new byte[]{0, 0, 0, 0, 40});
        // This event updates the battery text at once, with no idle needed.
        EventBus.getDefault().post("SnoreCirclebroadcase.power2");
        assertEquals("40%", text(card, R.id.power));

        find(card, R.id.layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainDataActivity.class.getName(), next.getComponent().getClassName());
        // The card opens the detail screen on the newest night.
        assertEquals("Mar 04", text(open(next).getWindow().getDecorView(), R.id.text_title));
    }

    /**
     * Native graphics at a phone's size and density give real layout heights, to show the home
     * pager does not cut the card short.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void homePagerHoldsTheWholeCard() throws Exception {
        user = signedIn();
        bindZhq();
        night("2026-03-02", 2, 30, 0);
        View card = card(Robolectric.buildActivity(MainActivity.class).setup().get(), DataFragment.class);
        View chart = find(card, R.id.linearchart);
        // The chart gets its full declared height and the last text is still laid out.
        assertEquals(chart.getLayoutParams().height, chart.getHeight());
        assertTrue(find(card, R.id.jssj).getHeight() > 0);
    }

    @Test
    public void homeCardWithoutDeviceOpensNoBind() throws Exception {
        user = signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View card = card(main, DataFragment.class);
        // With no bound device, the card has no battery view and tapping it opens NoBindActivity.
        assertNull(card.findViewById(R.id.powervivew));
        find(card, R.id.layout).performClick();
        assertEquals(NoBindActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        bindZhq();
        EventBus.getDefault().post(Constants.EventBus.ZHQ.CONNECTCOMPLETE);
        idle();
        card = card(main, DataFragment.class);
        // Once bound and connected, with no battery or sync saved yet, the card shows 0% and --:--
        // and has no score view.
        assertEquals("0%", text(card, R.id.power));
        assertEquals("--:--", text(card, R.id.date1));
        assertNull(card.findViewById(R.id.score));
    }

    /** A night of the phone recorder as it records one: snore rows, a minute row a minute from 23:00 (the first ones
     * with their audio files), then the day. */
    private void recorderNight(String day, int snores, int minutes, String... audio) throws Exception {
        for (int i = 0; i < snores; i++) {
            RecSnore r = new RecSnore();
            // Snore rows at 23:0i, so the count must stay below 10.
            r.setSnoreDate(day + " 23:0" + i + ":00");
            r.setUserid(user.getId());
            new RecSnoreDB().saveSnoreDetail(r);
        }
        for (int m = 0; m < minutes; m++) {
            RecSnoreMinute r = new RecSnoreMinute();
            r.setRecDate(day);
            // m = 5 gives 23:05:00 and minute 1385.
            r.setDataDate(day + String.format(" %02d:%02d:00", 23 + m / 60, m % 60));
            r.setMinute(1380 + m);
            // Five snores on every fourth minute; the sleep state is 1 in the first half and 2
            // after, which gives the sleep chart two rects.
            r.setSnoreCount(m % 4 == 0 ? 5 : 0);
            r.setSoundAvg(50);
            r.setSleepState(m < minutes / 2 ? 1 : 2);
            r.setUserid(user.getId());
            // The first minutes each get an audio file under the app's audio path, holding "sound
            // of " plus its name, marked with fileFlag 1 until it is sent.
            if (m < audio.length) {
                File file = new File(FileUtils.getAudioPath(app), audio[m]);
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), ("sound of " + audio[m]).getBytes());
                r.setFilePath(audio[m]);
                r.setFileFlag(1);
            }
            new RecSnoreMinuteDB().saveSnoreDetail(r);
        }
        // The day's statistics are built from the rows just stored, then saved.
        new RecStatisticsDB().saveStatistics(new RecStatisticsDB().getStatistics(day));
    }

    private int count(String sql) {
        // Reads one integer from a count query and closes the cursor.
        android.database.Cursor c = CurrentApp.daoSession.getDatabase().rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    private int unsent() {
        // A minute row counts as unsent while its row or its audio file is still pending; zero
        // means a run has finished.
        return count("select count(*) from SnoreDataInfo where Up_flag=0") + count("select count(*) from RecorderSnore where flag=0")
                + count("select count(*) from RecorderSnoreMinute where flag=0 or fileFlag=1");
    }

    /** Every device command stored that the server holds in the user's day files. */
    private int commandsOnServer() {
        // All of the user's day files joined into one string; a command is counted when it appears
        // between dashes, as the file format writes it.
        String all = server.data.snoreFiles.getOrDefault(user.getId(), new HashMap<>()).values().toString();
        int n = 0;
        for (SnoreDetails d : CurrentApp.daoSession.getSnoreDetailsDao().loadAll()) {
            n += all.contains("-" + d.getCmdstr() + "-") ? 1 : 0;
        }
        return n;
    }

    /** Opens the launcher screen signed in; returns the service of that class it starts. */
    private Intent startApp(Class<?> service) throws Exception {
        AppUtil.setChangeFirstGuide(app);
        launch();
        // startedService passes over any other services the launcher starts first.
        return startedService(service);
    }

    private void autoSyncAudio() {
        RecordSetting setting = new RecordSetting();
        // With automatic sync on, the recorder's audio files are uploaded as well.
        setting.setAutoSync(true);
        setting.setStorage(2);
        SharedPreferences_JLY.saveRecordSetting(app, setting);
    }

    @Test
    public void uploadServiceSendsEachUnsentRowOnce() throws Exception {
        // The bound device's nights go up as day files, each once; a run has ended once no row is left unsent.
        user = signedIn();
        bindZhq();
        autoSyncAudio();
        night("2026-03-02", 2, 60, 7);
        // Three snore rows and two minutes, each minute with an audio file.
        recorderNight("2026-03-02", 3, 2, "r1.aac", "r2.aac");
        Intent upload = startApp(UpLoadService.class);
        // The service intent the launcher sends.
        assertEquals("SnoreCircleupload.updatesnoredata", upload.getAction());
        ServiceController<UpLoadService> service = Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        waitFor(() -> unsent() == 0);
        // All 60 device commands reach the server, along with 3 snore rows, 2 minutes and the
        // audio bytes.
        assertEquals(60, commandsOnServer());
        assertEquals(3, server.data.recRows.get(user.getId()).size());
        assertEquals(2, server.data.recMinutes.get(user.getId()).size());
        assertArrayEquals("sound of r2.aac".getBytes(), server.data.recFiles.get(user.getId()).get("r2.aac"));

        // Only log lines after this mark belong to the second run.
        int mark = server.log.size();
        night("2026-03-04", 2, 10, 7);
        recorderNight("2026-03-04", 1, 0);
        service.startCommand(0, 2);
        waitFor(() -> unsent() == 0);
        // 60 earlier commands plus the 10 of the new night.
        assertEquals(70, commandsOnServer());
        assertEquals(4, server.data.recRows.get(user.getId()).size());
        // The log is copied first because server threads may still append to it; no line of the
        // second run names the old day or an audio file, so nothing was sent twice.
        for (String line : new ArrayList<>(server.log).subList(mark, server.log.size())) {
            assertFalse(line, line.contains("2026-03-02") || line.contains(".aac"));
        }
    }

    @Test
    public void failedOrUnknownDeviceUploadsStayUnsent() throws Exception {
        user = signedIn();
        bindZhq();
        night("2026-03-02", 2, 20, 7);
        Intent afterSync = new Intent(app, UpLoadService.class).setAction("SnoreCircleupload.devicesnoredata");
        // With an expired key the server replies recode 0 once, and the rows stay unsent.
        CurrentApp.KEY = "expired";
        ServiceController<UpLoadService> service = Robolectric.buildService(UpLoadService.class, afterSync).create().startCommand(0, 1);
        waitFor(() -> server.log.stream().filter(l -> l.endsWith("{\"recode\":0}")).count() == 1);
        CurrentApp.KEY = user.getLoginKey();
        // With the key restored, a new start sends all 20 commands.
        service.startCommand(0, 2);
        waitFor(() -> unsent() == 0);
        assertEquals(20, commandsOnServer());

        // A mask that is not bound: its rows of the same night stay unsent.
        night("2026-03-06", 2, 5, 7);
        for (int m = 0; m < 3; m++) {
            // Three rows of device type 10 with proid -1 at minutes 10 to 12 of the same night.
            detail("2026-03-06", 10 + m, 10, -1, 6, 0);
        }
        service.startCommand(0, 3);
        // The type-2 rows go up and only the three type-10 rows stay unsent.
        waitFor(() -> count("select count(*) from SnoreDataInfo where Up_flag=0") == 3);
        // The day file starts with the header for device D1 and then the first command of the
        // night.
        assertTrue(server.data.snoreFiles.get(user.getId()).get(user.getId() + "-2026-03-06.txt").startsWith("D1-2-1-c20260306t2m0-"));
        assertEquals(3, count("select count(*) from SnoreDataInfo where Up_flag=0 and Device_type=10"));
    }

    @Test
    public void repairRemovesDuplicateRowsOfTheLastFiveNights() throws Exception {
        user = signedIn();
        // One row on each of March 1 to 6, then a second identical row on March 1 and 2, for 8
        // rows in all.
        for (int d = 1; d <= 6; d++) {
            detail("2026-03-0" + d, 0, 2, 0, 2, 0);
        }
        detail("2026-03-01", 0, 2, 0, 2, 0);
        detail("2026-03-02", 0, 2, 0, 2, 0);
        Intent fix = startApp(FixService.class);
        FixService service = Robolectric.buildService(FixService.class, fix).create().get();
        // The service stops itself when the repair is done.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        // March 2's duplicate is removed, but March 1 is outside the last five nights and keeps
        // both rows, leaving 7.
        assertEquals(1, count("select count(*) from SnoreDataInfo where Record_date='2026-03-02'"));
        assertEquals(2, count("select count(*) from SnoreDataInfo where Record_date='2026-03-01'"));
        assertEquals(7, count("select count(*) from SnoreDataInfo"));
    }

    @Test
    public void recorderChartsDrawTheStoredNight() throws Exception {
        user = signedIn();
        // The test needs this for card to find the recorder's DataJLYFragment on the home page.
        SharedPreferences_JLY.setFirstUsed(app);
        recorderNight("2026-03-02", 0, 60);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View card = card(main, DataJLYFragment.class);
        // One rect for each of the 60 minutes.
        assertEquals(60, drawn(find(card, R.id.linearchart)).getRectPaintHistoryCount());

        find(card, R.id.layout).performClick();
        View night = shownPage(find(open(shadowOf(main).getNextStartedActivity()).getWindow().getDecorView(), R.id.viewpager3));
        assertEquals(60, drawn(find(night, R.id.linearchart)).getRectPaintHistoryCount());
        assertEquals(2, drawn(find(night, R.id.sleeplinearchat)).getRectPaintHistoryCount());

        recorderNight("2026-03-03", 0, 90);
        // This event redraws the card with the 90-minute night at once.
        EventBus.getDefault().post("recordingdatacomplate");
        assertEquals(90, drawn(find(card, R.id.linearchart)).getRectPaintHistoryCount());
    }
}
