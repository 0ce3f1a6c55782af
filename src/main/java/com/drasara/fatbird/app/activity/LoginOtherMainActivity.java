/*
 * Alternative sign-in screen: it opens the email login screen or signs in through Facebook. For
 * Facebook, an existing access token sends the third-party login request straight away; otherwise
 * the Facebook login flow starts and the same request is sent from its success callback. Facebook
 * results come back through onActivityResult into the CallbackManager made in onCreate. Server
 * replies reach setData, which stores the user and opens MainActivity (recode 1) or
 * UserInfoActivity (recode 2).
 */
package com.drasara.fatbird.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.frame.net.ResultData;

import java.util.Arrays;
import java.util.HashMap;

/**
 * @local 其他登錄方式
 */
public class LoginOtherMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created once in onCreate; the same instance is given to registerCallback and fed in
     * onActivityResult, so callbacks reach the listener below.
     */
    private CallbackManager callbackManager;

    private static final String TAG_FB = "FaceBook";
    private static final String TAG_TW = "Twitter";



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginothermainactivity);
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone://邮箱登录
                startActivity(new Intent(mContext, LoginEmailActivity.class));
                break;
            case R.id.wechat://Facebook登录
                // The callback is registered on every click, before login starts, so it is in
                // place when the login result is delivered.
                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                AccessToken accessToken = loginResult.getAccessToken();
                                accessToken.getUserId();
                                Log.i(TAG_FB, accessToken.toString());
                                Profile profile = Profile.getCurrentProfile();
                                // photoUrl stays empty, gender "-1" and clientType "1" are fixed,
                                // and type "4" marks Facebook; nickname is empty when no current
                                // Profile exists.
                                HashMap<String, String> map1 = new HashMap<String, String>();
                                map1.put("photoUrl", "");
                                map1.put("type", "4");      //4:Facebook
                                map1.put("language", AppUtil.getLanguage2(mContext) + "");
                                if (profile != null) {
                                    map1.put("nickname", profile.getName());
                                } else {
                                    map1.put("nickname", "");
                                }
                                map1.put("gender", "-1");
                                map1.put("openId", accessToken.getUserId());
                                map1.put("clientType", "1");
                                // The openId sent is the Facebook user id taken from the new
                                // access token.
                                request(Constants.UrlPost.URL_THIRDPARTYLOGIN,
                                        AppUser.class, map1, false, 4);

                            }

                            @Override
                            public void onCancel() {
                                // Cancelling shows a message and sends no request.
                                showText(R.string.yhqxdl);
                            }

                            @Override
                            public void onError(FacebookException error) {

                            }
                        });
                LoginManager.getInstance().getLoginBehavior();
                boolean isLogin = AccessToken.getCurrentAccessToken() == null ? true : false;   //是否登录，true：未登录
                if (isLogin) {
                    // Asks for public_profile and email; the result returns through
                    // onActivityResult and callbackManager to onSuccess above.
                    LoginManager.getInstance().logInWithReadPermissions(this,
                            Arrays.asList("public_profile", "email"));
                } else {
                    // Reads the token again and builds the same fields as the onSuccess path, so
                    // both routes send an identical request.
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    if (accessToken != null) {
                        accessToken.getUserId();
                        Log.i(TAG_FB, accessToken.toString());
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("photoUrl", "");
                        map.put("type", "4");
                        map.put("language", AppUtil.getLanguage2(mContext) + "");
                        Profile profile = Profile.getCurrentProfile();
                        if (profile != null) {
                            map.put("nickname", profile.getName());
                        } else {
                            map.put("nickname", "");
                        }
                        map.put("gender", "-1");
                        map.put("openId", accessToken.getUserId());
                        map.put("clientType", "1");
                        request(Constants.UrlPost.URL_THIRDPARTYLOGIN,
                                AppUser.class, map, false, 4);
                    }
                }
                break;


        }
    }


    @Override
    public void setData(ResultData data) {
        super.setData(data);
        // Only replies to the third-party login endpoint are handled; other URLs fall through to
        // super alone.
        if (data.getUrl().equals(Constants.UrlPost.URL_THIRDPARTYLOGIN)) {
            switch (data.getRecode()) {
                case 1: // 登錄成功
                    // The result is cast and used without a null check; this activity is not
                    // finished, so it stays beneath MainActivity.
                    AppUser user = (AppUser) data.getResult();

                    new AppUserInforDB(mContext).saveUserInfor(user);
                    CurrentApp.user = user;
                    CurrentApp.KEY = user.getLoginKey();
                    startActivity(new Intent(mContext, MainActivity.class));
                    break;
                case 2: // 用戶不存在 完善個人信息
                    // user was declared in case 1 and is still in scope here under Java switch
                    // rules, so it is only assigned.
                    user = (AppUser) data.getResult();
                    new AppUserInforDB(mContext).saveUserInfor(user);
                    CurrentApp.user = user;
                    CurrentApp.KEY = user.getLoginKey();
                    Intent in = new Intent(mContext, UserInfoActivity.class);
                    startActivity(in);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to the Facebook SDK, which dispatches it to the registered
        // FacebookCallback, before the base class sees it.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }


}
