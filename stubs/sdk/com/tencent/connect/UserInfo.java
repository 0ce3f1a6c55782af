// Stand-in for the QQ open SDK's UserInfo (the real one asks Tencent's servers): answers the profile kept
// in SharedPreferences QQToken.LOCAL_IDENTITY (nickname, gender, figureurl_qq_2), with defaults.
package com.tencent.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final Context context;
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.context = context;
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        SharedPreferences p = context.getSharedPreferences(QQToken.LOCAL_IDENTITY, Context.MODE_PRIVATE);
        String openId = String.valueOf(token.getOpenId());
        final JSONObject o = new JSONObject();
        try {
            o.put("ret", 0);
            o.put("nickname", p.getString("nickname", "QQ" + openId.substring(0, Math.min(6, openId.length()))));
            o.put("gender", p.getString("gender", "男"));
            o.put("figureurl_qq_2", p.getString("figureurl_qq_2", ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Only onComplete is ever called here, on the main thread; the SDK's UserInfo reports
        // network or server failures through onError.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(o);
            }
        });
    }
}
