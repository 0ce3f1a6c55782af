/*
 * Drives the app's device screens end to end against StandInDevice radios, with Robolectric's main
 * looper as the clock. Each test builds screens with show, which marks the intent's component as
 * the top task, opens it, and then delivers queued service starts through pump. The single
 * BluetoothService created in host receives every start aimed at it, and every other started
 * service is collected in services for later checks. run advances the looper in 100 ms steps while
 * pumping. until and next poll through run, so devices, dialogs and server calls can progress
 * between checks.
 */
package com.drasara.fatbird;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drasara.device.StandInDevice;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.activity.BindHelpActivity;
import com.drasara.fatbird.app.activity.DebugTestActivity;
import com.drasara.fatbird.app.activity.GoBindActivity;
import com.drasara.fatbird.app.activity.MainActivity;
import com.drasara.fatbird.app.activity.MainDJActivity;
import com.drasara.fatbird.app.activity.MainHSBLActivity;
import com.drasara.fatbird.app.activity.NoFindActivity;
import com.drasara.fatbird.app.activity.SearchDeviceActivity;
import com.drasara.fatbird.app.activity.SelectDeviceActivity;
import com.drasara.fatbird.app.activity.SettingDJActivity_new1;
import com.drasara.fatbird.app.activity.SettingHSBLActivity;
import com.drasara.fatbird.app.activity.SettingZHQActivity;
import com.drasara.fatbird.app.activity.Stopper8AntiSnoreTestActivity;
import com.drasara.fatbird.app.activity.StopperAntiSnoreTestActivity;
import com.drasara.fatbird.app.activity.Wear2Activity;
import com.drasara.fatbird.app.service.UpLoadService;
import com.drasara.fatbird.app.activity.WearActivity;
import com.drasara.fatbird.app.sync.BluetoothService;
import com.drasara.fatbird.app.sync.SeacherHelper;
import com.drasara.fatbird.app.utils.SharedPreferences_DJ;
import com.drasara.fatbird.app.utils.SharedPreferences_HSBL;
import com.drasara.fatbird.app.utils.SharedPreferences_ZHQ;
import com.drasara.fatbird.db.SnoreDetailsDB;
import com.drasara.fatbird.db.SnoreMinuteDB;
import com.drasara.fatbird.db.StatisticsDB;
import com.drasara.fatbird.dialog.NoBindDialog;
import com.drasara.fatbird.dialog.WaitingDialog;
import com.drasara.fatbird.dialog.WiterBindFailDialog;
import com.drasara.fatbird.dialog.WiterSyncDialog;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.entity.Deviceinfor;
import com.drasara.fatbird.entity.SnoreMinute;
import com.drasara.fatbird.entity.Statistics;
import com.drasara.fatbird.share.ShareDetailsActivity;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.fatbird.utils.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The devices part against the device stand-in. The test plays the rest of the system: it hands started services
 * to them, keeps the task list, and decodes resources as Android does (a resource that is no image gives null).
 */
