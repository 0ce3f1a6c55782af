/*
 * Exercises MainActivity and the screens it reaches with a signed-in user: the three-tab pager and
 * double-back exit, the home page's categories and device parts, the first-run binding offer and
 * guide, the found news list and banner, and the me page with logout. It also covers feedback with
 * its typed commands, share cards, push registration and messages, and the delayed location
 * report. main() stores a user with a nickname and builds MainActivity through its lifecycle, and
 * page() finds a pager's fragments by the tag FragmentPagerAdapter gives them. Server data is
 * seeded through server before a screen loads, and asynchronous results are awaited with waitFor
 * or by idling the main looper. Static flags and the location fix outlive a test, so resetStatics
 * clears them after each one.
 */
package com.drasara.fatbird;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.activity.AddUserInfoActivity;
import com.drasara.fatbird.app.activity.GoBindActivity;
import com.drasara.fatbird.app.activity.LivingInfoActivity;
import com.drasara.fatbird.app.activity.LoginOtherMainActivity;
import com.drasara.fatbird.app.activity.MXPlayActivity1;
import com.drasara.fatbird.app.activity.MainActivity;
import com.drasara.fatbird.app.activity.MainDataActivity;
import com.drasara.fatbird.app.activity.MainJLYActivity;
import com.drasara.fatbird.app.activity.MeFeedbackActivity;
import com.drasara.fatbird.app.activity.MessgeActivity;
import com.drasara.fatbird.app.activity.NewsDeatilsActivity;
import com.drasara.fatbird.app.activity.NoBindActivity;
import com.drasara.fatbird.app.activity.RecordStartActivity;
import com.drasara.fatbird.app.activity.SettingZHQActivity;
import com.drasara.fatbird.app.fragment.HomeMainFragment;
import com.drasara.fatbird.app.utils.SharedPreferences_JLY;
import com.drasara.fatbird.app.utils.SharedPreferences_ZHQ;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.db.SnoreDetailsDB;
import com.drasara.fatbird.dialog.FirstBindDialog;
import com.drasara.fatbird.dialog.WiterBindDesDialog;
import com.drasara.fatbird.dialog.WiterPermissionBaseDialog;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.entity.SnoreDetails;
import com.drasara.fatbird.entity.Statistics;
import com.drasara.fatbird.eventbus.EventBusUserInforChange;
import com.drasara.fatbird.push.JPushWebActivity;
import com.drasara.fatbird.share.ShareDetailsActivity;
import com.drasara.fatbird.share.SharejlyDetailsActivity;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and what it joins: tabs, home, first run, found, me, feedback, share, push, location. */
public class MainTest extends AppTest {

    /**
     * Runs after every test because these statics persist across tests in the same JVM, and a fix
     * or guide flag left set could change what the next MainActivity does.
     */
    @After
    public void resetStatics() {
        AMapLocationClient.setFix(null);
        CurrentApp.isBindGuide = false;
        HomeMainFragment.isGuide = false;
    }

