/*
 * Tracks every activity through lifecycle callbacks registered in onCreate: created ones are added
 * to open and destroyed ones removed. count is the number of started but not yet stopped
 * activities. When count goes from 0 to 1, the app treats it as entering the foreground and
 * schedules BluetoothService to start two seconds later with the focus action. When count goes
 * from 1 to 0, it cancels that pending start and broadcasts the backstage action.
 */
package com.drasara.fatbird.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.drasara.fatbird.app.sync.BluetoothService;

import java.util.ArrayList;
import java.util.List;

public class BaseCurrentApp extends MultiDexApplication {
    private static final String TAG = "BaseCurrentApp";
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, both on the main thread.
     */
    int count = 0;
    /** Every screen of the app created and not yet destroyed, whatever its class. */
    final List<Activity> open = new ArrayList<>();
    /** Handler holding the pending focus start, if any. */
    Handler focusHandler;
    Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            open.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            open.remove(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(final Activity activity) {
            //app运行在前台  活动Activity的数目+1
            if (count == 0) {
                Log.i(TAG, "App切到前台");
                try {
                    // A new Handler bound to the main looper replaces the previous one each time
                    // the app returns to the foreground.
                    focusHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            Intent intent = new Intent(activity, BluetoothService.class);
                            intent.setAction("SnoreCirclebroadcase.set.focus");
                            //启动服务
                            try {
                                startService(intent);
                            } catch (Exception e) {
                                MobclickAgent.reportError(activity, "count=" + count + " Exception=" + e);
                            }
                        }
                    };
                    // Message 0 with a 2000 ms delay: if the app reaches the background first,
                    // onActivityStopped removes it and the service is not started.
                    focusHandler.sendEmptyMessageDelayed(0, 2000);
                } catch (Exception e) {
                    MobclickAgent.reportError(activity, "count=" + count + " Exception=" + e);
                }
            }
            count++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            //app运行于后台  活动Activity的数目-1
            count--;
            // The backstage broadcast is sent at once. A focus start still pending is dropped
            // first, so it cannot arrive after it.
            if (count == 0) {
                if (focusHandler != null) {
                    focusHandler.removeMessages(0);
                }
                sendBroadcast(new Intent("SnoreCirclebroadcase.set.backstage"));
                Log.i(TAG, "App切到后台");
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Without this registration, none of the tracking, counting or broadcasts take place.
        registerActivityLifecycleCallbacks(callbacks);
    }
}
