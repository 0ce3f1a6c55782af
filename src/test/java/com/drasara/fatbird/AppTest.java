package com.drasara.fatbird;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.activity.WelComeActivity;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server stand-in runs for each test, and the app starts signed out, with no
 * screen of an earlier test still subscribed to its EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        app = RuntimeEnvironment.getApplication();
        CurrentApp.user = null;
        CurrentApp.KEY = null;
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: the server's replies arrive on other threads. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected Intent started() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the next activity the app starts, which must be that screen. */
    protected Intent started(Class<?> screen) throws Exception {
        Intent next = started();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for the next service of that class the app starts (others started before it are passed over). */
    protected Intent startedService(Class<?> service) throws Exception {
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(app).getNextStartedService()) != null && i[0].getComponent().getClassName().equals(service.getName()));
        return i[0];
    }

    /** Builds and shows the activity the intent starts. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> cla = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cla, intent).setup().get();
    }

    /** Opens the launcher screen as the phone's launcher does. */
    protected WelComeActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(WelComeActivity.class, intent).setup().get();
    }

    /** A user known to the server and stored on the phone as signed in. */
    protected AppUser signIn() {
        Map<String, Object> u = server.newUser();
        AppUser user = StubServer.GSON.fromJson(StubServer.GSON.toJson(u), AppUser.class);
        new AppUserInforDB(app).saveUserInfor(user);
        return user;
    }

    /** Signed in as WelComeActivity leaves it: the stored user and its key in CurrentApp. */
    protected AppUser signedIn() {
        AppUser user = signIn();
        CurrentApp.user = user;
        CurrentApp.KEY = user.getLoginKey();
        return user;
    }

    /** A night a user's ZHQ has uploaded as its day file: a record frame a minute from 23:00, the first ones snoring. */
    protected void serverNight(long userId, String day, int snores, int minutes) {
        StringBuilder file = new StringBuilder("D" + userId + "-2-1-");
        for (int m = 0; m < minutes; m++) {
            file.append(String.format("A024020D%s%02d%02d00A13C0102%02X460332%s-", day.substring(8), (23 + m / 60) % 24, m % 60,
                    m < snores ? 2 : 0, m < snores ? "90" : "10"));
        }
        server.data.snoreFiles.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put(userId + "-" + day + ".txt", file.toString());
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void type(Object root, int id, String text) {
        ((EditText) find(root, id)).setText(text);
    }

    static void click(Object root, int id) {
        find(root, id).performClick();
    }

    static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    private static View find(Object root, int id) {
        return root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
    }

    /** The innermost view under v tagged with tag (as its tag or under R.id.alarmText), or null. */
    static View tagged(View v, Object tag) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = tagged(((ViewGroup) v).getChildAt(i), tag);
            if (f != null) {
                return f;
            }
        }
        return tag.equals(v.getTag()) || tag.equals(v.getTag(R.id.alarmText)) ? v : null;
    }

    /** The pager's page on screen, once a smooth scroll has run its course (as a drawn frame would end it). */
    static View shownPage(ViewGroup pager) {
        pager.computeScroll();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }
}