    /**
     * Gives the signed-in user a nickname for the me page to show, then runs create, start and
     * resume through setup().
     */
    private MainActivity main() {
        signedIn().setNickname("Ann");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so a page is
     * found by position without touching the adapter.
     */
    private static Fragment page(FragmentManager fm, int pager, int i) {
        return fm.findFragmentByTag("android:switcher:" + pager + ":" + i);
    }

    @Test
    public void tabsFollowThePagerAndASecondQuickBackLeaves() throws Exception {
        MainActivity m = main();
        ViewPager vp = m.findViewById(R.id.main_vp);
        RadioGroup tabs = m.findViewById(R.id.rgroup);
        // Tabs and pager stay in step both ways: a tab click moves the pager (me is page 2), and a
        // page change checks the matching tab and recolours the labels.
        m.findViewById(R.id.rbtnme).performClick();
        assertEquals(2, vp.getCurrentItem());
        vp.setCurrentItem(1);
        assertEquals(R.id.rbtnfound, tabs.getCheckedRadioButtonId());
        assertEquals(m.getResources().getColor(R.color.green7), ((RadioButton) m.findViewById(R.id.rbtnfound)).getCurrentTextColor());
        assertEquals(m.getResources().getColor(R.color.gray_8f), ((RadioButton) m.findViewById(R.id.rbtnme)).getCurrentTextColor());
        m.findViewById(R.id.rbtnhome).performClick();
        assertEquals(0, vp.getCurrentItem());

        // The first back press is consumed and only shows the esc toast, leaving the activity
        // open.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(m.getString(R.string.esc), ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        // A second quick press calls System.exit, so a SecurityManager that refuses only exit
        // turns that call into an exception the test can catch while allowing every other
        // permission check; finally removes it so later tests run normally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("stayed");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // isFinishing being true after the blocked exit shows finish() ran before the exit call.
        assertTrue(m.isFinishing());
    }

    @Test
    public void homeLeadsToThePartsAndItsMessages() throws Exception {
        // One category exists when the home page first loads, so its list must show exactly one
        // row.
        long news = server.main.addCate(1, "News");
        server.main.addMessage(news, "Version 3.1 is out", "2026-08-01");
        MainActivity m = main();
        Fragment home = page(m.getFragmentManager(), R.id.main_vp, 0);
        ListView cates = home.getView().findViewById(R.id.newlistview);
        waitFor(() -> cates.getAdapter().getCount() == 1);
        // Categories added afterwards appear only after a pull to refresh, done below with raw
        // touch events.
        long tips = server.main.addCate(1, "Tips");
        server.main.addMessage(tips, "Wear it snugly", "2026-08-02");
        server.main.addMessage(tips, "Charge it daily", "2026-08-03");
        View scroll = home.getView().findViewById(R.id.scroll_view);
        long t = SystemClock.uptimeMillis();
        // Actions 0, 2 and 1 are DOWN, MOVE and UP: pressing at y 10 and dragging to 600 pulls the
        // scroll view down 590 pixels, after which the list must hold two categories.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, 0, 10, 10, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, 2, 10, 300, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, 2, 10, 600, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, 1, 10, 600, 0));
        waitFor(() -> cates.getAdapter().getCount() == 2);
        // Position 1 is the second category, so MessgeActivity receives its id under "obj" and
        // lists its two messages, the one added later in row 1.
        shadowOf(cates).performItemClick(1);
        Intent i = started(MessgeActivity.class);
        assertEquals(tips, i.getLongExtra("obj", 0));
        MessgeActivity msgs = open(i);
        ListView rows = msgs.findViewById(R.id.listview);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("Charge it daily", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.textcontent)).getText().toString());

