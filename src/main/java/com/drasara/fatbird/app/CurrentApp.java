package com.drasara.fatbird.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drasara.fatbird.db.DBHelper;
import com.drasara.fatbird.db.gen.DaoSession;
import com.drasara.fatbird.debuglog.ShowDebugLog;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.entity.BluetoothDeviceType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The application: the logged-in user and key, the database session, the measured screen, the
 * found devices and the stack of open activities.
 */
public class CurrentApp extends BaseCurrentApp {
    public static String KEY;
    public static AppUser user;
    public static DaoSession daoSession;
    public static int device_w, device_h;
    public static float density;
    public static float device_w_dips, device_h_dips;
    public static int notifyHeight, nativeHeight;
    public static int windowHeight, viewHeight;
    public static Map<String, Long> map;
    public static List<BluetoothDeviceType> deviceList = new ArrayList<>();
    public static boolean isBindGuide;
    public static boolean ISREGISTPLUSH;

    private final List<Activity> activities = new ArrayList<>();

    public static CurrentApp obtainApp(Context context) {
        return (CurrentApp) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        daoSession = DBHelper.getDaoSession(this);
        // An uncaught exception opens the crash screen with it.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Intent intent = new Intent(CurrentApp.this, ShowDebugLog.class);
                intent.putExtra("exception", e);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The crashed process ends; the crash screen comes up in a new one.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity getActivity2Top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every open screen of the app, those that are no BaseActivity (the crash screen) too. */
    public void exit() {
        for (Activity activity : new ArrayList<>(open)) {
            activity.finish();
        }
        activities.clear();
    }
}