@Config(shadows = DeviceTest.AndroidBitmapFactory.class)
public class DeviceTest extends AppTest {
    /**
     * Shadow installed through the class's Config, so every BitmapFactory.decodeResource call in
     * these tests passes through this method.
     */
    @Implements(BitmapFactory.class)
    public static class AndroidBitmapFactory extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options) {
            // Robolectric's decoder throws NotFoundException for a resource id it cannot decode as
            // an image; catching it and returning null lets screens that load such resources keep
            // running.
            try {
                return ShadowBitmapFactory.decodeResource(res, id, options);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
    }

    /**
     * The one BluetoothService instance for a test, created fresh in host and destroyed in quit;
     * pump routes that service's start intents to it.
     */
    private BluetoothService service;
    /**
     * Start intents for every service other than BluetoothService, kept in start order; tests read
     * the first one or start UpLoadService with it.
     */
    private final List<Intent> services = new ArrayList<>();

    /**
     * The order matters: the radio and the location grant must be in place, and the static
     * connection state reset, before any screen or the service starts. Static fields keep their
     * values from one test to the next in the same JVM.
     */
    @Before
    public void host() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        SeacherHelper.CONNECTState = -1;
        BluetoothService.mConnectionState = 0;
        CurrentApp.deviceList.clear();
        // Begins each test with MainActivity as the top task, until show or top replaces it.
        top(new Intent(app, MainActivity.class));
        service = Robolectric.buildService(BluetoothService.class).create().get();
    }

    /**
     * Destroys the service from host so it does not outlive its test.
     */
    @After
    public void quit() {
        service.onDestroy();
    }

    @Test
    public void choosingTypeScansAndListsAdvertisingDevices() throws Exception {
        // One device advertises before the search starts, and the second starts only once the
        // select screen is open, so the list must also pick up late arrivals.
        new StandInDevice(2, "C0:00:00:00:00:02");
        GoBindActivity go = show(new Intent(app, GoBindActivity.class));
        go.findViewById(R.id.linearLayout2).performClick();
        show(next(SearchDeviceActivity.class));
        SelectDeviceActivity select = show(next(SelectDeviceActivity.class));
        new StandInDevice(11, "C0:00:00:00:00:11");
        // Ten 100 ms steps let the scan report both devices before the list is counted.
        run(1000);
        ListView list = select.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("DRASARA", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText());
    }

    @Test
    public void pickingDeviceBindsItPostsItAndOpensWearScreen() throws Exception {
        AppUser user = signedIn();
        StandInDevice zhq = new StandInDevice(2, "C0:00:00:00:00:02");
        // One night recorded an hour ago; the empty nights check below shows that binding also
        // reads this record off the device.
        zhq.snore(System.currentTimeMillis() - 3600_000, 18, 3);
        SelectDeviceActivity select = search(2);
        pick(select, 0);
        assertEquals(2, next(WearActivity.class).getIntExtra("obj", 0));
        assertEquals("C0:00:00:00:00:02", SharedPreferences_ZHQ.getBindDeviceAddress(app));
        assertEquals("3.1.1.1", SharedPreferences_ZHQ.getDeviceInfor(app).getHwversions());
        assertTrue(zhq.nights.isEmpty());
        // The server receives the device asynchronously, so the test polls until the user's entry
        // for this device id appears.
        until(() -> device(user, zhq) != null);
        assertEquals("2", device(user, zhq).get("deviceType"));
        WearActivity wear = show(new Intent(app, WearActivity.class).putExtra("obj", 2));
        wear.findViewById(R.id.button1).performClick();
        show(next(StopperAntiSnoreTestActivity.class));
        // 3.5 s, rounded by run to 35 steps, gives the test screen time to write its level to the
        // device.
        run(3500);
        assertEquals("w06", zhq.level);
    }

    @Test
    public void boundDeviceSyncsNightWhenAppComesToFront() throws Exception {
        signedIn();
        StandInDevice dj = bound(new StandInDevice(11, "C0:00:00:00:00:11"));
        show(new Intent(app, MainDJActivity.class));
        // Opening the main screen of a bound device starts a sync, which shows this dialog; the
        // sync is done once the dialog finishes.
        WiterSyncDialog sync = show(next(WiterSyncDialog.class));
        assertNotNull(((ViewGroup) sync.findViewById(R.id.layout)).getChildAt(0).findViewById(R.id.imageView));
        until(sync::isFinishing);
        String night = DateUtil.toDateYYYYMMDD(new Date(lastNight()));
        // bound put 20 one-minute records on the device, so 20 detail rows and 20 minute rows are
        // expected. The first minute is in sleep mode 1 and the last is in sleep mode 3.
        assertEquals(20, new SnoreDetailsDB().getSnoreDetails(night, 11).size());
        List<SnoreMinute> minutes = new SnoreMinuteDB().getRecordDateData(night, 11);
        assertEquals(20, minutes.size());
        assertEquals(1f, minutes.get(0).getSleepMode(), 0);
        assertEquals(3f, minutes.get(19).getSleepMode(), 0);
        Statistics day = new StatisticsDB().getStatisticsOfDay(night, 11);
        assertEquals(20, day.getSleep_time());
        assertTrue(day.getSleep_mark() > 0);
        assertEquals(dj.battery, SharedPreferences_DJ.getBindDevicePower(app));
        // The sync's upload request is the first non-Bluetooth service the app started.
        assertEquals("SnoreCircleupload.devicesnoredata", services.get(0).getAction());
        assertTrue(dj.nights.isEmpty());
    }

    @Test
    public void settingsWriteToConnectedDeviceAndReachServerOnLeaving() throws Exception {
        AppUser user = signedIn();
        StandInDevice zhq = bound(new StandInDevice(2, "C0:00:00:00:00:02"));
        SettingZHQActivity settings = show(new Intent(app, SettingZHQActivity.class));
        // Writes are only expected once the screen reports the device connected.
        connected(settings);
        SeekBar intensity = settings.findViewById(R.id.seekBarzhqd);
        // A left key press lowers the seek bar by one step; after 100 ms the device holds level
        // w45 with intensity and sensitivity both 5.
        intensity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        run(100);
        assertEquals("w45", zhq.level);
        assertEquals(5, zhq.intensity);
        assertEquals(5, zhq.sensitivity);
        // Leaving the screen posts the settings to the server and sets the device back to w01.
        settings.findViewById(R.id.btn_left).performClick();
        until(() -> device(user, zhq) != null);
        assertEquals("5", device(user, zhq).get("snoreStrength"));
        assertEquals("w01", zhq.level);
    }

    @Test
    public void stopper8SendsLevelsShowsCountdownOnDropAndReturnsLevel() throws Exception {
        StandInDevice dj = bound(new StandInDevice(11, "C0:00:00:00:00:11"));
        SettingDJActivity_new1 settings = show(new Intent(app, SettingDJActivity_new1.class));
        connected(settings);
        // The button starts the stopper test screen; its intent is kept so the result can be
        // delivered back to settings by hand.
        settings.findViewById(R.id.cjqd).performClick();
        Intent test = next(Stopper8AntiSnoreTestActivity.class);
        Stopper8AntiSnoreTestActivity stopper = show(test);
        stopper.findViewById(R.id.max).performClick();
        run(100);
        assertEquals("w21", dj.level);
        // Dropping the link mid-test must show the reconnect dialog. Its button text starts with
        // the zzlj string and changes to the jxty string once the countdown ends.
        dj.drop();
        run(100);
        TextView button = ShadowDialog.getLatestDialog().findViewById(R.id.button1);
        assertTrue(button.getText().toString().startsWith(app.getString(R.string.zzlj)));
        until(() -> button.getText().equals(app.getString(R.string.jxty)));
        stopper.findViewById(R.id.btn_right2).performClick();
        // Robolectric does not route results between activities by itself, so the stopper's result
        // intent is passed to settings directly.
        shadowOf(settings).receiveResult(test, Activity.RESULT_OK, shadowOf(stopper).getResultIntent());
        run(100);
        // The level chosen in the test screen comes back as intensity 3, both on the device and in
        // the settings label.
        assertEquals(3, dj.intensity);
        assertEquals("3" + app.getString(R.string.dang), text(settings, R.id.level));
        SeekBar intensity = settings.findViewById(R.id.seekBarzhqd);
        // Checks that the seek bar and the device stay in step after the returned level was
        // applied.
        intensity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        run(100);
        assertEquals(intensity.getProgress(), dj.intensity);
    }

    @Test
    public void unbindClearsBindingAndDisconnects() throws Exception {
        StandInDevice dj = bound(new StandInDevice(11, "C0:00:00:00:00:11"));
        SettingDJActivity_new1 settings = show(new Intent(app, SettingDJActivity_new1.class));
        connected(settings);
        settings.findViewById(R.id.bindtext).performClick();
        // btn_left confirms the unbind dialog; the binding flag and both labels change at once,
        // without any looper steps.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertFalse(SharedPreferences_DJ.getIsBindDevice(app));
        assertEquals(app.getString(R.string.dqwbdsb), text(settings, R.id.nameText));
        assertEquals(app.getString(R.string.ljbd), text(settings, R.id.bindtext));
        until(() -> !dj.isConnected());
        // After disconnecting, three more seconds must pass without the app reconnecting to the
        // unbound device.
        run(3000);
        assertFalse(dj.isConnected());
    }

    @Test
    public void debugConsoleShowsFramesSendsHexAndUploadsLog() throws Exception {
        signedIn();
        StandInDevice zhq = bound(new StandInDevice(2, "C0:00:00:00:00:02"));
        SettingZHQActivity settings = show(new Intent(app, SettingZHQActivity.class));
        // Twelve taps on the device id label open the debug screen.
        for (int i = 0; i < 12; i++) {
            settings.findViewById(R.id.device_id).performClick();
        }
        DebugTestActivity debug = show(next(DebugTestActivity.class));
        ListView frames = debug.findViewById(R.id.listview);
        // At least two frames exchanged on connecting must appear before anything is sent.
        until(() -> frames.getAdapter().getCount() >= 2);
        ((TextView) debug.findViewById(R.id.edit)).setText("A0170000");
        debug.findViewById(R.id.button5).performClick();
        // Waits for the sent hex to show in the list, then expects the device's reply A01700014C
        // among the same lines.
        until(() -> lines(frames).contains("A017000"));
        assertTrue(lines(frames).contains("A01700014C"));
        // Closing the console uploads the log; the server keeps exactly one file whose name holds
        // the device id, and it contains the reply frame.
        debug.findViewById(R.id.btn_right2).performClick();
        until(debug::isFinishing);
        File[] kept = server.files.listFiles((dir, name) -> name.contains(zhq.id));
        assertEquals(1, kept.length);
        assertTrue(new String(Files.readAllBytes(kept[0].toPath())).contains("A01700014C"));
    }

    @Test
    public void syncedNightGoesUpOnceAsDayFileAndItsScreenShowsItsRank() throws Exception {
        AppUser user = signedIn();
        StandInDevice hsbl = bound(new StandInDevice(10, "C0:00:00:00:00:10"));
        String night = DateUtil.toDateYYYYMMDD(new Date(lastNight()));
        // Puts a night for a different user id on the server, on the same date, so the rank shown
        // later is measured against another user.
        serverNight(user.getId() + 1, night, 1, 20);
        show(new Intent(app, MainHSBLActivity.class));
        until(() -> hsbl.nights.isEmpty() && !services.isEmpty());
        // The upload service is only queued by pump, so the test starts it itself with the first
        // recorded start intent.
        Robolectric.buildService(UpLoadService.class, services.get(0)).create().startCommand(0, 1);
        // A null upload date for the device means nothing of it is left to upload.
        until(() -> new SnoreDetailsDB().getUploadDate(10) == null);
        String upload = URI.create(Constants.UrlPost.URL_SNORE_MEDIA).getPath();
        // Counts requests to the upload path in the server log; the night must go up once, not
        // once per minute or per sync.
        assertEquals(1, server.log.stream().filter(l -> l.startsWith(upload)).count());
        // The stored day file is keyed userId-date.txt, and its content starts with the device id
        // followed by -10-1-.
        assertTrue(server.data.snoreFiles.get(user.getId()).get(user.getId() + "-" + night + ".txt").startsWith(hsbl.id + "-10-1-"));

        MainHSBLActivity main = show(new Intent(app, MainHSBLActivity.class));
        String rank = app.getString(R.string.nbdyhdhyz, "100%");
        // Searches the whole view tree, since the rank text, filled with 100%, is only matched by
        // its exact string.
        until(() -> find(main.getWindow().getDecorView(), rank) != null);
        assertEquals(night, new StatisticsDB().getSnoreLastDay(10).getRecord_date());
        main.findViewById(R.id.btn_right1).performClick();
        next(SettingHSBLActivity.class);
        main.findViewById(R.id.btn_right2).performClick();
        assertEquals(night, next(ShareDetailsActivity.class).getStringExtra("date"));
    }

    @Test
    public void syncEndingWhileTheNightsScreenIsHiddenClosesItsDialog() throws Exception {
        signedIn();
        ActivityController<MainHSBLActivity> main = Robolectric.buildActivity(MainHSBLActivity.class).setup();
        // The string event starts the sync dialog; the dialog object is read from the activity's
        // private field so it can still be checked after the screen is hidden.
        EventBus.getDefault().post("autosyncdatastart10");
        WaitingDialog dialog = ReflectionHelpers.getField(main.get(), "dialog");
        assertTrue(dialog.isShowing());
        main.pause().stop();
        // The completion event arrives while the activity is stopped; the dialog must still be
        // closed after restart, resume and one second of looper time.
        EventBus.getDefault().post("SnoreCircledata_complete10");
        main.restart().resume();
        run(1000);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bluetoothOffDisconnectsAndOnReconnects() throws Exception {
        StandInDevice zhq = bound(new StandInDevice(2, "C0:00:00:00:00:02"));
        SettingZHQActivity settings = show(new Intent(app, SettingZHQActivity.class));
        connected(settings);
        // The radio is switched off before the device drops, so any reconnect attempt in the next
        // three seconds has no radio to use.
        radio(false);
        zhq.drop();
        run(3000);
        assertEquals(app.getString(R.string.wlj), text(settings, R.id.statetext));
        assertFalse(zhq.isConnected());
        radio(true);
        // Turning the radio back on must bring the screen back to connected without any user
        // action.
        connected(settings);
        assertTrue(zhq.isConnected());
    }

    @Test
    public void searchWaitsForTheLocationGrantAndARefusalCloses() throws Exception {
        // Starts without the location grant, so the search screen has to ask for it and wait.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        new StandInDevice(2, "C0:00:00:00:00:02");
        Intent intent = new Intent(app, SearchDeviceActivity.class).putExtra("obj", 2);
        top(intent);
        // Built directly rather than through show, so no service starts are pumped before the
        // permission flow.
        ActivityController<SearchDeviceActivity> search = Robolectric.buildActivity(SearchDeviceActivity.class, intent).setup();
        // After 600 ms without a grant the screen must still be open and waiting.
        run(600);
        assertFalse(search.get().isFinishing());
        ShadowActivity.PermissionsRequest ask = shadowOf(search.get()).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // A result of 0 is PERMISSION_GRANTED; a pause and resume then lets the screen carry on to
        // the select screen.
        search.get().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{0});
        search.pause().resume();
        next(SelectDeviceActivity.class);
        SearchDeviceActivity cancelled = show(intent);
        // Empty permission and result arrays are what Android delivers when the request is
        // cancelled. The screen then finishes and leaves EventBus.
        cancelled.onRequestPermissionsResult(ask.requestCode, new String[0], new int[0]);
        assertTrue(cancelled.isFinishing());
        assertFalse(EventBus.getDefault().isRegistered(cancelled));
    }

    @Test
    public void nothingFoundOffersRetryAndTheServersBindingHelp() throws Exception {
        show(new Intent(app, SearchDeviceActivity.class).putExtra("obj", 10));
        // No device exists for this search, so after 15 s the search gives up and opens the
        // not-found screen.
        run(15_000);
        NoFindActivity none = show(next(NoFindActivity.class));
        none.findViewById(R.id.button1).performClick();
        assertEquals(10, next(SearchDeviceActivity.class).getIntExtra("obj", 0));
        none.findViewById(R.id.textView5).performClick();
        BindHelpActivity help = show(next(BindHelpActivity.class));
        String url = shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The help page address is the server's help URL followed by the app's language code;
        // fetching it must return the binding help page.
        assertEquals(Constants.UrlPost.URL_BIDNHELPE + AppUtil.getLanguage2(app), url);
        assertTrue(fetch(url).contains("Binding help"));
    }

    @Test
    public void failedConnectionOffersRebindAndOldHardwareGoesToWear2() throws Exception {
        signedIn();
        StandInDevice zhq = new StandInDevice(2, "C0:00:00:00:00:02");
        SelectDeviceActivity select = search(2);
        // The device is switched off after it has been listed, so the scan finds it but connecting
        // fails.
        zhq.switchOff();
        pick(select, 0);
        run(15_000);
        Dialog fail = ShadowDialog.getLatestDialog();
        assertTrue(fail instanceof WiterBindFailDialog && fail.isShowing());
        fail.findViewById(R.id.button1).performClick();
        assertEquals(2, next(SearchDeviceActivity.class).getIntExtra("obj", 0));
        // Choosing to rebind returns to the search for the same type and closes the old select
        // screen.
        assertTrue(select.isFinishing());
        StandInDevice old = new StandInDevice(10, "C0:00:00:00:00:10");
        // With hw 0x1101, String.format with %04X gives 1101 and the dot regex turns that into
        // 1.1.0.1. With that hardware version binding opens Wear2Activity instead of WearActivity.
        old.hw = 0x1101;
        pick(search(10), 0);
        assertEquals(10, next(Wear2Activity.class).getIntExtra("obj", 0));
        assertEquals("1.1.0.1", SharedPreferences_HSBL.getDeviceInfor(app).getHwversions());
    }

    @Test
    public void settingsWithoutBindingAskToBind() throws Exception {
        // Nothing is bound in this test, so moving any setting shows NoBindDialog; its button1
        // leads to the search for type 2.
        SettingZHQActivity settings = show(new Intent(app, SettingZHQActivity.class));
        ((SeekBar) settings.findViewById(R.id.seekBarlmd)).onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof NoBindDialog && ask.isShowing());
        ask.findViewById(R.id.button1).performClick();
        assertEquals(2, next(SearchDeviceActivity.class).getIntExtra("obj", 0));
    }

    // ---- host: services, task list, clock

    /** 23:00 of last night. */
    private static long lastNight() {
        // Only the hour and minute are set, so seconds and milliseconds keep the current time's
        // values. Every call is taken at the moment of the call.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 0);
        return c.getTimeInMillis();
    }

    /** The device bound as the app stores it, with 20 minutes of last night on it: still, then moving. */
    private StandInDevice bound(StandInDevice d) {
        for (int i = 0; i < 20; i++) {
            d.snore(lastNight() + i * 60_000L, 12 + i % 3 * 6, i < 14 ? 2 : 40);
        }
        Deviceinfor info = new Deviceinfor();
        info.setDevice_id(d.id);
        // Each hex digit of the four-digit version is followed by a dot except the last, for
        // example 0x3111 gives 3.1.1.1. This matches how the app stores versions.
        info.setFwversion(String.format("%04X", d.fw).replaceAll("(.)(?!$)", "$1."));
        info.setHwversions(String.format("%04X", d.hw).replaceAll("(.)(?!$)", "$1."));
        // The binding goes to the preferences store matching the device type: 2 and 10 have their
        // own stores, and every other type falls to the third.
        if (d.type == 2) {
            SharedPreferences_ZHQ.saveBluetoothDevice(app, d.device);
            SharedPreferences_ZHQ.saveDeviceInfor(app, info);
        } else if (d.type == 10) {
            SharedPreferences_HSBL.saveBluetoothDevice(app, d.device);
            SharedPreferences_HSBL.saveDeviceInfor(app, info);
        } else {
            SharedPreferences_DJ.saveBluetoothDevice(app, d.device);
            SharedPreferences_DJ.saveDeviceInfor(app, info);
        }
        return d;
    }

    /** The phone's Bluetooth switched, with the system's broadcast. */
    private void radio(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        // The shadow only changes the adapter's state; the broadcast is what the app's receivers
        // react to.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
    }

    /** The text view under root showing exactly that text. */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until the screen shows the device connected. */
    private void connected(Activity screen) throws Exception {
        // Polls the status text until it equals the ylj string, failing after until's 400 rounds.
        TextView state = screen.findViewById(R.id.statetext);
        until(() -> state.getText().equals(app.getString(R.string.ylj)));
    }

    /**
     * Joins the text of the second child of each row, one row per line. Rows come from the adapter
     * with no recycled view, so items off screen are included.
     */
    private static String lines(ListView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            all.append(((TextView) ((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(1)).getText()).append('\n');
        }
        return all.toString();
    }

    private SelectDeviceActivity search(int type) throws Exception {
        // The search opens the select screen on its own once it finds devices; that screen is
        // returned after it is shown.
        show(new Intent(app, SearchDeviceActivity.class).putExtra("obj", type));
        return show(next(SelectDeviceActivity.class));
    }

    /**
     * getChildAt counts only laid-out rows, so row must be visible; the row's radio button picks
     * the device.
     */
    private void pick(SelectDeviceActivity select, int row) {
        ListView list = select.findViewById(R.id.listview);
        list.getChildAt(row).findViewById(R.id.radioButton).performClick();
    }

    /**
     * Returns null both when the user has no devices entry yet and when this device id is not in
     * it.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> device(AppUser user, StandInDevice d) {
        Map<String, Map<String, Object>> all = (Map<String, Map<String, Object>>) server.users.get(user.getId()).get("devices");
        return all == null ? null : all.get(d.id);
    }

    /**
     * The activity type is taken from the assignment, so a mismatch only fails when the result is
     * used.
     */
    private <T extends Activity> T show(Intent intent) throws Exception {
        top(intent);
        T a = open(intent);
        pump();
        return a;
    }

    /**
     * Replaces the task list with one task whose top activity is this intent's component, so any
     * code reading running tasks sees this screen in front.
     */
    private void top(Intent intent) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Hands the services the app started to them, as the system does. */
    private void pump() {
        // Drains the whole start queue; a service started while handling another is caught in the
        // same loop.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (BluetoothService.class.getName().equals(i.getComponent().getClassName())) {
                service.onStartCommand(i, 0, 1);
            } else {
                services.add(i);
            }
        }
    }

    private void run(long ms) {
        // Steps round up to whole 100 ms slices: run(150) advances 200 ms and run(0) only pumps.
        // Pumping before each step and once at the end delivers starts made during the last slice.
        for (long t = 0; t < ms; t += 100) {
            pump();
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        pump();
    }

    private void until(Callable<Boolean> done) throws Exception {
        // Up to 400 rounds of 100 ms, which is 40 s of looper time, with a short real sleep
        // between rounds so background threads can progress.
        for (int i = 0; i < 400; i++) {
            run(100);
            if (done.call()) {
                return;
            }
            Thread.sleep(5);
        }
        fail("not reached");
    }

    /** The next activity of that class the app starts (others started before it are passed over). */
    private Intent next(Class<?> cla) throws Exception {
        Intent[] next = new Intent[1];
        // Every started activity taken off the queue that is not of the wanted class is dropped,
        // so later calls cannot see it again.
        until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(cla.getName()));
        return next[0];
    }
}
