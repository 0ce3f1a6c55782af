/*
 * Runs the app from its launcher screen through the chain of screens it opens, against a local
 * StubServer, under Robolectric with native graphics at a 360x640 dp xhdpi size. start loops over
 * intents: show builds and sets up the named activity, settles the main looper and shoots it.
 * nextStarted then polls for the next started activity until none comes. On the guide screen it
 * jumps to the last page and clicks its button. shoot prints the visible texts that texts collects
 * and renders the window into a PNG whose number comes from the shared counter shot.
 */
package com.drasara.fatbird;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasara.fatbird.app.activity.GuideActivity;
import com.drasara.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test): starts the server stand-in and the app's launcher in its host, follows the
 * screens the app opens (swiping the guide to its last page and pressing its button, as a first-run user
 * does), and for each prints its class and visible texts and writes target/screens/NN_Class.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Robolectric's application; its shadow records the started activities that nextStarted reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Screens written so far; pre-incremented in shoot, so the first file starts with 01.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // Stopped in the finally block, so the server never outlives the run, even when a screen
        // throws.
        StubServer server = new StubServer().start();
        try {
            // The launcher intent gives the first screen; if it is null the loop never runs.
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            while (next != null) {
                Activity screen = show(next);
                if (screen instanceof GuideActivity) {
                    ViewPager pager = screen.findViewById(R.id.viewpager1);
                    // Jumps without smooth scrolling to the last page, where the button clicked
                    // below sits; with a count of 7 this is item 6.
                    pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                    // Lets the page change finish so the shot shows the last page.
                    settle();
                    shoot(screen);
                    pager.findViewById(R.id.button3).performClick();
                }
                // Null ends the loop: a screen that starts nothing within the wait is the last.
                next = nextStarted();
            }
        } finally {
            server.stop();
        }
    }

    private Activity show(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<Activity> cla = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible, so the decor view
        // is laid out and can be drawn.
        ActivityController<Activity> c = Robolectric.buildActivity(cla, intent).setup();
        settle();
        shoot(c.get());
        return c.get();
    }

    /** Waits up to 3 s for the app to start its next screen (server replies come from other threads). */
    private Intent nextStarted() throws InterruptedException {
        // 150 rounds with a 20 ms sleep give the roughly 3 s budget; each round idles the main
        // looper first so replies posted from other threads get handled.
        for (int i = 0; i < 150; i++) {
            settle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void settle() {
        // Runs the tasks due now on the main looper; delayed ones stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void shoot(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        System.out.println("screen " + screen.getClass().getName() + " " + texts);
        // Sized to the decor view; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Named by order and class, e.g. a third screen of class GuideActivity gives
        // 03_GuideActivity.png; the stream closes even if compress throws.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d_%s.png", ++shot, screen.getClass().getSimpleName())))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void texts(View v, List<String> into) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!v.isShown()) {
            return;
        }
        // Empty texts are left out; buttons count too, being TextViews.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            into.add(((TextView) v).getText().toString());
        }
        // Depth-first, so texts come in view-tree order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }
}
