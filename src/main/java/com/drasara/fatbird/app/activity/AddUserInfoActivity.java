/*
 * Screen for filling in a user's profile: nickname, gender, birth year-month, height, weight and
 * an avatar. It takes the user from CurrentApp.user, falling back to the local AppUserInforDB
 * login record, and edits that object in place through dialogs and a name-editing activity. An
 * avatar comes from the camera or the gallery, goes through a 1:1 crop, and the returned bitmap is
 * kept in memory. Tapping the login view posts the profile and, if there is a new avatar, uploads
 * it; setData handles both responses, saving the user locally and opening MainActivity on success.
 */
package com.drasara.fatbird.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.dialog.CameraBottomDialog;
import com.drasara.fatbird.dialog.SexDialog;
import com.drasara.fatbird.dialog.birthDialog;
import com.drasara.fatbird.dialog.heightDialog;
import com.drasara.fatbird.dialog.weightDialog;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.eventbus.EventBusUserInforChange;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.fatbird.view1.RoundImageButtonView;
import com.drasara.frame.net.ResultData;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AddUserInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView idText, nameText, sexText, birthText, heightText,
			weightText;
	private RoundImageButtonView roundImageButtonView;
	private AppUser appUser;
	private Bitmap photo;
	private Uri photouri;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; requestCup is the
	 * crop step that both the camera and the gallery paths feed into.
	 */
	public static int requestPic = 101, requestCup = 102, requestCarmela = 103,requestName=104;
	 /**
	  * Set only when a crop returns data, and it gates the avatar upload.
	  */
	 private boolean isNewHeadBitmap=false;//判断是否有新的头像

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adduserinfo_activity);
		initView();
		// Only the rightResid2 text slot is set, so TitleBar shows it on btn_Right2 and its click
		// reaches onRightBtnOnClick.
		setTitle(-1, -1, -1, -1, -1, R.string.tiaoguo, -1, -1);
		if (CurrentApp.user == null) {
			AppUserInforDB db = new AppUserInforDB(mContext);
			CurrentApp.user = db.getLoginUserInfor();
		}
		// appUser is the same object as CurrentApp.user, so the edits below change the shared user
		// before anything is saved.
		appUser = CurrentApp.user;
		initData();
	}

	private void initView() {
		idText = (TextView) findViewById(R.id.id);
		nameText = (TextView) findViewById(R.id.nameText);
		sexText = (TextView) findViewById(R.id.sexText);
		birthText = (TextView) findViewById(R.id.birthText);
		heightText = (TextView) findViewById(R.id.heightText);
		weightText = (TextView) findViewById(R.id.weightText);
		roundImageButtonView = (RoundImageButtonView) findViewById(R.id.roundImageButtonView2);
		roundImageButtonView.setHasBorder(false);
		roundImageButtonView.setImageResource(R.drawable.head);
	}

	private void initData() {
		String url = appUser.getPhotoUrl();
		if (!TextUtils.isEmpty(url)) {
			// Relative paths from the server get the upload base URL prefixed; values that start
			// with http, including https, are loaded as they are.
			if (!url.startsWith("http"))// 获取外网头像
				url = Constants.UrlPost.URL_UPLOAD_HEADSTATART + url;

			Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT)
					.fitCenter().placeholder(R.drawable.head)
					.error(R.drawable.head).fallback(R.drawable.head)
					.into(roundImageButtonView);

		}
		idText.setText("ID: " + appUser.getId());
		nameText.setText(appUser.getNickname());
		// Gender 0 shows one label and any other value shows the other.
		sexText.setText(appUser.getGender() == 0 ? getString(R.string.nv)
				: getString(R.string.nan));
		birthText.setText(appUser.getBirthDate());
		heightText.setText(appUser.getHeight() + getString(R.string.limi));
		weightText.setText(appUser.getWeight() + getString(R.string.gongjin));
	}

	@Override
	protected void onLeftBtnOnClick(View v) {
		super.onLeftBtnOnClick(v);
		finish();
	}

	/**
	 * Skips the form and opens MainActivity without saving; this activity is not finished here.
	 */
	@Override
	protected void onRightBtnOnClick(View v) {
		super.onRightBtnOnClick(v);
		startActivity(new Intent(mContext, MainActivity.class));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.name: {
			Intent i = new Intent(mContext, UpdateNameActivity.class);
			i.putExtra("obj", appUser.getNickname());
			startActivityForResult(i, requestName);
		}
			break;
		case R.id.sex: {
			SexDialog sexDlg = new SexDialog(mContext,
					new SexDialog.OnCompleListener() {
						@Override
						public void onComple(int id) {
							appUser.setGender((short)id);
							sexText.setText(id == 0 ? getString(R.string.nv)
									: getString(R.string.nan));
						}
					}, appUser.getGender());
			sexDlg.show();
		}
			break;
		case R.id.birthday: {
			// The birth date is expected as year-month, and indexes 0 and 1 need at least one
			// dash; for example "YYYY-MM" gives "YYYY" and "MM".
			String[] birth = appUser.getBirthDate().split("-");
			birthDialog birthDlg = new birthDialog(mContext,
					new com.drasara.fatbird.dialog.birthDialog.OnCompleListener() {

						@Override
						public void onComple(String year, String month) {
							birthText.setText(year + "-" + month);
							appUser.setBirthDate(year + "-" + month);
						}
					}, birth[0], birth[1]);
			birthDlg.show();
		}
			break;
		case R.id.height: {
			heightDialog heightDlg = new heightDialog(mContext,
					new com.drasara.fatbird.dialog.heightDialog.OnCompleListener() {

						@Override
						public void onComple(String height) {
							heightText.setText(height+"cm");
							// The dialog's string is parsed as an integer, and the label appends a
							// literal cm, while initData uses a string resource for the unit.
							appUser.setHeight(Integer.parseInt(height));
						}
					}, appUser.getHeight()+"");
			heightDlg.show();
		}
			break;
		case R.id.weight: {
			weightDialog weightDlg = new weightDialog(mContext,
					new com.drasara.fatbird.dialog.weightDialog.OnCompleListener() {
						@Override
						public void onComple(String weight) {
							weightText.setText(weight+"kg");
							appUser.setWeight(Float.parseFloat(weight));
						}
					}, appUser.getWeight() + "");
			weightDlg.show();
		}
			break;
		case R.id.roundImageButtonView2:
			new CameraBottomDialog(mContext,
					new com.drasara.fatbird.dialog.CameraBottomDialog.OnCompleListener() {

						@Override
						public void onComple(
								com.drasara.fatbird.dialog.CameraBottomDialog dialog,
								int type) {
							dialog.dismiss();
							// Type 0 launches image capture and type 1 launches the gallery
							// picker; other values do nothing.
							if (type == 0) {
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// 判断存储卡是否可以用，可用进行存储
								if (Environment.getExternalStorageState()
										.equals(Environment.MEDIA_MOUNTED)) {
									// The capture is written to a fixed file under external
									// storage, so photouri can be cropped if the result carries no
									// Uri; when storage is not mounted, no camera is launched.
									File file = new File(Environment
											.getExternalStorageDirectory(),
											"/fatbird/image/head.png");
									try {
										if (!file.getParentFile().exists()) {
											file.getParentFile().mkdirs();
										}
										file.createNewFile();
									} catch (IOException e) {
										e.printStackTrace();
									}

									photouri = Uri.fromFile(file);
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											photouri);
									startActivityForResult(intent,
											requestCarmela);
								}

							} else if (type == 1) {
								Intent intent = new Intent(
										Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(intent, requestPic);
							}
						}
					}).show();
			break;
		case R.id.login: {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("phone", appUser.getPhone());
			params.put("nickname", appUser.getNickname());
			// The server field gets a full date by appending day 01, so "YYYY-MM" becomes
			// "YYYY-MM-01".
			params.put("birthDate", appUser.getBirthDate() + "-01");
			Calendar c = Calendar.getInstance();
			int nowYear = c.get(Calendar.YEAR);// year年
			int printYear = Integer
					.valueOf(appUser.getBirthDate().split("-")[0]);
			// Age is only the difference in calendar years, so a birthday still to come this year
			// is counted as already passed.
			int age = nowYear - printYear;
			params.put("age", age + "");
			params.put("height", appUser.getHeight() + "");
			params.put("weight", appUser.getWeight() + "");
			params.put("gender", appUser.getGender() + "");
			// The profile and avatar requests are sent independently, and each response comes back
			// through setData, told apart by URL.
			request(Constants.UrlPost.URL_USERINFOR, null, params);

			if (isNewHeadBitmap&&photo != null && photo.getByteCount()>0){// 上传头像
				// The bitmap is saved first, then the path from getUserHeadPath is what gets
				// uploaded.
				FileUtils.saveUserHead(mContext, photo);
				String path = FileUtils.getUserHeadPath(mContext);
				uploadFiles(Constants.UrlPost.URL_UPLOAD_HEAD, String.class,
						new String[] { path }, null);
				// This event is posted right after the upload starts, before its result is known.
				EventBus.getDefault().post("SnoreCirclerefhead");
			}
		}
			break;
		}
	}

	@Override
	public void setData(ResultData result) {
		// A recode of 1 means success for both requests.
		if (result.getUrl().equals(Constants.UrlPost.URL_UPLOAD_HEAD)) {
			if (result.getRecode() == 1) {
				// The server result becomes the new photo URL, and initData prefixes it with the
				// upload base URL when it does not start with http.
				CurrentApp.user.setPhotoUrl(result.getResult().toString());
				EventBus.getDefault().post(
						new EventBusUserInforChange().setHeadChange(true));
			} else
				showText(R.string.txggscyc);
		} else if (result.getUrl().equals(Constants.UrlPost.URL_USERINFOR)) {
			if (result.getRecode() == 1) {
				showText(R.string.tjcg);
				// appUser is saved and set as CurrentApp.user, and listeners are notified before
				// MainActivity opens.
				if (appUser != null) {
					AppUserInforDB db = new AppUserInforDB(mContext);
					db.saveUserInfor(appUser);
					CurrentApp.user = appUser;
					EventBus.getDefault().post(new EventBusUserInforChange().setUserinforChange(true));
				}
				startActivity(new Intent(mContext, MainActivity.class));
			} else
				showText(R.string.tjsb);
		} 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == requestName&& resultCode == RESULT_OK) {
			String name=data.getStringExtra("obj");
			nameText.setText(name);
			appUser.setNickname(name);
		} else if (requestCode == requestPic && resultCode == RESULT_OK) {
			// A gallery pick goes straight to cropping.
			Uri selectedImage = data.getData();
			startPhotoZoom(selectedImage);
		} else if (requestCode == requestCup && resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				// Because return-data is true, the crop returns the bitmap inline in the "data"
				// extra, and it is kept in photo until upload.
				photo = extras.getParcelable("data");
				roundImageButtonView.setImageBitmap(photo);
				isNewHeadBitmap=true;
			}
		} else if (requestCode == requestCup && resultCode != RESULT_OK) {
			// When a crop is cancelled, an earlier accepted new avatar is drawn again.
			if (isNewHeadBitmap && photo != null)
				roundImageButtonView.setImageBitmap(photo);
		} else if (requestCode == requestCarmela && resultCode == RESULT_OK) {
			// A Uri in the camera result is preferred; otherwise the file given as EXTRA_OUTPUT is
			// cropped.
			if (data != null && data.getData() != null)
				startPhotoZoom(data.getData());
			else if (photouri != null)
				startPhotoZoom(photouri);
		}
	}

	/**
	 * Requests a 1:1 crop with a 320x320 output returned inline; the result arrives under
	 * requestCup.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCup);
	}
}
