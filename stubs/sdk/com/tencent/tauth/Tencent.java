// Stand-in for the QQ open SDK (not served; a real sign-in needs the QQ app and Tencent's servers):
// login completes at once with a local identity. The openid (32 upper-case hex) is made once and kept in
// SharedPreferences QQToken.LOCAL_IDENTITY; access_token = upper-case hex of UUID.nameUUIDFromBytes("token:" + openid).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private final Context context;
    private final QQToken token = new QQToken();

    private Tencent(Context context) {
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context.getApplicationContext());
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        SharedPreferences p = context.getSharedPreferences(QQToken.LOCAL_IDENTITY, Context.MODE_PRIVATE);
        String openId = p.getString("openid", null);
        if (openId == null) {
            openId = hex(UUID.randomUUID());
            p.edit().putString("openid", openId).apply();
        }
        final JSONObject o = new JSONObject();
        try {
            o.put("ret", 0);
            o.put("openid", openId);
            o.put("access_token", hex(UUID.nameUUIDFromBytes(("token:" + openId).getBytes())));
            o.put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(o);
            }
        });
    }

    private static String hex(UUID id) {
        return id.toString().replace("-", "").toUpperCase();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public QQToken getQQToken() {
        return token;
    }

    /** The local login never goes through an activity result. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
