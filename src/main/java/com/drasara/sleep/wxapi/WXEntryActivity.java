/*
 * Runs the WeChat login callback. The WeChat SDK sends intents to onReq and onResp. A successful
 * auth code is exchanged for an access token, the token is used to fetch the WeChat profile, and
 * the profile is posted to the app's third-party login endpoint. Each network step passes an
 * Integer tag to request, and setData branches on that tag, so the steps run in the order token,
 * user info, login. wechatEntry carries the token result into the later steps. dialog is shared by
 * the user-info step, the login step and onStop.
 */
package com.drasara.sleep.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.drasara.fatbird.Constants;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.activity.AddUserInfoActivity;
import com.drasara.fatbird.app.activity.MainActivity;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.dialog.WaitingDialog;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.entity.LoginEntry;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.frame.net.ResultData;
import com.drasara.sleep.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler{

	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	private Button gotoBtn, regBtn, launchBtn, checkBtn, scanBtn;

	private IWXAPI api;

	private int mTargetScene = 1;

	private static final int THUMB_SIZE = 250;
	/**
	 * These tags go in as the last argument of request and are compared with data.getCallback() in
	 * setData to tell which step a result belongs to.
	 */
	private static final Integer URL_ACCESS_TOKEN=1;
	private static final Integer URL_USERINFOR=2;
    private static final Integer URL_ACCESS_TOKEN_REFRESH=3;
    private static final Integer URL_LOGIN=4;
    /**
     * Created on first use in the user-info step and reused after that; dismissed when the login
     * result arrives, when building the login request fails, or in onStop.
     */
    WaitingDialog dialog;
    /**
     * Holds the token response from the first step; its openid is read again when the login
     * parameters are built.
     */
    WechatEntry wechatEntry;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.weixin);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		// The launching intent is dispatched before registerApp runs, so onReq or onResp may
		// already have fired by the next line.
		api.handleIntent(getIntent(),this);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// An already logged-in user closes the activity, even though the intent has already been
		// handled above.
		if(CurrentApp.user != null) finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Keeps getIntent() matched to the newest intent when the activity is reused for a later
		// WeChat callback.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests that come from WeChat, whether to get or to show a message, only close the
		// activity.
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			goToGetMsg();		
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			goToShowMsg((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK continues the login. Cancel and denial show a toast and close; ERR_UNSUPPORT
		// shows a toast but stays open; any other code does nothing.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Exchange the authorization code for an access token
			SendAuth.Resp authResp = ((SendAuth.Resp)resp);
			String code = authResp.code;
			StringBuilder sb = new StringBuilder();
			sb.append("https://api.weixin.qq.com/sns/oauth2/access_token");
			sb.append("?appid=").append("YOUR_WECHAT_APP_ID");
            sb.append("&secret=").append("YOUR_WECHAT_APP_SECRET");
			sb.append("&code=").append(code);
			sb.append("&grant_type=authorization_code");
			 // The JSON reply comes back to setData tagged URL_ACCESS_TOKEN.
			 request(sb.toString(), WechatEntry.class, null, false,URL_ACCESS_TOKEN);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(mContext, R.string.yhqxdl, Toast.LENGTH_SHORT).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(mContext, R.string.yhqxdl, Toast.LENGTH_SHORT).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			Toast.makeText(mContext, "出现异常", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	private void goToGetMsg() {
		finish();
	}

	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
			finish();
	}

	private String buildTransaction(final String type) {
		// For example, type "img" gives "img" followed by the current milliseconds; a null type
		// gives the milliseconds alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	
	

    @Override
    public void setData(ResultData data) {
        if(data.getCallback() == URL_ACCESS_TOKEN){
            // An empty body ends the flow, showing the response code as text.
            if(TextUtils.isEmpty(data.getJSON())){
                showText("" + data.getRecode());
                finish();
            }else{
                wechatEntry = new Gson().fromJson(data.getJSON(), WechatEntry.class);
                // A non-positive expires_in counts as a failed exchange: 0 shows the code and
                // closes. A positive value such as 7200 goes on to fetch the profile.
                if(wechatEntry.getExpires_in() > 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("https://api.weixin.qq.com/sns/userinfo");
                    sb.append("?access_token="+wechatEntry.getAccess_token());
                    sb.append("&openid=" +wechatEntry.getOpenid());
                    request(sb.toString(), String.class,null,false,URL_USERINFOR);
                }else{
                    showText("" + data.getRecode());
                    finish();
                }
            }
        }else if(data.getCallback() == URL_USERINFOR){
            String str=data.getJSON();
            LoginEntry wechat = new LoginEntry();
            try {
                // The dialog setup has its own try, so a failure to show it does not stop the
                // login request below.
                if(dialog == null){
                    dialog = new WaitingDialog.Builder(mContext).setText(R.string.dlz).builder();
                }
                if(!dialog.isShowing()) dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A missing headimgurl, nickname, sex or unionid key makes get throw. The catch
                // then dismisses the dialog and closes the activity.
                JSONObject obj = new JSONObject(str);
                HashMap<String,String> map = new HashMap<>();

                map.put("photoUrl",obj.get("headimgurl").toString());
                map.put("type","1");
                map.put("language",""+AppUtil.getLanguage2(mContext));
                map.put("nickname",obj.get("nickname").toString());
                // A sex of "1" maps to gender "1"; any other value, such as "2", maps to "0".
                map.put("gender",(obj.get("sex").toString().equals("1"))?"1":"0");
                map.put("openId",wechatEntry.getOpenid());
                map.put("clientType","1");
                map.put("unionid",obj.get("unionid").toString());
                request(Constants.UrlPost.URL_THIRDPARTYLOGIN, AppUser.class,map,false,URL_LOGIN);
            } catch (Exception e) {
                e.printStackTrace();
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                finish();
            }
        }else if(data.getCallback() == URL_ACCESS_TOKEN_REFRESH){
        }else if(data.getCallback() == URL_LOGIN){
            // The dialog is dismissed here only while the activity is resumed; otherwise onStop
            // dismisses it.
            if(dialog != null && dialog.isShowing() && isResumed()){
                dialog.dismiss();
            }
            // Recode 1 opens MainActivity and 6 opens AddUserInfoActivity, both after saving the
            // user. Any other code just closes the activity.
            if(data.getRecode() == 1){
                AppUser user = (AppUser) data.getResult();
                // The user is stored in the local database and in CurrentApp, with its login key,
                // before the next screen starts, so that screen can read them.
                new AppUserInforDB(mContext).saveUserInfor(user);
                CurrentApp.user = user;
                CurrentApp.KEY = user.getLoginKey();
                Intent in = new Intent(mContext,MainActivity.class);
                startActivity(in);
            }else if(data.getRecode() == 6){
                // Account needs additional user information
                AppUser user = (AppUser) data.getResult();
                new AppUserInforDB(mContext).saveUserInfor(user);
                CurrentApp.user = user;
                CurrentApp.KEY = user.getLoginKey();
                Intent in = new Intent(mContext,AddUserInfoActivity.class);
                startActivity(in);
            }else {
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Covers a dialog still showing when the activity leaves the screen, for example after
        // startActivity above.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
