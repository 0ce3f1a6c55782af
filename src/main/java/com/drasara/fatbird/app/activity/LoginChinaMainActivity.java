/*
 * Offers QQ, WeChat and phone sign-in. A QQ tap logs in through the Tencent SDK, stores the token
 * and openid, and fetches the profile into iUiListener. iUiListener fills a shared parameter map.
 * With a token it first requests a unionid lookup, whose reply setData parses before sending the
 * app's third-party login. The login reply saves the user, sets the global session, posts a
 * user-change event and opens MainActivity (code 1) or AddUserInfoActivity (code 2). WeChat taps
 * send an auth request, and phone taps open LoginPhoneActivity.
 */
package com.drasara.fatbird.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.dialog.WaitingDialog;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.eventbus.EventBusUserInforChange;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.frame.net.ResultData;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录选择页(注册)
 */
public class LoginChinaMainActivity extends BaseActivity implements View.OnClickListener {

    // 腾讯QQ对象
    Tencent mTencent;
    /**
     * Shown while the QQ profile and server login are in progress; dismissed when the third-party
     * login reply arrives.
     */
    WaitingDialog dialog;
    /**
     * Collects the third-party login parameters across several callbacks: profile fields, openId
     * and, when parsed, unionid. It is never cleared, so a repeat tap overwrites the same keys.
     */
    HashMap<String, String> map = new HashMap<>();
    /**
     * QQ access token from the login callback; iUiListener uses it to decide whether to fetch the
     * unionid first.
     */
    String token;
    String unioid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginmainactivity);
    }

    @Override
    public void setData(ResultData data) {
         super.setData(data);
        // Two kinds of reply arrive here: the app server's third-party login, and the QQ unionid
        // lookup, handled in the else branch.
        if (data.getUrl().equals(Constants.UrlPost.URL_THIRDPARTYLOGIN)) {
            //第三方登录(结果)(1.登录成功  2.需要注册)
            if (data.getRecode() == 1) {
                AppUser user = (AppUser) data.getResult();
                new AppUserInforDB(mContext).saveUserInfor(user);
                CurrentApp.user = user;
                CurrentApp.KEY = user.getLoginKey();
                startActivity(new Intent(mContext, MainActivity.class));
                EventBus.getDefault().post(new EventBusUserInforChange().setUserinforChange(true));
                finish();
             } else if (data.getRecode() == 2) {
                // Code 2 stores the returned user and key exactly as code 1 does, but continues to
                // AddUserInfoActivity instead of MainActivity.
                AppUser user = (AppUser) data.getResult();
                new AppUserInforDB(mContext).saveUserInfor(user);
                CurrentApp.user = user;
                CurrentApp.KEY = user.getLoginKey();
                Intent in = new Intent(mContext, AddUserInfoActivity.class);
                startActivity(in);
                EventBus.getDefault().post(new EventBusUserInforChange().setUserinforChange(true));
                finish();
            }
            // The dialog is dismissed for every result code, not just 1 and 2.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }else {
            try {
                // 从QQ返回的JSON中取出unionid
                unioid = data.getJSON().split(",")[2].split("\\:")[1].split("\"")[1];
                if (!TextUtils.isEmpty(unioid)) {
                    map.put("unionid", unioid);
                }
            } catch (Exception e) {
                // The finally block still runs after this return, so a failed parse still sends
                // the login request, just without unionid.
                return;
            }finally {
                // openId is put in the map by iUiListener before the lookup is requested, so this
                // fires only after the profile step.
                if (map != null && !TextUtils.isEmpty(map.get("openId"))) {
                    request(Constants.UrlPost.URL_THIRDPARTYLOGIN, AppUser.class, map);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
         switch (v.getId()) {
             case R.id.qq:
                  //qq登录
                   mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", LoginChinaMainActivity.this.getApplicationContext());
                   // A new Tencent instance is created on every tap; if it already reports a valid
                   // session, login is skipped and the profile is fetched directly.
                   if (!mTencent.isSessionValid()) {
                       mTencent.login(LoginChinaMainActivity.this, "get_simple_userinfo", new IUiListener() {
                           @Override
                           public void onComplete(Object o) {
                                try {
                                    JSONObject jsonResponse = (JSONObject) o;
                                    token = jsonResponse.getString("access_token");
                                    String expires = jsonResponse.getString("expires_in");
                                    String openId = jsonResponse.getString("openid");
                                    // All three values must be non-empty before they are set on
                                    // the SDK; otherwise, or on any exception, nothing further
                                    // happens and no message is shown.
                                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                                        mTencent.setAccessToken(token, expires);
                                        mTencent.setOpenId(openId);
                                        UserInfo mInfo = new UserInfo(LoginChinaMainActivity.this, mTencent.getQQToken());
                                        // The profile result goes to iUiListener, which builds the
                                        // login parameters.
                                        mInfo.getUserInfo(iUiListener);
                                    }
                                } catch (Exception e) {
                                }
                           }

                           @Override
                           public void onError(UiError e) {
                                showText(R.string.yhqxdl);
                           }

                           @Override
                           public void onCancel() {
                                showText(R.string.yhqxdl);
                           }
                    });
                   } else {
                       UserInfo mInfo = new UserInfo(this, mTencent.getQQToken());
                       mInfo.getUserInfo(iUiListener);
                   }
                  break;
             case R.id.wechat:
                  //微信登录
                  IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                  SendAuth.Req req = new SendAuth.Req();
                  // Requests the user-info scope; WeChat returns the state value unchanged with
                  // its response.
                  req.scope = "snsapi_userinfo";
                  req.state = "wechat_sdk_demo_test";
                  api.sendReq(req);
                  break;
             case R.id.phone:
                  startActivity(new Intent(mContext, LoginPhoneActivity.class));
                  break;
         }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mTencent exists only after a QQ tap, so before that, results are not forwarded to the
        // SDK.
        if (mTencent != null) {
             Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
              JSONObject response = (JSONObject) o;
             try {
                     if (dialog == null) {
                         dialog = new WaitingDialog.Builder(mContext).setText(R.string.dlz).builder();
                     }
                     if (!dialog.isShowing()) {
                          dialog.show();
                     }
                   // Profile values go into the shared map; type 2 and clientType 1 are fixed
                   // codes sent with every QQ login.
                   map.put("photoUrl", response.getString("figureurl_qq_2"));
                   map.put("type", "2");
                   map.put("language", AppUtil.getLanguage2(mContext) + "");
                   map.put("nickname", response.getString("nickname").toString());
                   // Gender becomes 1 only when the profile value equals the literal 男, otherwise
                   // 0.
                   map.put("gender", response.getString("gender").toString().equals("男") ? "1" : "0");
                   map.put("openId", mTencent.getOpenId());
                   map.put("clientType", "1");
                     // With a token, the unionid lookup goes first and setData sends the login
                     // afterwards; without one, the login is sent immediately without unionid.
                     if (!TextUtils.isEmpty(token)) {
                          String path = "https://graph.qq.com/oauth2.0/me?access_token=" + token + "&unionid=1";
                          request(path, String.class, null);
                      } else {
                          request(Constants.UrlPost.URL_THIRDPARTYLOGIN, AppUser.class, map);
                      }
             } catch (JSONException e) {
                   e.printStackTrace();
             }
        }

        @Override
        public void onError(UiError uiError) {
             showText(R.string.yhqxdl);
        }

        @Override
        public void onCancel() {
             showText(R.string.yhqxdl);
        }
    };
}
