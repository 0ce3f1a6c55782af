/*
 * Checks the app's base layer under Robolectric without AppTest's stub server. It covers the user
 * store, the raw-SQL night-detail queries, and the crash handler that opens the debug-log screen.
 */
package com.drasara.fatbird;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.db.SnoreDetailsDB;
import com.drasara.fatbird.debuglog.ShowDebugLog;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.entity.SnoreDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does not extend AppTest, so no server starts and CurrentApp's static user is not reset here.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    @Test
    public void appStartsWithDatabaseAndUserStore() {
        // The manifest's application class has already run at startup and opened the greenDAO
        // session.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CurrentApp);
        assertNotNull(CurrentApp.daoSession);
        AppUserInforDB db = new AppUserInforDB(RuntimeEnvironment.getApplication());
        AppUser user = new AppUser();
        user.setNickname("Ann");
        user.setLoginKey("k1");
        db.saveUserInfor(user);
        // Reads back the stored user's key.
        assertEquals("k1", db.getLoginUserInfor().getLoginKey());
        db.clearUserInfor();
        // After clearing, no stored user is returned.
        assertNull(db.getLoginUserInfor());
    }

    @Test
    public void nightDetailsReadBackThroughRawSql() {
        SnoreDetailsDB db = new SnoreDetailsDB();
        // Two rows for one day at minutes 1400 and 1410, with stop levels 9 and 100, and one row
        // for the day before.
        db.saveSnoreDatetail(detail("2026-12-16", 1400, 9, "a"));
        db.saveSnoreDatetail(detail("2026-12-16", 1410, 100, "b"));
        db.saveSnoreDatetail(detail("2026-12-15", 1300, 18, "c"));
        // The test expects only the row at minute 1400, so both the level-100 row and the other
        // day's row are left out.
        List<SnoreDetails> day = db.getSnoreDetails("2026-12-16", 2);
        assertEquals(1, day.size());
        assertEquals(1400, day.get(0).getMinute());
        // The level-100 row is still stored, since queryExist finds its command "b".
        assertTrue(db.queryExist("b"));
        // Every row here is device type 2.
        assertEquals(2, db.getLastDeviceType());
    }

    @Test
    public void uncaughtExceptionOpensCrashScreen() {
        // Calls the handler the app installed at startup directly, as the runtime would for an
        // uncaught exception.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowDebugLog.class.getName(), started.getComponent().getClassName());
        // ShadowProcess records that the app killed its own process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        ShowDebugLog screen = Robolectric.buildActivity(ShowDebugLog.class, started).setup().get();
        // The crash screen's text includes the exception message.
        assertTrue(((TextView) screen.findViewById(R.id.text_print)).getText().toString().contains("boom"));
        screen.findViewById(R.id.butt_close).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Builds a row of device type 2 timed at 23:20 on that day; the minute is given separately.
     */
    private static SnoreDetails detail(String day, int minute, int level, String cmd) {
        SnoreDetails d = new SnoreDetails();
        d.setRecordDate(day);
        d.setDatadate(day + " 23:20:00");
        d.setMinute(minute);
        d.setStopLevel(level);
        d.setDeviceType(2);
        d.setCmdstr(cmd);
        return d;
    }
}
