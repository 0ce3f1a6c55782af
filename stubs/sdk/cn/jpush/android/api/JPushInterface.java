// Stand-in for JPush's Android client (the served io.github.jpush:jiguang-sdk is the server-side REST SDK,
// and pushes need JPush's servers): alias/tags are accepted locally (code 0); a message handed to
// receiveMessage / openNotification is broadcast to the app's receiver.
// getLastAlias / getLastTags tell what was set.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static Context context;
    private static int msgId;
    private static String alias;
    private static Set<String> tags;

    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        send(ACTION_REGISTRATION_ID, new Bundle());
    }

    public static void clearAllNotifications(Context ctx) {
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void setAliasAndTags(Context ctx, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }

    /** The alias and tags last set. */
    public static String getLastAlias() {
        return alias;
    }

    public static Set<String> getLastTags() {
        return tags;
    }

    /** A custom message, as the push service would hand it over; false before init. */
    public static boolean receiveMessage(String title, String message, String extras) {
        return send(ACTION_MESSAGE_RECEIVED, push(EXTRA_TITLE, title, EXTRA_MESSAGE, message, extras));
    }

    /** The user's tap on a notification, as the push service would report it; false before init. */
    public static boolean openNotification(String title, String alert, String extras) {
        return send(ACTION_NOTIFICATION_OPENED, push(EXTRA_NOTIFICATION_TITLE, title, EXTRA_ALERT, alert, extras));
    }

    private static Bundle push(String titleKey, String title, String textKey, String text, String extras) {
        Bundle b = new Bundle();
        b.putString(titleKey, title);
        b.putString(textKey, text);
        b.putString(EXTRA_EXTRA, extras);
        b.putString(EXTRA_MSG_ID, String.valueOf(++msgId));
        return b;
    }

    private static boolean send(String action, Bundle extras) {
        if (context == null) {
            return false;
        }
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtras(extras));
        return true;
    }
}
