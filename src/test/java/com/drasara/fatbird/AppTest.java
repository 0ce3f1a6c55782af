package com.drasara.fatbird;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the server stand-in runs for each test, and the app starts signed out. */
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

    /** Builds and shows the activity the intent starts. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> cla = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cla, intent).setup().get();
    }

    /** A user known to the server and stored on the phone as signed in. */
    protected AppUser signIn() {
        Map<String, Object> u = server.newUser();
        AppUser user = StubServer.GSON.fromJson(StubServer.GSON.toJson(u), AppUser.class);
        new AppUserInforDB(app).saveUserInfor(user);
        return user;
    }
}
