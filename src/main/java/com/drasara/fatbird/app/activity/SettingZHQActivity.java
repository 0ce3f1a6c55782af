/*
 * Settings screen for a paired anti-snore device: it shows whether a device is bound and
 * connected, lets the user adjust sensitivity, intensity and delay with three seek bars, and
 * pushes each change to the device as a command byte array over EventBus. Binding state, device
 * info and the settings model come from SharedPreferences_ZHQ. Connection state arrives as String
 * events that update the status text and dialogs, and one Handler dismisses or swaps the shared
 * message dialog after a delay. When the guide flag is set, a chain of guide overlays replaces the
 * normal setup. Leaving the screen uploads the current settings and posts the "w01" reset level.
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
import com.drasara.fatbird.app.utils.SharedPreferences_ZHQ;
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

public class SettingZHQActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Public static flag that finish() sets to true and onResume() sets back to false.
	 */
	public static boolean isFinshed = false;
	private TextView bindtext;
	private TextView statetext;
	private SeekBar seekBarlmd, seekBarzhqd, seekBarycsj;
	private Deviceinfor deviceinfor;
	private View infolayout;
	private TextView nameText,textgjbb, textyjbb, textsbid;
	private DeviceModle deviceModle;
	private GuideBaseDialog guideBaseDialog;
	/**
	 * Sent as the "obj" extra with the setting broadcast and with the debug and search screens
	 * opened from here.
	 */
	private int type=2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingzhqactivity);
		setTitle(R.drawable.return_2_icon, R.string.fanhui, R.string.shezhi, -1,-1,-1,-1,-1);
		initView();
		initData();
		// In guide mode the EventBus subscriber is not registered, so connection events do not
		// update this screen.
		if (CurrentApp.isBindGuide) {
			showGuide1();
		} else {
			EventBus.getDefault().register(SettingZHQActivity.this);
			if (SharedPreferences_ZHQ.getIsBindDevice(mContext)) {
				// Dots are stripped before parsing, so firmware "3.1.11" becomes 3111 and gets the
				// broadcast, while "3.1.10" gives 3110 and does not.
				int version=Integer.parseInt(SharedPreferences_ZHQ.getDeviceInfor(mContext).getFwversion().replaceAll("\\.", ""));
				if(version>3110){
					Intent intent=new Intent("SnoreCirclebroadcase.setting");
					intent.putExtra("obj", type);
					mContext.sendBroadcast(intent);
				}
			}
		}
	}

	@Override
	protected void onLeftBtnOnClick(View v) {
		finish();
	}
	
	@Override
	public void finish() {
		if (SharedPreferences_ZHQ.getIsBindDevice(mContext)) {
			Deviceinfor deviceinfor=SharedPreferences_ZHQ.getDeviceInfor(mContext);
			DeviceModle deviceModle1= SharedPreferences_ZHQ.getDeviceModel(mContext);
			if(deviceinfor!=null){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("deviceid", deviceinfor.getDevice_id() + "");
				// Sensitivity and intensity come from the field loaded in initData, while the
				// delay fields come from a fresh read of the stored model.
				map.put("sensitivity", deviceModle.getSensitivityValue(deviceModle.getSensitivity())+ "");
				map.put("snoreStrength", deviceModle.getIntensityValue(deviceModle.getIntensity()) + "");
				// Chooses the delay mode: a positive delay-times value gives "1" with that count,
				// otherwise a positive delay-minutes value gives "2" with the minutes (delay
				// minutes 3 gives snoreDelay "2", amount "3"), and with neither there is "0" and
				// no amount.
				if(deviceModle1.getDelayTimesValue()>0){
					map.put("snoreDelay", "1");
					map.put("amount", deviceModle1.getDelayTimesValue()+"");
				}else if(deviceModle1.getDelayMinsValue()>0){
					map.put("snoreDelay", "2");
					map.put("amount", deviceModle1.getDelayMinsValue()+"");
				}else{
					map.put("snoreDelay", "0");
				}
				request(Constants.UrlPost.URL_UPDATE_PRODUCTINFO, String.class, map);
			}
		}
		
		isFinshed = true;
		super.finish();
		// Runs after super.finish(). It resets the level to "w01" and broadcasts that the settings
		// screen was left, then clears isFinsh so onDestroy does not send it a second time.
		unSettingModle();
		isFinsh=false;
	}
	
	/**
	 * Posts the "w01" level and the leave broadcast. finish() calls it directly; onDestroy repeats
	 * the same two steps only while isFinsh is still true.
	 */
	private void unSettingModle(){
		EventBus.getDefault().post(new EventBusAntiSnoreLevel("w01"));
		Intent intent = new Intent("SnoreCirclebroadcase.settingout");
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * Looks up every view through rootView and gives the three seek bars one shared listener that
	 * tells them apart by id.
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
		infolayout=rootView.findViewById(R.id.infolayout);
		rootView.findViewById(R.id.lmdtext).setOnClickListener(this);
		rootView.findViewById(R.id.zhqdtext).setOnClickListener(this);
		rootView.findViewById(R.id.zhqstext).setOnClickListener(this);
		rootView.findViewById(R.id.device_id).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on every resume, so the flag is true only after finish() has run.
		isFinshed = false;
	}

	/**
	 * Fills the header, info rows and seek bars from stored state. It runs at creation and again
	 * after an unbind, so the not-bound branch must hide the info block and status text that the
	 * bound branch shows.
	 */
	private void initData() {
		if (!SharedPreferences_ZHQ.getIsBindDevice(mContext)) {
			nameText.setText(R.string.dqwbdsb);
			bindtext.setText(R.string.ljbd);
			infolayout.setVisibility(View.GONE);
			statetext.setVisibility(View.INVISIBLE);
		} else {
			statetext.setVisibility(View.VISIBLE);
			statetext.setText(R.string.wlj);
			deviceinfor = SharedPreferences_ZHQ.getDeviceInfor(mContext);
			bindtext.setText(R.string.jiebang);
			nameText.setText(R.string.zhq);
			infolayout.setVisibility(View.VISIBLE);
			textgjbb.setText("v " + deviceinfor.getFwversion());
			textyjbb.setText("v "+ deviceinfor.getHwversions());
			textsbid.setText(deviceinfor.getDevice_id());
			int version=Integer.parseInt(deviceinfor.getFwversion().replaceAll("\\.", ""));
			if(version>3110){
				Intent intent=new Intent("SnoreCirclebroadcase.setting");
				intent.putExtra("obj", type);
				mContext.sendBroadcast(intent);
			}
		}

		// Delay-times mode is switched off on load, and the third bar shows delay minutes only.
		deviceModle = SharedPreferences_ZHQ.getDeviceModel(mContext);
		deviceModle.setDelayTimes(false);
		// These calls arrive in the listener with fromUser false, so loading the stored values
		// sends no command to the device.
		seekBarlmd.setProgress(deviceModle.getSensitivity());
		seekBarzhqd.setProgress(deviceModle.getIntensity());
		seekBarycsj.setProgress(deviceModle.getDelayMins());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending messages, so a delayed dialog change cannot run after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		if (EventBus.getDefault().isRegistered(SettingZHQActivity.this)) {
			EventBus.getDefault().unregister(SettingZHQActivity.this);
		}
		// finish() clears isFinsh after sending the reset and broadcast itself, so they are sent
		// here only when the screen is destroyed without finish().
		if(isFinsh){
			EventBus.getDefault().post(new EventBusAntiSnoreLevel("w01"));
			Intent intent = new Intent("SnoreCirclebroadcase.settingout");
			mContext.sendBroadcast(intent);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bindtext:
			if (SharedPreferences_ZHQ.getIsBindDevice(mContext)) {
				// The left button confirms the unbind: it deletes the stored device, rebuilds the
				// screen through initData, and posts the removal and BLE-state refresh events.
				Alterdialog alterdialog = new Alterdialog(mContext);
				alterdialog.setListener(new Alterdialog.OnClickListener() {
					@Override
					public void onLeftClick(Alterdialog dialog, View view) {
						SharedPreferences_ZHQ.deletBluetoothDevice(mContext);
						initData();
						EventBus.getDefault().post(Constants.EventBus.ZHQ.REMOVEDEVICE);
						EventBus.getDefault().post("SnoreCirclerefreshblestate");
						dialog.dismiss();
					}

					@Override
					public void onRightClick(Alterdialog dialog, View view) {
						dialog.dismiss();
					}
				});
				alterdialog.show();
			} else {
				Intent intent = new Intent(mContext, SearchDeviceActivity.class);
				intent.putExtra("obj", 20);
				startActivity(intent);
				isFinsh=false;
				finish();
			}
			break;
		case R.id.lmdtext:
			MessgeTextDialog textDialog=new MessgeTextDialog.Builder(mContext)
												.setText(R.string.tjzhqsbhsdlmd)
												.setCanceledOnTouchOutside(true)
												.setCancelable(true)
												.builder();
			textDialog.show();
			break;
		case R.id.zhqdtext:
			MessgeTextDialog textDialog1=new MessgeTextDialog.Builder(mContext)
												.setText(R.string.tjzhqdgycjqdry)
												.setCanceledOnTouchOutside(true)
												.setCancelable(true)
												.builder();
			textDialog1.show();
			break;
		case R.id.zhqstext:
			MessgeTextDialog textDialog2=new MessgeTextDialog.Builder(mContext)
												.setText(R.string.rksrssrybjxksdtj)
												.setCanceledOnTouchOutside(true)
												.setCancelable(true)
												.builder();
			textDialog2.show();
			break;
		case R.id.device_id:
			// Repeated taps on the device id open the debug screen
			if(count>10){
				count=0;
				Intent intent=new Intent(mContext, DebugTestActivity.class);
				intent.putExtra("obj", type);
				startActivity(intent);
			}
			count++;
			break;
		default:
			break;
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(String event) {
		// Ignores events that arrive while the screen is closing, so no dialog is shown on a
		// finishing activity.
		if (isFinishing()) {
			return;
		}
		if (event.equals("SnoreCirclebroadcase.conning.device")) {
			statetext.setText(R.string.zzlj);
		}else if (event.equals("SnoreCircleconnection.success")) {
			// One MessgeTextDialog is shared by this handler, the seek bar listener and the
			// Handler, and each reuses it with refresh() instead of building another.
			if(textDialog==null){
				textDialog=new MessgeTextDialog.Builder(mContext)
									.setText(R.string.yljdsnkyksczl)
									.setCanceledOnTouchOutside(false)
									.setCancelable(true)
									.builder();
			}else{
				textDialog.refresh(R.string.yljdsnkyksczl);
			}
			textDialog.show();
			// Message 2 closes the "connected" dialog after 1333 ms.
			handler.sendEmptyMessageDelayed(2, 1333);
			statetext.setText(R.string.ylj);
		}else if (event.equals("SnoreCirclebroadcase.disconnection")) {
			statetext.setText(R.string.wlj);
		}
	}

	SeekBar.OnSeekBarChangeListener OnSeekBarChangeListener1 = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only drags by the user continue, so setProgress calls from initData are ignored.
			if (!fromUser) {
				return;
			}
			if (!SharedPreferences_ZHQ.getIsBindDevice(mContext)) {
				// The no-bind dialog is created once and reused, and it is shown only if not
				// already visible, so dragging does not stack copies.
				if (dialog == null) {
					dialog = new NoBindDialog(mContext,new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent intent = new Intent(mContext,SearchDeviceActivity.class);
													intent.putExtra("obj", type);
													startActivity(intent);
												}
					  });
				}
				if (!dialog.isShowing()) {
					dialog.show();
				}
			} else {
				if (!BluetoothService.isConnDevice()) {
					if(textDialog==null){
						textDialog=new MessgeTextDialog.Builder(mContext)
												.setText(R.string.xyljsblwcsz)
												.setCanceledOnTouchOutside(false)
												.setCancelable(true)
												.builder();
					}else{
						textDialog.refresh(R.string.xyljsblwcsz);
					}
					textDialog.show();
					// After 2 s, message 1 changes the same dialog to a second prompt. The return
					// means nothing is saved or sent while the device is disconnected.
					handler.sendEmptyMessageDelayed(1, 2000);
					return;
				}
				switch (seekBar.getId()) {
				case R.id.seekBarzhqd:
					// Only the intensity bar posts a live level, "w" plus (progress + 2) * 9 with
					// zero padding below 10: progress 0 gives "w18" and progress 3 gives "w45".
					int aa = (seekBarzhqd.getProgress() + 2) * 9;
					if (aa < 10) {
						EventBus.getDefault().post(new EventBusAntiSnoreLevel("w0"+ aa));
					} else {
						EventBus.getDefault().post(new EventBusAntiSnoreLevel("w" + aa));
					}
					break;
				}
				// All three bars are read and saved together whichever one moved, so the stored
				// model and the command always carry the full current settings.
				int lmd = seekBarlmd.getProgress();
				int cjqd = seekBarzhqd.getProgress();
				int ycsj = seekBarycsj.getProgress();
				deviceModle.setSensitivity(lmd);
				deviceModle.setIntensity(cjqd);
				deviceModle.setChange(true);
				deviceModle.setDelayMins(ycsj);
				SharedPreferences_ZHQ.saveDeviceModel(mContext, deviceModle);
				// Bytes 4 to 7 of the command array from Constants.Cmd are written with
				// sensitivity, intensity, delay times and delay minutes, each masked to one byte,
				// and then the array is posted for sending.
				byte[] byt = Constants.Cmd.CMD_SNORSENSITIVITY;
				byt[4] = (byte) (deviceModle.getSensitivityValue(deviceModle.getSensitivity()) & 0xff);
				byt[5] = (byte) (deviceModle.getIntensityValue(deviceModle.getIntensity()) & 0xff);
				byt[6] = (byte) (deviceModle.getDelayTimesValue() & 0xff);
				byt[7] = (byte) (deviceModle.getDelayMinsValue() & 0xff);
				EventBus.getDefault().post(new CmdInputObj(byt));
				PrintLog.getInstance().printLog(mContext,"\n设置 sen:" + byt[4] + " in："+ byt[5]+ "delayMins："+byt[7] + " delayTimes："+byt[6]);
			}

		}
	};
	/**
	 * What 1 shows the follow-up prompt queued by the disconnected branch, and what 2 dismisses
	 * the dialog if it is still showing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if(textDialog==null){
					textDialog=new MessgeTextDialog.Builder(mContext)
											.setText(R.string.qqasbajrlydlq)
											.setCanceledOnTouchOutside(false)
											.setCancelable(true)
											.builder();
				}else{
					textDialog.refresh(R.string.qqasbajrlydlq);
				}
				textDialog.show();
			} else if (msg.what == 2) {
				if (textDialog != null&&textDialog.isShowing()) {
					textDialog.dismiss();
				}
			}
		};
	};
	int count = 0;
	MessgeTextDialog textDialog;
	NoBindDialog dialog;
	/**
	 * Starts true; finish() clears it after calling unSettingModle so onDestroy skips the second
	 * reset.
	 */
	boolean isFinsh=true;

	/**
	 * The first guide step covers the device height with a bottom panel, and its click moves to
	 * step 2.
	 */
	private void showGuide1() {
		guideBaseDialog = new GuideBaseDialog.Builder(mContext)
											.setBottomRes(R.layout.guide_12_bottom)
											.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(View v) {
																		showGuide2();
																	}
															 })
											.setTopheight(0)
											.setBottomheight(CurrentApp.device_h)
											.build();
		int notifyHeight=CurrentApp.notifyHeight;
		guideBaseDialog.show();
	}

	/**
	 * Each later step rebuilds the same dialog's builder around one row. The top height is the
	 * row's screen y minus the notification height, and the bottom height is the rest of the
	 * window below the row: y 600, notify 60, window 1800 and row height 150 give top 540 and
	 * bottom 1110.
	 */
	private void showGuide2() {
		View view = findViewById(R.id.linearLayout2);
		int tophieght = getLocation(view)- CurrentApp.notifyHeight;
		int bottomheight = CurrentApp.windowHeight - tophieght - view.getHeight();
		guideBaseDialog.builder
						.setBottomRes(R.layout.guide_13_bottom)
						.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showGuide3();
						}
		}).setTopheight(tophieght).setBottomheight(bottomheight).build();
	}

	private void showGuide3() {
		View view = findViewById(R.id.linearLayout3);
		int tophieght = getLocation(view)- CurrentApp.notifyHeight;
		int bottomheight = CurrentApp.windowHeight - tophieght - view.getHeight();
		guideBaseDialog.builder
						.setBottomRes(R.layout.guide_14_bottom)
						.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								showGuide4();
						}
		}).setTopheight(tophieght).setBottomheight(bottomheight).build();
	}

	/**
	 * The last step adds a top panel, and its click opens MainActivity.
	 */
	private void showGuide4() {
		View view = findViewById(R.id.linearLayout4);
		int tophieght = getLocation(view) - CurrentApp.notifyHeight;
		int bottomheight = CurrentApp.windowHeight - tophieght- view.getHeight();
		guideBaseDialog.builder
					.setBottomRes(R.layout.guide_1_bottom)
					.setTopRes(R.layout.guide_15_top)
					.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, MainActivity.class);
						startActivity(intent);
					}
		}).setTopheight(tophieght).setBottomheight(bottomheight).build();
	}

	/**
	 * Returns only the vertical screen coordinate, which the guide steps use to size their top
	 * panels.
	 */
	public int getLocation(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		return location[1];
	}
}
