/*
 * Checks what the app does once launched: the first-run migration of old device data and the
 * one-time guide, which login chooser a locale gets, and how a stored login key is checked with
 * the server. Depending on server data the launch leads to MainActivity with its services, to the
 * login chooser, to an update prompt and APK download, or to an error toast. Each test first
 * stores preferences, database rows or server data, then launches and asserts on the activities,
 * services, dialogs and toasts that follow.
 */
package com.drasara.fatbird;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.drasara.fatbird.app.activity.GuideActivity;
import com.drasara.fatbird.app.activity.LoginChinaMainActivity;
import com.drasara.fatbird.app.activity.LoginOtherMainActivity;
import com.drasara.fatbird.app.activity.MainActivity;
import com.drasara.fatbird.app.activity.WelComeActivity;
import com.drasara.fatbird.app.service.FixService;
import com.drasara.fatbird.app.service.UpLoadService;
import com.drasara.fatbird.app.utils.SharedPreferences_HSBL;
import com.drasara.fatbird.app.utils.SharedPreferences_ZHQ;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.db.SnoreDetailsDB;
import com.drasara.fatbird.dialog.UpdateDialog2;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.entity.SnoreDetails;
import com.drasara.fatbird.update.NullActivity;
import com.drasara.fatbird.utils.AppUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void firstLaunchMigratesThenGuideLeadsToLoginAndIsShownOnce() throws Exception {
        // A stored record of device type 2 plus a MAC saved in each device's preferences make up
        // the old data the first launch meets.
        SnoreDetails night = new SnoreDetails();
        night.setDeviceType(2);
        night.setCmdstr("c");
        new SnoreDetailsDB().saveSnoreDatetail(night);
        SharedPreferences_HSBL.saveBluetoothDeviceMac(app, "AA");
        SharedPreferences_ZHQ.saveBluetoothDeviceMac(app, "BB");

        launch();
        // After the first launch the HSBL binding is gone while the ZHQ address "BB" is still
        // stored under the key "address".
        assertNull(SharedPreferences_HSBL.getBindDeviceAddress(app));
        assertEquals("BB", app.getSharedPreferences(SharedPreferences_ZHQ.NAME, 0).getString("address", null));
        GuideActivity guide = open(started(GuideActivity.class));
        ViewPager pager = guide.findViewById(R.id.viewpager1);
        // Seven pages; the button is on the last one, index 6.
        assertEquals(7, pager.getAdapter().getCount());
        pager.setCurrentItem(6, false);
        // Lets the page switch settle before the button is looked up and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewById(R.id.button3).performClick();
        started(LoginOtherMainActivity.class);
        // Leaving the guide finishes it, so it is not left behind the login chooser.
        assertTrue(guide.isFinishing());

        // The second launch skips the guide and opens the login chooser directly.
        launch();
        started(LoginOtherMainActivity.class);
    }

    /**
     * With a mainland Chinese locale the China chooser opens instead of LoginOtherMainActivity;
     * the guide is marked seen first so it does not come between.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void mainlandChineseGetsTheChinaLoginChooser() throws Exception {
        AppUtil.setChangeFirstGuide(app);
        launch();
        started(LoginChinaMainActivity.class);
    }

    @Test
    public void storedKeyLogsInOpensMainAndStartsServices() throws Exception {
        AppUser user = laterLaunchWith(true);
        // The nickname changes on the server only, so the local "Ann" below proves the stored user
        // was refreshed at login.
        server.users.get(user.getId()).put("nickname", "Ann");
        WelComeActivity welcome = launch();
        Intent main = started(MainActivity.class);
        // No dialog: without a newer version on the server there is no update prompt.
        assertNull(ShadowDialog.getLatestDialog());
        open(main);
        assertTrue(welcome.isFinishing());
        assertEquals("Ann", new AppUserInforDB(app).getLoginUserInfor().getNickname());
        // Services are checked in start order: the upload with its action first, then FixService.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), upload.getComponent().getClassName());
        assertEquals("SnoreCircleupload.updatesnoredata", upload.getAction());
        assertEquals(FixService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void keyReplacedByALaterSignInOpensLoginChooser() throws Exception {
        AppUser user = laterLaunchWith(true);
        // A new key for the same user on the server makes the stored key stale.
        server.newKey(server.users.get(user.getId()));
        WelComeActivity welcome = launch();
        started(LoginOtherMainActivity.class);
        // Unlike the way to MainActivity, this path leaves the welcome screen unfinished.
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void newerVersionPromptsAndDownloadsForTheInstaller() throws Exception {
        laterLaunchWith(true);
        // The server reports version 3.2 with this note, which the dialog shows as its content.
        server.latestVersion = "3.2";
        server.updateExplain = "Faster sync";
        launch();
        // Waited for, because the version check is answered off the main thread.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Faster sync", text(dialog, R.id.content));
        // The right button accepts; the app goes on to MainActivity and, after a second of looper
        // time, starts NullActivity.
        dialog.findViewById(R.id.right).performClick();
        started(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent update = started(NullActivity.class);
        open(update);
        // The install intent carries the APK type; its file lies under the external cache's
        // download directory, named by the last segment of its data URI, and holds "apk 3.2".
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(app.getExternalCacheDir(), "download/" + install.getData().getLastPathSegment());
        assertEquals("apk 3.2", new String(Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void unknownKeyShowsKeyInvalidAndNoServerTheNetworkError() throws Exception {
        laterLaunchWith(false);
        launch();
        started(LoginOtherMainActivity.class);
        // An unknown key leads to the chooser with the keybd toast, and nothing further is started
        // after idling.
        assertEquals(app.getString(R.string.keybd), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the server stopped, a launch ends in the wljzsb toast; waitFor gives the failing
        // request time.
        server.stop();
        launch();
        waitFor(() -> app.getString(R.string.wljzsb).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A later launch (guide seen) with a stored user, known to the server or not. */
    private AppUser laterLaunchWith(boolean known) {
        // Marks the guide seen, so launches in these tests skip it.
        AppUtil.setChangeFirstGuide(app);
        if (known) {
            return signIn();
        }
        // Unknown to the server: only the login key "stale" is stored.
        AppUser user = new AppUser();
        user.setLoginKey("stale");
        new AppUserInforDB(app).saveUserInfor(user);
        return user;
    }
}
