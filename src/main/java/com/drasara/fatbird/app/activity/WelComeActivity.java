/*
 * Startup screen that first runs a one-time data upgrade when AppUtil flags it. It then sends
 * first-run users to the guide and users with no stored login to the login screen; otherwise it
 * copies the stored user into CurrentApp. Next it asks the server for a newer app version, and
 * setData answers with either an update prompt or an immediate key login. The key login reply
 * saves the returned user and opens MainActivity or the login screen, while a posted task starts
 * the upload and fix services.
 */
package com.drasara.fatbird.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.service.FixService;
import com.drasara.fatbird.app.service.UpLoadService;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.dialog.UpdateDialog2;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.entity.AppVersion;
import com.drasara.fatbird.update.NullActivity;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.fatbird.version.Update_31;
import com.drasara.frame.net.ResultData;

import java.util.HashMap;

public class WelComeActivity extends BaseActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcomeactivity);

		// Update_31 runs before setChangeUpate resets the flag, so the upgrade finishes before the
		// user database is read below.
		if (AppUtil.IsUpdate(mContext)) {// 是否更改版本号

			new Update_31(mContext).run();
			AppUtil.setChangeUpate(mContext);
		}

		// finish plus return ends onCreate here, so first-run users trigger neither the version
		// check nor the service starts.
		if (AppUtil.IsFirstGuide(mContext)) {
			Intent intent = new Intent(mContext, GuideActivity.class);
			startActivity(intent);
			finish();
			return;
		}

		AppUserInforDB appUserInforDB = new AppUserInforDB(mContext);
		AppUser user = appUserInforDB.getLoginUserInfor();

		// With no stored user the activity finishes before CurrentApp is touched or any request is
		// sent.
		if (user == null) {
			AppUtil.startLoginActivity(mContext);
			finish();
			return;
		}

		// CurrentApp.KEY must be set before keyLogin reads it.
		CurrentApp.user = user;
		CurrentApp.KEY = user.getLoginKey();

		// The update check answers first, while this screen (the prompt's owner) is still open; the
		// key login, which finishes it, follows once no prompt is open.
		requstCheckedVersion();

		// Queued on the decor view, so both service starts run after onCreate has returned rather
		// than inside it.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				updateDetails();
				// 检查数据服务
				startService(new Intent(mContext, FixService.class));
			}
		});

	}

	/**
	 * Sends the stored key and language; the reply comes back through setData under URL_KEY_LOGIN.
	 */
	private void keyLogin() {
		HashMap<String, String> HashMap = new HashMap<String, String>();
		HashMap.put("key", CurrentApp.KEY);
		HashMap.put("language", AppUtil.getLanguage2(mContext) + "");
		request(Constants.UrlPost.URL_KEY_LOGIN, AppUser.class, HashMap);
	}

	/**
	 * UpLoadService is started with an explicit action string, which selects the work it does.
	 */
	private void updateDetails() {
		Intent in = new Intent(mContext, UpLoadService.class);
		in.setAction("SnoreCircleupload.updatesnoredata");

		startService(in);
	}

	@Override
	public void setData(ResultData data) {
		super.setData(data);
		String url = data.getUrl();
		// Results for this URL are matched, but no result code leads to any action.
		if (Constants.UrlPost.URL_USERINFOR_ATTACH.equals(url)) {
			switch (data.getRecode()) {
			case 1:
				break;
			}

		}
		else if (Constants.UrlPost.URL_KEY_LOGIN.equals(url)) {
			// The target is chosen per result code; every code except 0 and 2 ends at MainActivity.
			Intent mIntent = new Intent();
			switch (data.getRecode()) {
			case 1:// 登录成功

				// A non-null user result overwrites the locally stored user; a null result still
				// leads to MainActivity.
				if (data.getResult() != null) {
					AppUser obj = (AppUser) data.getResult();
					AppUserInforDB appUserInforDB = new AppUserInforDB(
							mContext);

					appUserInforDB.saveUserInfor(obj);

				}

				mIntent.setClass(mContext, MainActivity.class);
				break;
			// Returns before startActivity and finish, so this activity stays under the login
			// screen (for 0 super.setData has opened it).
			case 0:
				return;
			// The login screen opens, but returning skips finish, so this screen stays below it.
			case 2://未登录
				AppUtil.startLoginActivity(mContext);

				return;
			// Any other code, for example 3 or -1, still opens MainActivity, without saving a
			// user.
			default:
				mIntent.setClass(mContext, MainActivity.class);

				break;
			}
			startActivity(mIntent);
			finish();
		}

		else if (data.getUrl().equals(Constants.UrlPost.URL_GETUPDATE)) {
			switch (data.getRecode()) {
			// Only code 1 carries an AppVersion and shows the prompt.
			case 1:
				final AppVersion appVersion = (AppVersion) data.getResult();

				UpdateDialog2 dialog = new UpdateDialog2(mContext)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showUpdateVersionDialog(appVersion);
							}
						}).setMessge(appVersion.getUpdateExplain());
				// Key login waits until the prompt is dismissed, so navigation never starts while
				// the prompt is showing.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						keyLogin();
					}
				});
				dialog.show();
				break;
			// With no update offered, the flow goes straight on to key login.
			default:
				keyLogin();
			}
		}
	}

	/***
	 * 延迟一秒打开更新版本界面
	 * 
	 * @param appVersion
	 */
	public void showUpdateVersionDialog(final AppVersion appVersion) {
		// The Handler binds to the calling thread's looper; message 1 fires after 1000 ms and its
		// value is ignored.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Intent intent = new Intent(mContext, NullActivity.class);
				intent.putExtra("obj", appVersion);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}
		}.sendEmptyMessageDelayed(1, 1000);

	}

	/** 检查版本更新 **/
	private void requstCheckedVersion() {
		HashMap<String, String> HashMap = new HashMap<String, String>();
		// substring(1) drops the first character of the version string, and it throws if that
		// string is empty.
		HashMap.put("version", AppUtil.getAppInfor(mContext).substring(1));
		HashMap.put("clientType", "1");
		HashMap.put("language", AppUtil.getLanguage2(mContext) + "");
		request(Constants.UrlPost.URL_GETUPDATE, AppVersion.class, HashMap);
	}

}
