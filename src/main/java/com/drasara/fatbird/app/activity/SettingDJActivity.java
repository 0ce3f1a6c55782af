/*
 * Settings screen for a paired device: it shows binding state and stored device info from
 * SharedPreferences_DJ and lets the user drag three seek bars whose positions are saved to the
 * stored DeviceModle and posted as a command byte array over EventBus. Connection progress arrives
 * as String events on EventBus, which update a status label and a shared message dialog that the
 * Handler later swaps or dismisses. On finish the current settings are sent to the server through
 * request. When CurrentApp.isBindGuide is set, a chain of guide dialogs (showGuide1 to showGuide4)
 * runs instead of registering for EventBus.
 */
package com.drasara.fatbird.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.sync.BluetoothService;
import com.drasara.fatbird.app.sync.PrintLog;
import com.drasara.fatbird.app.utils.SharedPreferences_DJ;
import com.drasara.fatbird.dialog.Alterdialog;
import com.drasara.fatbird.dialog.GuideBaseDialog;
import com.drasara.fatbird.dialog.MessgeTextDialog;
import com.drasara.fatbird.dialog.NoBindDialog;
import com.drasara.fatbird.entity.CmdInputObj;
import com.drasara.fatbird.entity.DeviceModle;
import com.drasara.fatbird.entity.Deviceinfor;
import com.drasara.fatbird.eventbus.EventBusAntiSnoreLevel;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class SettingDJActivity extends BaseActivity implements View.OnClickListener {
	private TextView bindtext;
	private Deviceinfor deviceinfor;
	private DeviceModle deviceModle;
	private TextView statetext;
	private TextView nameText;
	private TextView textgjbb;
	private TextView textyjbb;
	private TextView textsbid;
	private SeekBar seekBarlmd;
	private SeekBar seekBarzhqd;
	private SeekBar seekBarycsj;
	private View infolayout;
	/**
	 * Created lazily on the first drag while unbound, then reused; its button opens
	 * SearchDeviceActivity.
	 */
	NoBindDialog dialog;
	/**
	 * Shared by the Handler, the seek bar listener and onEvent: it is built once and later only
	 * given new text through refresh.
	 */
	MessgeTextDialog textDialog;
	/**
	 * Passed as the "obj" extra to SearchDeviceActivity and DebugTestActivity; the bind button
	 * passes 20 instead.
	 */
	private int type = 11;

	/**
	 * Built as a field on the UI thread, so messages run there. what 1 swaps in the qqasbajrlydlq
	 * text and is posted 2000 ms after the not-connected prompt; what 2 dismisses the dialog and
	 * is posted 1333 ms after a connection success; other values are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (textDialog == null) {
					textDialog = new MessgeTextDialog.Builder(mContext).setText(R.string.qqasbajrlydlq).setCanceledOnTouchOutside(false).setCancelable(true).builder();
				} else {
					textDialog.refresh(R.string.qqasbajrlydlq);
				}
				textDialog.show();
			} else if (msg.what == 2) {
				if (textDialog != null && textDialog.isShowing()) {
					textDialog.dismiss();
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingzhqactivity);

		setTitle(R.drawable.return_2_icon, R.string.fanhui, R.string.shezhi, -1, -1, -1, -1, -1);
		initView();
		initData();
		// During the guide this screen never registers, so onEvent gets no connection strings;
		// onDestroy checks isRegistered so both paths unregister correctly.
		if (CurrentApp.isBindGuide) {
			showGuide1();
		} else {
			EventBus.getDefault().register(this);// 注册
		}
	}

	@Override
	protected void onLeftBtnOnClick(View v) {
		finish();
	}

	/**
	 * Set to false only on the unbound bind-button path, just before finish.
	 */
	boolean isFinsh = true;

	/**
	 * Uploads settings only when a device is stored. Sensitivity and strength come from the field
	 * model loaded in initData, the delay from a freshly loaded copy. snoreDelay is 1 with amount
	 * = delay times if that is above 0, else 2 with amount = delay minutes if above 0, else 0 with
	 * no amount. Example: times 0, minutes 15 gives snoreDelay "2", amount "15".
	 */
	@Override
	public void finish() {
		Deviceinfor device = SharedPreferences_DJ.getDeviceInfor(mContext);
		DeviceModle deviceModle2 = SharedPreferences_DJ.getDeviceModel(mContext);
		if (device != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("deviceid", device.getDevice_id() + "");
			map.put("sensitivity", deviceModle.getSensitivityValue(deviceModle.getSensitivity()) + "");
			map.put("snoreStrength", deviceModle.getIntensityValue(deviceModle.getIntensity()) + "");
			if (deviceModle2.getDelayTimesValue() > 0) {
				map.put("snoreDelay", "" + 1);
				map.put("amount", deviceModle2.getDelayTimesValue() + "");
			} else if (deviceModle2.getDelayMinsValue() > 0) {
				map.put("snoreDelay", "" + 2);
				map.put("amount", deviceModle2.getDelayMinsValue() + "");
			} else {
				map.put("snoreDelay", "" + 0);
			}
			request(Constants.UrlPost.URL_UPDATE_PRODUCTINFO, String.class, map);
		}
		super.finish();
	}

	/**
	 * All three seek bars share one listener; it tells them apart by id only for the level event.
	 */
	private void initView() {
		bindtext = (TextView) rootView.findViewById(R.id.bindtext);
		bindtext.setOnClickListener(this);
		statetext = (TextView) rootView.findViewById(R.id.statetext);
		nameText = (TextView) rootView.findViewById(R.id.nameText);
		textgjbb = (TextView) rootView.findViewById(R.id.textViewgjbb);
		textyjbb = (TextView) rootView.findViewById(R.id.textViewyjbb);
		textsbid = (TextView) rootView.findViewById(R.id.textViewsbid);

		seekBarlmd = (SeekBar) rootView.findViewById(R.id.seekBarlmd);
		seekBarlmd.setOnSeekBarChangeListener(OnSeekBarChangeListener1);
		seekBarzhqd = (SeekBar) rootView.findViewById(R.id.seekBarzhqd);
		seekBarzhqd.setOnSeekBarChangeListener(OnSeekBarChangeListener1);
		seekBarycsj = (SeekBar) rootView.findViewById(R.id.seekBarycsj);
		seekBarycsj.setOnSeekBarChangeListener(OnSeekBarChangeListener1);
		infolayout = rootView.findViewById(R.id.infolayout);
		rootView.findViewById(R.id.lmdtext).setOnClickListener(this);
		rootView.findViewById(R.id.zhqdtext).setOnClickListener(this);
		rootView.findViewById(R.id.zhqstext).setOnClickListener(this);
		rootView.findViewById(R.id.device_id).setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Also called after unbinding to reset the screen. The status starts at wlj until connection
	 * events arrive. setProgress here fires onProgressChanged with fromUser false, so restoring
	 * positions sends nothing to the device.
	 */
	private void initData() {

		if (!SharedPreferences_DJ.getIsBindDevice(mContext)) {
			nameText.setText(R.string.dqwbdsb);
			bindtext.setText(R.string.ljbd);
			infolayout.setVisibility(View.GONE);
			statetext.setVisibility(View.INVISIBLE);
		} else {
			statetext.setVisibility(View.VISIBLE);
			statetext.setText(R.string.wlj);
			deviceinfor = SharedPreferences_DJ.getDeviceInfor(mContext);
			bindtext.setText(R.string.jiebang);
			nameText.setText(R.string.znhbzhq);
			infolayout.setVisibility(View.VISIBLE);
			textgjbb.setText("v " + deviceinfor.getFwversion());
			textyjbb.setText("v " + deviceinfor.getHwversions());
			textsbid.setText(deviceinfor.getDevice_id());
		}
		deviceModle = SharedPreferences_DJ.getDeviceModel(mContext);
		// Cleared before the bars are restored; the delay bar is then driven only by the
		// delay-minutes position.
		deviceModle.setDelayTimes(false);
		seekBarlmd.setProgress(deviceModle.getSensitivity());
		seekBarzhqd.setProgress(deviceModle.getIntensity());
		seekBarycsj.setProgress(deviceModle.getDelayMins());

	}

	@Override
	protected void onPause() {
		// Runs every time the screen leaves the foreground, including on the way out through
		// finish, so the "w01" level is posted and the settingout broadcast sent each time.
		EventBus.getDefault().post(new EventBusAntiSnoreLevel("w01"));
		mContext.sendBroadcast(new Intent("SnoreCirclebroadcase.settingout"));
		super.onPause();
	}

	int count = 0;

	@Override
	protected void onStop() {
		super.onStop();
		if (isFinsh) {

		}
	}

	@Override
	protected void onDestroy() {
		// Drops pending what 1 and 2 messages so the dialog is not touched after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	SeekBar.OnSeekBarChangeListener OnSeekBarChangeListener1 = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		// Acts only on user drags, in order: binding check, connection check, then save and send.
		// Each failed check shows a dialog and returns, so nothing is saved or sent.
		@Override
		public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
			if (fromUser) {
				if (!SharedPreferences_DJ.getIsBindDevice(mContext)) {
					if (dialog == null) {
						dialog = new NoBindDialog(mContext, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext, SearchDeviceActivity.class);
								intent.putExtra("obj", type);
								startActivity(intent);
							}

						});
					}
					if (!dialog.isShowing())
						dialog.show();
					return;
				}

				if (!BluetoothService.isConnDevice()) {// 表带未连接
					if (textDialog == null) {
						textDialog = new MessgeTextDialog.Builder(mContext).setText(R.string.xyljsblwcsz).setCanceledOnTouchOutside(false).setCancelable(true).builder();
					} else {
						textDialog.refresh(R.string.xyljsblwcsz);
					}
					textDialog.show();
					// After 2 s the Handler replaces this prompt with the qqasbajrlydlq text.
					handler.sendEmptyMessageDelayed(1, 2000);
					return;
				}
				int progress;
				if (seekBar.getId() == R.id.seekBarzhqd) {
					// Maps the intensity bar to a level string: value 0 gives 12, so "w12"; value
					// 3 gives 30, so "w30". A zero is inserted only for single-digit results.
					progress = (value + 2) * 6;
					if (progress < 10) {
						EventBus.getDefault().post(new EventBusAntiSnoreLevel("w0" + progress));
					} else {
						EventBus.getDefault().post(new EventBusAntiSnoreLevel("w" + progress));
					}
				}
				// All three bars are read, not just the moved one, so the saved model always holds
				// every position together.
				int in = seekBarlmd.getProgress();
				int cjqd = seekBarzhqd.getProgress();
				int ycsj = seekBarycsj.getProgress();
				deviceModle.setSensitivity(in);
				deviceModle.setIntensity(cjqd);
				deviceModle.setChange(true);
				deviceModle.setDelayMins(ycsj);
				SharedPreferences_DJ.saveDeviceModel(mContext, deviceModle);
				// Bytes 4 to 7 carry sensitivity, intensity, delay times and delay minutes, each
				// converted by the model's value getters and masked to one byte; the log prints
				// delay minutes before delay times.
				byte[] byt = Constants.Cmd2.CMD_SNORSENSITIVITY;
				byt[4] = (byte) (deviceModle.getSensitivityValue(deviceModle.getSensitivity()) & 0xff);
				byt[5] = (byte) (deviceModle.getIntensityValue(deviceModle.getIntensity()) & 0xff);
				byt[6] = (byte) (deviceModle.getDelayTimesValue() & 0xff);
				byt[7] = (byte) (deviceModle.getDelayMinsValue() & 0xff);
				EventBus.getDefault().post(new CmdInputObj(byt));
				PrintLog.getInstance().printLog(mContext, "\n设置 sen:" + byt[4] + " in：" + byt[5] + "delayMins：" + byt[7] + " delayTimes：" + byt[6]);
			}

		}
	};

	/**
	 * Tapping device_id is a counter: the tap that finds count above 10 resets it, opens
	 * DebugTestActivity, then increments it to 1. From a fresh screen that is the 12th tap; after
	 * that, every 11th tap.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_id:
			if (count>10) {
				count=0;
				Intent intent = new Intent(mContext, DebugTestActivity.class);
				intent.putExtra("obj", type);
				startActivity(intent);
			}
			count++;
			break;

		case R.id.lmdtext:
			new MessgeTextDialog.Builder(mContext).setText(R.string.tjzhqsbhsdlmd).setCanceledOnTouchOutside(true).setCancelable(true).builder().show();
			break;
		case R.id.zhqdtext:
			new MessgeTextDialog.Builder(mContext).setText(R.string.tjzhqdgycjqdry).setCanceledOnTouchOutside(true).setCancelable(true).builder().show();
			break;
		case R.id.zhqstext:
			new MessgeTextDialog.Builder(mContext).setText(R.string.rksrssrybjxksdtj).setCanceledOnTouchOutside(true).setCancelable(true).builder().show();
			break;
		// When bound, the left button of the confirmation dialog unbinds: it deletes the stored
		// device, reruns initData to show the unbound layout, then notifies others by EventBus and
		// broadcast. The right button only closes the dialog. When unbound, the screen finishes
		// first and then opens SearchDeviceActivity with obj 20.
		case R.id.bindtext:
			if (SharedPreferences_DJ.getIsBindDevice(mContext)) {
				new Alterdialog(mContext).setListener(new Alterdialog.OnClickListener() {

					@Override
					public void onRightClick(Alterdialog dialog, View v) {
						dialog.dismiss();
					}

					@Override
					public void onLeftClick(Alterdialog dialog, View v) {
						SharedPreferences_DJ.deletBluetoothDevice(mContext);
						initData();
						EventBus.getDefault().post(Constants.EventBus.STIMULATE.REMOVEDEVICE);
						sendBroadcast(new Intent("SnoreCirclebroadcase.remove.device"));// 解绑
						dialog.dismiss();
					}
				}).show();
			} else {
				isFinsh = false;
				finish();
				Intent intent = new Intent(mContext, SearchDeviceActivity.class);
				intent.putExtra("obj", 20);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Delivered on the main thread; strings arriving while the activity is finishing are ignored.
	 * On success the dialog is shown and then closed 1333 ms later by what 2.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(String str) {// 接收消息
		if (!isFinishing()) {
			if (str.equals("SnoreCirclebroadcase.conning.device")) {
				statetext.setText(R.string.zzlj);
			} else if (str.equals("SnoreCircleconnection.success")) {
				if (textDialog == null) {
					textDialog = new MessgeTextDialog.Builder(mContext).setText(R.string.yljdsnkyksczl).setCanceledOnTouchOutside(false).setCancelable(true).builder();
				} else {
					textDialog.refresh(R.string.yljdsnkyksczl);
				}
				textDialog.show();
				handler.sendEmptyMessageDelayed(2, 1333);
				statetext.setText(R.string.ylj);
			} else if (str.equals("SnoreCirclebroadcase.disconnection")) {
				statetext.setText(R.string.wlj);
			}
		}

	}

	GuideBaseDialog guideBaseDialog;

	/**
	 * Step one shows guide_12_bottom with no top area and a bottom height of CurrentApp.device_h;
	 * each click rebuilds the same dialog's builder for the next step.
	 */
	private void showGuide1() {
		guideBaseDialog = new GuideBaseDialog.Builder(mContext).setBottomRes(R.layout.guide_12_bottom).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showGuide2();
			}
		}).setTopheight(0).setBottomheight(CurrentApp.device_h).build();
		int height = CurrentApp.notifyHeight;
		guideBaseDialog.show();
	}

	/**
	 * The guide leaves a gap around the highlighted view: top height is its screen y minus
	 * notifyHeight, bottom height is the rest of windowHeight. Example: y 400, notify 60, window
	 * 1800, view 200 tall gives top 340 and bottom 1260.
	 */
	private void showGuide2() {
		View linearLayout2 = findViewById(R.id.linearLayout2);
		int topheight = getLocation(linearLayout2) - CurrentApp.notifyHeight;
		int bottomheight = CurrentApp.windowHeight - topheight - linearLayout2.getHeight();
		guideBaseDialog.builder.setBottomRes(R.layout.guide_13_bottom).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showGuide3();
			}
		}).setTopheight(topheight).setBottomheight(bottomheight).build();
	}

	private void showGuide3() {
		View linearLayout2 = findViewById(R.id.linearLayout3);
		int topheight = getLocation(linearLayout2) - CurrentApp.notifyHeight;
		int bottomheight = CurrentApp.windowHeight - topheight - linearLayout2.getHeight();
		guideBaseDialog.builder.setBottomRes(R.layout.guide_14_bottom).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showGuide4();
			}
		}).setTopheight(topheight).setBottomheight(bottomheight).build();
	}

	private void showGuide4() {
		View linearLayout2 = findViewById(R.id.linearLayout4);
		int topheight = getLocation(linearLayout2) - CurrentApp.notifyHeight;
		int bottomheight = CurrentApp.windowHeight - topheight - linearLayout2.getHeight();
		// The last step also sets a top layout, and its click opens MainActivity.
		guideBaseDialog.builder.setBottomRes(R.layout.guide_1_bottom).setTopRes(R.layout.guide_15_top).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
			}
		}).setTopheight(topheight).setBottomheight(bottomheight).build();
	}

	/**
	 * Returns only the on-screen y coordinate; the guide steps subtract notifyHeight from it
	 * themselves.
	 */
	public int getLocation(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location[1];

	}
}
