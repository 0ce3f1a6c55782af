// Stand-in for the Facebook SDK's LoginManager (a real sign-in needs the Facebook app/servers): a sign-in
// completes at once with a local identity kept in SharedPreferences "facebook_local_identity" (user_id:
// 15 digits made once; name "Facebook " + its last 4 digits), sets AccessToken/Profile current and
// reports onSuccess to the registered callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public String getLoginBehavior() {
        return "LOCAL";
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        SharedPreferences p = activity.getApplicationContext()
                .getSharedPreferences("facebook_local_identity", Context.MODE_PRIVATE);
        String userId = p.getString("user_id", null);
        if (userId == null) {
            userId = String.valueOf(100000000000000L + (UUID.randomUUID().getLeastSignificantBits() >>> 1) % 900000000000000L);
            p.edit().putString("user_id", userId).apply();
        }
        final AccessToken token = new AccessToken(UUID.nameUUIDFromBytes(("token:" + userId).getBytes()).toString(), userId);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile("Facebook " + userId.substring(11)));
        final FacebookCallback<LoginResult> cb = callback;
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess(new LoginResult(token));
                }
            });
        }
    }
}
