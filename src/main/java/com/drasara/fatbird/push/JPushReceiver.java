/*
 * Receives JPush broadcasts and branches on the action. Registration and plain notification events
 * are only logged. A custom message is parsed into a Notify and shown as a system notification. A
 * notification-open event launches JPushWebActivity with the URL of the Notify kept from the
 * latest custom message. The notify field is the only state linking these paths, so an open event
 * while it is still null does nothing. Tapping the posted notification opens the same activity
 * through its PendingIntent.
 */
package com.drasara.fatbird.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.drasara.fatbird.R;
import com.drasara.fatbird.entity.Notify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息接受者
 */

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "TalkReceiver";
    private NotificationManager nm;
    private Notify notify;
    @Override
    public void onReceive(Context context, Intent intent) {
        // The manager is looked up once and cached in nm; processCustomMessage uses its own local
        // lookup.
        if (null == nm) {
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.i(TAG,"JPush用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            processCustomMessage(context,bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.i(TAG,"接受到推送下来的通知");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.i(TAG,"用户点击打开了通知");
            // The last custom message's notify, kept by processCustomMessage.
            if(notify != null) {
                Intent i = new Intent(context, JPushWebActivity.class);
                i.putExtra("obj", notify.getUrl());
                // Starting an activity from a receiver's context, rather than from an activity,
                // requires NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        } else {
            Log.i(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Logs the title, alert and extras of a notification bundle.
     */
    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        Log.d(TAG, " title : " + title);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        Log.d(TAG, "message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.d(TAG, "extras : " + extras);
    }

   private void processCustomMessage(Context context, Bundle bundle) {
        Log.i(TAG,"接受到推送下来的自定义消息");
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String file = bundle.getString(JPushInterface.EXTRA_MSG_ID);
       try {
           // extras must be JSON holding the key "message extras key", whose value is itself a
           // Notify in JSON; malformed JSON or a missing key lands in the JSONException catch, and
           // no notification is shown.
           JSONObject json = new JSONObject(extras);
           String str = json.get("message extras key").toString();
           Gson gson = new Gson();
           notify =  gson.fromJson(str,Notify.class);
           NotificationManager nm = (NotificationManager) context
                   .getSystemService(Context.NOTIFICATION_SERVICE);
           Notification.Builder builder = new Notification.Builder(context);
           builder.setContentText(notify.getContent());
           builder.setContentTitle(notify.getTitle());
           builder.setSmallIcon(R.drawable.icon);
           builder.setAutoCancel(true);
           builder.setWhen(System.currentTimeMillis());
           // Notification channels exist from API 26 on; creating the "push" channel again with
           // the same id does not add a second one.
           if (Build.VERSION.SDK_INT >= 26) {
               nm.createNotificationChannel(new NotificationChannel("push", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
               builder.setChannelId("push");
           }
           // 设置跳转页面
           Intent it = new Intent(context, JPushWebActivity.class);
           it.putExtra("obj",notify.getUrl());
           // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so a tap
           // carries the newest URL.
           PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
           builder.setContentIntent(pendingIntent);
           // Posting with the fixed id 1 makes a new message replace the previous notification
           // instead of stacking.
           Notification n = builder.build();
           // 发送通知
           nm.notify(1, n);
           // Every type falls to default, which only logs the raw bundle fields.
           switch (notify.getType()){
               default:
                   Log.i(TAG, "title:"+title+"\nmessage"+message+"\nextras"+extras+"\nfile"+file);
                   break;
           }
       } catch (JSONException e) {
           e.printStackTrace();
       }

    }

}
