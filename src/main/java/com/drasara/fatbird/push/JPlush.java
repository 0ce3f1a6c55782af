/*
 * Starts JPush with debug logging off and registers the device under one alias and one tag. set
 * clears shown notifications, then submits the alias with a one-element tag set. Code 0 sets
 * CurrentApp.ISREGISTPLUSH, code 6002 (a timeout, per its own log text) schedules the same set
 * call again after 60 seconds through a Handler, and any other code is only logged.
 */
package com.drasara.fatbird.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.drasara.fatbird.app.CurrentApp;

import java.util.HashSet;
import java.util.Set;

public class JPlush {
    private String TAG = "极光推送";
    private Context mContext;
    public JPlush(Context context){
        this.mContext = context;
        JPushInterface.setDebugMode(false);
        JPushInterface.init(mContext.getApplicationContext());
    }

    /**
     * Alias and tag are final so the delayed retry can capture them and repeat the call unchanged;
     * each timeout schedules another retry.
     */
    public void set(final String Alias, final String tag){
        JPushInterface.clearAllNotifications(mContext);
        Set<String> set = new HashSet<String>();
        set.add(tag);
        // An exception thrown by the registration call is printed and not retried.
        try{
            JPushInterface.setAliasAndTags(mContext.getApplicationContext(), Alias, set, new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> set) {
                    String logs;
                    switch (code) {
                        case 0:
                            logs = "Set tag and alias success";
                            CurrentApp.ISREGISTPLUSH = true;
                            Log.i(TAG, logs);
                            break;
                        // 1000 * 60 ms below gives the 60-second delay before set runs again.
                        case 6002:
                            logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                            Log.i(TAG, logs);
                            // 延迟 60 秒来调用 Handler 设置别名
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    set(Alias,tag);
                                }
                            }.sendEmptyMessageDelayed(0, 1000 * 60);
                            break;
                        default:
                            logs = "Failed with errorCode = " + code;
                            Log.e(TAG, logs);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
