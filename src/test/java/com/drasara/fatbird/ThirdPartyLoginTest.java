/*
 * Drives sign-in through QQ, WeChat and Facebook against SignInServices, whose qqToken and
 * wechatCode calls register the answers it will give. Each test checks that a first sign-in
 * creates the user and opens a profile screen, while a second with the same identity opens
 * MainActivity. services starts before and stops after each test, so no registered answers carry
 * over. QQ and Facebook are started by clicks on a login chooser; WeChat's reply arrives as the
 * intent built by wechatAnswer and delivered to WXEntryActivity.
 */
package com.drasara.fatbird;

import android.content.Intent;
import android.os.Bundle;

import com.drasara.fatbird.app.activity.AddUserInfoActivity;
import com.drasara.fatbird.app.activity.LoginChinaMainActivity;
import com.drasara.fatbird.app.activity.LoginOtherMainActivity;
import com.drasara.fatbird.app.activity.MainActivity;
import com.drasara.fatbird.app.activity.UserInfoActivity;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.server.SignInServices;
import com.drasara.sleep.wxapi.WXEntryActivity;
import com.facebook.AccessToken;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sign-in through QQ, WeChat and Facebook. TLS goes through the JDK's own provider (no native Conscrypt). */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ThirdPartyLoginTest extends AppTest {
    /**
     * A new instance per test, set in startServices.
     */
    private SignInServices services;

    @Before
    public void startServices() throws Exception {
        services = new SignInServices().start();
    }

    @After
    public void stopServices() {
        services.stop();
    }

    @Test
    public void qqFirstSignInCompletesProfileLaterOneOpensMain() throws Exception {
        String openid = "0123456789ABCDEF0123456789ABCDEF";
        // Stored under QQToken's local identity, so the app finds this openid and nickname without
        // a real QQ login.
        app.getSharedPreferences(QQToken.LOCAL_IDENTITY, 0).edit().putString("openid", openid).putString("nickname", "Qiu").commit();
        // A name-based UUID of "token:" plus the openid, dashes removed and uppercased, which
        // leaves 32 hex characters.
        String token = UUID.nameUUIDFromBytes(("token:" + openid).getBytes()).toString().replace("-", "").toUpperCase();
        // Registers the token for this app id and openid, so the sign-in below can succeed.
        services.qqToken(token, "YOUR_QQ_APP_ID", openid);
        click(open(new Intent(app, LoginChinaMainActivity.class)), R.id.qq);
        started(AddUserInfoActivity.class);
        // The new server user carries the unionid derived from the token, and QQ's nickname is
        // stored locally.
        assertEquals(SignInServices.qqUnionid(token), server.userBy("nickname", "Qiu").get("unionid"));
        assertEquals("Qiu", new AppUserInforDB(app).getLoginUserInfor().getNickname());
        // The same openid again: the user exists, so MainActivity opens instead of
        // AddUserInfoActivity.
        click(open(new Intent(app, LoginChinaMainActivity.class)), R.id.qq);
        started(MainActivity.class);
    }

    @Test
    public void wechatAnswerToWXEntryActivitySignsIn() throws Exception {
        click(open(new Intent(app, LoginChinaMainActivity.class)), R.id.wechat);
        // A cancelled authorization finishes the entry activity and shows the yhqxdl toast.
        WXEntryActivity cancelled = open(wechatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertTrue(cancelled.isFinishing());
        assertEquals(app.getString(R.string.yhqxdl), ShadowToast.getTextOfLatestToast());
        // "USED" was never registered, so the sign-in fails; the activity finishes later, hence
        // waitFor.
        WXEntryActivity unknownCode = open(wechatAnswer(BaseResp.ErrCode.ERR_OK, "USED"));
        waitFor(unknownCode::isFinishing);
        // WeChat gender 2 is registered here; the stored user below has gender 0.
        services.wechatCode("CODE1", "wx-openid-1", "Wei", 2, "https://wx.example/head.png");
        open(wechatAnswer(BaseResp.ErrCode.ERR_OK, "CODE1"));
        started(AddUserInfoActivity.class);
        AppUser user = new AppUserInforDB(app).getLoginUserInfor();
        assertEquals("Wei", user.getNickname());
        assertEquals(0, (int) user.getGender());
        assertEquals("https://wx.example/head.png", user.getPhotoUrl());
        // Each code is registered separately, so a second sign-in of the same openid needs a fresh
        // code.
        services.wechatCode("CODE2", "wx-openid-1", "Wei", 2, "https://wx.example/head.png");
        open(wechatAnswer(BaseResp.ErrCode.ERR_OK, "CODE2"));
        started(MainActivity.class);
    }

    @Test
    public void facebookFirstSignInOpensUserInfoLaterOneOpensMain() throws Exception {
        // Clears any token left over, so the first click starts a new Facebook login.
        AccessToken.setCurrentAccessToken(null);
        LoginOtherMainActivity chooser = open(new Intent(app, LoginOtherMainActivity.class));
        // On this chooser the button with id wechat starts the Facebook sign-in.
        click(chooser, R.id.wechat);
        Intent profile = started(UserInfoActivity.class);
        // "Facebook " plus the user id from index 11 on; e.g. a 15-character id leaves its last 4.
        String name = "Facebook " + AccessToken.getCurrentAccessToken().getUserId().substring(11);
        assertEquals(name, text(open(profile), R.id.nameText));
        click(chooser, R.id.wechat);
        started(MainActivity.class);
    }

    /** The intent WeChat sends back to the app's WXEntryActivity after an authorization request. */
    private Intent wechatAnswer(int errCode, String code) {
        // errCode and code decide the outcome: cancel, unknown code or a registered one.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        Bundle extras = new Bundle();
        // The response is written into a bundle the same way the SDK itself serializes it.
        resp.toBundle(extras);
        // The _mmessage_checksum extra is derived from this content, SDK_INT and the package
        // below, so those three must stay in step with the values put in the intent.
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        return new Intent(app, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }
}