        CommonNavigator titles = (CommonNavigator) ((ViewGroup) home.getView().findViewById(R.id.magic_indicator)).getChildAt(0);
        FragmentManager inner = home.getChildFragmentManager();
        // With no bound device and no first-use mark, each of the three parts opens its unbound
        // screen, both from its title tab and from its page's layout.
        Class<?>[] unbound = {NoBindActivity.class, MXPlayActivity1.class, RecordStartActivity.class};
        for (int k = 0; k < 3; k++) {
            ((View) titles.getPagerTitleView(k)).performClick();
            started(unbound[k]);
            page(inner, R.id.viewpager2, k).getView().findViewById(R.id.layout).performClick();
            started(unbound[k]);
        }
        // Saving a device address and marking first use make parts 0 and 2 open their data screens
        // instead.
        SharedPreferences_ZHQ.saveBluetoothDeviceMac(app, "D4:9C:6A:57:17:00");
        SharedPreferences_JLY.setFirstUsed(app);
        ((View) titles.getPagerTitleView(0)).performClick();
        started(MainDataActivity.class);
        ((View) titles.getPagerTitleView(2)).performClick();
        started(MainJLYActivity.class);
    }

    /** Clicks button1 of the guide overlay shown now, as many times as it has steps. */
    private static void clickThrough(int steps) {
        for (int k = 0; k < steps; k++) {
            ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
            // Idling lets the dialog move to its next step before the next click.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void firstSignInOffersBindingOrTheGuideOnce() throws Exception {
        // A new user is offered FirstBindDialog, whose button1 leads to binding.
        MainActivity m = main();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof FirstBindDialog && first.isShowing());
        first.findViewById(R.id.button1).performClick();
        started(GoBindActivity.class);
        // A second MainActivity shows no new dialog, since the latest one is still the first: the
        // offer is made once.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(first, ShadowDialog.getLatestDialog());
        // a new version asks again
        app.getSharedPreferences("appinfor", 0).edit().remove("isfirstbinding").commit();
        // With isfirstbinding cleared the offer returns; button2 picks the guide instead and sets
        // CurrentApp.isBindGuide.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertTrue(CurrentApp.isBindGuide);
        open(started(MainDataActivity.class));
        // The guide runs ten steps on the data screen and four on the device settings screen, then
        // returns to MainActivity, which shows WiterBindDesDialog and clears the flag.
        clickThrough(10);
        open(started(SettingZHQActivity.class));
        clickThrough(4);
        open(started(MainActivity.class));
        assertTrue(ShadowDialog.getLatestDialog() instanceof WiterBindDesDialog);
        assertFalse(CurrentApp.isBindGuide);
    }

    @Test
    public void foundShowsTheServersNewsAndPage() throws Exception {
        // Items created with 1 are split by their flag: the two flagged true fill the banner and
        // the one false fills the list, while the item created with 2 appears in neither.
        server.main.addNews(1, true, "Snoring facts");
        server.main.addNews(1, true, "Pillow guide");
        long id = server.main.addNews(1, false, "Sleep well");
        server.main.addNews(2, false, "Other language");
        MainActivity m = main();
        View found = page(m.getFragmentManager(), R.id.main_vp, 1).getView();
        ListView list = found.findViewById(R.id.listview1);
        ViewPager banner = found.findViewById(R.id.viewpager);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(2, banner.getAdapter().getCount());
        // After three idle seconds the banner moves by itself from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banner.getCurrentItem());
        shadowOf(list).performItemClick(0);
        Intent i = started(NewsDeatilsActivity.class);
        assertEquals("Sleep well", i.getStringExtra("title"));
        NewsDeatilsActivity news = open(i);
        String url = shadowOf((WebView) news.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The details page loads NEWFINDVIEW formatted with the news id, and the server's page at
        // that URL carries the news title.
        assertEquals(String.format(Constants.UrlGet.NEWFINDVIEW, id), url);
        assertTrue(fetch(url).contains("<h1>Sleep well</h1>"));
    }

    @Test
    public void meShowsTheUserAndLeadsToItsScreensAndOut() throws Exception {
        MainActivity m = main();
        View me = page(m.getFragmentManager(), R.id.main_vp, 2).getView();
        TextView name = me.findViewById(R.id.name);
        assertEquals("Ann", name.getText().toString());
        // An 8x8 PNG written with ImageIO is kept by the server as the head photo, and the URL it
        // returns is set on the user.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        CurrentApp.user.setPhotoUrl(server.keepFile("head.png", png.toByteArray()));
        CurrentApp.user.setNickname("Bea");
        // Posting EventBusUserInforChange makes the me page reread CurrentApp.user, so the name
        // changes at once while the photo loads later and ends as a TransitionDrawable.
        EventBus.getDefault().post(new EventBusUserInforChange());
        assertEquals("Bea", name.getText().toString());
        ImageView head = me.findViewById(R.id.roundImageButtonView);
        waitFor(() -> head.getDrawable() instanceof TransitionDrawable);

        // Each row of the me page opens its own screen, in the same order as the two arrays.
        int[] ids = {R.id.userinfo, R.id.living, R.id.bind, R.id.feedback};
        Class<?>[] screens = {AddUserInfoActivity.class, LivingInfoActivity.class, GoBindActivity.class, MeFeedbackActivity.class};
        for (int k = 0; k < ids.length; k++) {
            me.findViewById(ids[k]).performClick();
            started(screens[k]);
        }
        // Logging out clears the stored user, returns to LoginOtherMainActivity and finishes
        // MainActivity.
        me.findViewById(R.id.logout).performClick();
        started(LoginOtherMainActivity.class);
        assertNull(new AppUserInforDB(app).getLoginUserInfor());
        assertTrue(m.isFinishing());
    }

    @Test
    public void feedbackIsSentAndTypedCommandsRun() throws Exception {
        signedIn();
        MeFeedbackActivity fb = Robolectric.buildActivity(MeFeedbackActivity.class).setup().get();
        EditText text = fb.findViewById(R.id.edittext);
        View send = fb.findViewById(R.id.btn_right2);
        // Text of the form key=value runs as a command instead of being sent: help=des writes the
        // command list, including mac5, into the field.
        text.setText("help=des");
        send.performClick();
        assertTrue(text.getText().toString().contains("[mac5=*]"));
        // mac3 takes twelve hex digits and stores them in binddevicezhq as an upper-case address
        // with colons between byte pairs.
        text.setText("mac3=d49c6a571700");
        send.performClick();
        assertEquals("D4:9C:6A:57:17:00", app.getSharedPreferences("binddevicezhq", 0).getString("address", null));
        // sql= runs its statement on the local database, so the detail saved with command c1 is
        // gone after the DELETE.
        SnoreDetails d = new SnoreDetails();
        d.setCmdstr("c1");
        new SnoreDetailsDB().saveSnoreDatetail(d);
        text.setText("sql=DELETE FROM SnoreDataInfo");
        send.performClick();
        assertFalse(new SnoreDetailsDB().queryExist("c1"));

        // exp=db needs storage permission: the explaining dialog is an activity whose OK result
        // makes the screen request WRITE_EXTERNAL_STORAGE, and only after the grant does a second
        // send start a multi-attachment mail holding the exported database log.
        text.setText("exp=db");
        send.performClick();
        Intent ask = started(WiterPermissionBaseDialog.class);
        Activity dialog = open(ask);
        assertEquals(fb.getString(R.string.xydkccqx), text(dialog, R.id.title));
        dialog.findViewById(R.id.button1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        shadowOf(fb).receiveResult(ask, Activity.RESULT_OK, null);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(fb).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        send.performClick();
        Intent mail = started();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertTrue(mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0).toString().contains("DBlog_android"));

        // Plain text is posted as feedback; on success the screen shows tjcg and finishes, and the
        // server holds the content.
        text.setText("The strap is loose");
        send.performClick();
        waitFor(fb::isFinishing);
        assertEquals(fb.getString(R.string.tjcg), ShadowToast.getTextOfLatestToast());
        assertEquals("The strap is loose", server.music.feedback.get(0).get("content"));
    }

    @Test
    public void refusedFeedbackKeepsTheScreen() throws Exception {
        signedIn();
        MeFeedbackActivity fb = Robolectric.buildActivity(MeFeedbackActivity.class).setup().get();
        // An empty submission ends in the tjsb toast, the screen stays open, and the server has no
        // feedback stored.
        fb.findViewById(R.id.btn_right2).performClick();
        waitFor(() -> fb.getString(R.string.tjsb).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fb.isFinishing());
        assertTrue(server.music.feedback.isEmpty());
    }

    /** Clicks a share button and returns what its platform was handed. */
    private static Platform.ShareParams share(Activity screen, int button, String platform) {
        // The share params held before the click let assertNotSame prove that this click handed
        // the platform new parameters rather than ones left from earlier.
        Platform p = ShareSDK.getPlatform(platform);
        Platform.ShareParams before = p.getLastShare();
        assertEquals(View.VISIBLE, screen.findViewById(button).getVisibility());
        screen.findViewById(button).performClick();
        assertNotSame(before, p.getLastShare());
        return p.getLastShare();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void sharesRenderTheCardForThePickedPlatform() throws Exception {
        signedIn();
        // A stored night with deviceType 2 and success rate 0.9 is what ShareDetailsActivity with
        // obj 2 shows for that date, the rate appearing as "90 %".
        Statistics night = new Statistics();
        night.setRecord_date("2026-08-01");
        night.setDeviceType(2);
        night.setSleep_time(420);
        night.setSnore_count(120);
        night.setSuccess_rate(0.9f);
        CurrentApp.daoSession.getStatisticsDao().insert(night);
        Activity day = open(new Intent(app, ShareDetailsActivity.class).putExtra("obj", 2).putExtra("date", "2026-08-01"));
        assertEquals("90 %", text(day, R.id.chl));
        View card = day.findViewById(R.id.view2);
        // WeChat gets the card view drawn into a bitmap of the view's own size, and the onComplete
        // toast reports the platform's callback; QQ instead gets the path of a non-empty image
        // file.
        Bitmap image = share(day, R.id.wechat, Wechat.NAME).getImageData();
        assertEquals(card.getWidth(), image.getWidth());
        assertEquals(card.getHeight(), image.getHeight());
        waitFor(() -> "onComplete".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(share(day, R.id.qq, QQ.NAME).getImagePath()).length() > 0);

        // SharejlyDetailsActivity hands WechatMoments image data as well.
        Activity rec = open(new Intent(app, SharejlyDetailsActivity.class).putExtra("date", "2026-08-01"));
        assertNotNull(share(rec, R.id.wechatment, WechatMoments.NAME).getImageData());
    }

    @Test
    public void pushKnowsTheUserAndItsMessageOpensItsPage() throws Exception {
        // ISREGISTPLUSH is cleared so the wait below shows this MainActivity registered for push,
        // with the user id as alias and the tag set {"1"}.
        CurrentApp.ISREGISTPLUSH = false;
        AppUser u = signedIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> CurrentApp.ISREGISTPLUSH);
        assertEquals(String.valueOf(u.getId()), JPushInterface.getLastAlias());
        assertEquals(java.util.Collections.singleton("1"), JPushInterface.getLastTags());

        // The extras carry, under "message extras key", a JSON string with type, title, content
        // and url; this payload must become a notification that opens JPushWebActivity on that
        // url.
        String url = String.format(Constants.UrlGet.NEWFINDVIEW, 7);
        String extras = new org.json.JSONObject().put("message extras key",
                new org.json.JSONObject().put("type", 1).put("title", "Sleep tips").put("content", "New article").put("url", url).toString()).toString();
        JPushInterface.receiveMessage("Sleep tips", "New article", extras);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Sleep tips", shadowOf(n).getContentTitle().toString());
        // The notification needs a registered channel and an immutable content PendingIntent, and
        // sending that intent starts JPushWebActivity with the url under "obj".
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        assertTrue(shadowOf(n.contentIntent).isImmutable());
        n.contentIntent.send();
        Intent tap = started(JPushWebActivity.class);
        assertEquals(url, tap.getStringExtra("obj"));
        // Opening the notification through the push library starts the same page from outside an
        // activity, hence FLAG_ACTIVITY_NEW_TASK, and its WebView loads the url.
        JPushInterface.openNotification("Sleep tips", "New article", extras);
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = started(JPushWebActivity.class);
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity page = open(opened);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void fiveSecondsAfterOpeningThePhoneReportsWhereItIs() throws Exception {
        // setFix sets the location the client reports in this test; resetStatics clears it
        // afterwards.
        AMapLocationClient.setFix(new AMapLocation(31.23, 121.47, "1 Bund Rd", "China", "Shanghai"));
        main();
        Map<String, Object> user = server.users.get(CurrentApp.user.getId());
        // Nothing is reported at 4.9 s; the extra 100 ms reaches the 5 s delay, after which the
        // server's user gains an attach map with coordinates as strings, address, city, device
        // model and client type "1".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(server.log.toString().contains("userInforAttach"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> user.get("attach") != null);
        Map<?, ?> attach = (Map<?, ?>) user.get("attach");
        assertEquals("31.23", attach.get("latitude"));
        assertEquals("121.47", attach.get("longitude"));
        assertEquals("1 Bund Rd", attach.get("location"));
        assertEquals("Shanghai", attach.get("city"));
        assertEquals(android.os.Build.MODEL, attach.get("phoneModel"));
        assertEquals("1", attach.get("clientType"));
    }
}
