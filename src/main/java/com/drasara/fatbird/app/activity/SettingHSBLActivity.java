/*
 * Runs the settings screen for a bound anti-snore device. It shows firmware, hardware and device
 * id from stored preferences, and three seek bars for sensitivity, intensity and delay minutes. On
 * create it either starts a four-step guide dialog (when CurrentApp.isBindGuide) or registers on
 * EventBus and broadcasts an enter-setting intent. User moves of a seek bar, while connected, save
 * the model and post a command byte array on EventBus; connection String events update the status
 * text and a shared textDialog. finish() uploads the stored settings to the server, then posts
 * "w01" and broadcasts the exit intent.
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
import com.drasara.fatbird.app.utils.SharedPreferences_HSBL;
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

/**
 *打鼾灯设置
 */
public class SettingHSBLActivity extends BaseActivity implements View.OnClickListener {
	private Deviceinfor deviceinfor;
	private View infolayout;
	private TextView textyjbb, textgjbb, textsbid,bindtext,statetext,nameText;
	private SeekBar seekBarlmd, seekBarzhqd, seekBarycsj;
	private DeviceModle deviceModle;
	/**
	 * Sent as the "obj" extra with the enter-setting broadcast, the debug screen intent and the
	 * search screen intent opened from NoBindDialog.
	 */
	private int type = 10;
	MessgeTextDialog textDialog;

	// 关闭模式
	public static boolean isFinshed = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingzhqactivity);
		setTitle(R.drawable.return_2_icon, R.string.fanhui,
				R.string.shezhi, -1, -1, -1, -1, -1);
		initView();
		initData();
		if(CurrentApp.isBindGuide){
			showGuide1();
		}else{
			// Registration happens only outside the guide; onDestroy checks isRegistered, so both
			// paths are handled. The setting broadcast below also needs the dot-stripped firmware
			// version to parse to at least 1102, e.g. "1.1.02" gives 1102.
			EventBus.getDefault().register(this);
			//进入设置模式
			if (SharedPreferences_HSBL.getIsBindDevice(mContext) && Integer.parseInt(SharedPreferences_HSBL.getDeviceInfor(mContext).getFwversion().replaceAll("\\.", ""))>=1102) {
				//已经绑定,才可以进入置模式
				Intent intent = new Intent("SnoreCirclebroadcase.setting");
				intent.putExtra("obj", type);
				mContext.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Same exit pair as onStop: a "w01" level event, then the settingout broadcast.
	 */
	private void unSettingModle(){
		EventBus.getDefault().post(new EventBusAntiSnoreLevel("w01"));
		//退出模式
		mContext.sendBroadcast(new Intent("SnoreCirclebroadcase.settingout"));
	}

	@Override
	protected void onLeftBtnOnClick(View v) {
		finish();
	}

	/**
	 * Sensitivity and intensity come from the activity's own deviceModle field, and the delay
	 * fields come from the freshly read local model. snoreDelay is "1" with amount = delay times
	 * when that is positive. Otherwise it is "2" with amount = delay mins when that is positive,
	 * otherwise "0" with no amount. Example: times 0 and mins 3 give snoreDelay=2, amount=3.
	 */
	@Override
	public void finish() {
		/**
		 * 保存数据
		 */
		if (SharedPreferences_HSBL.getIsBindDevice(mContext)) {
			Deviceinfor deviceinfor = SharedPreferences_HSBL
					.getDeviceInfor(mContext);
			DeviceModle deviceModle = SharedPreferences_HSBL
					.getDeviceModel(mContext);
			if (deviceinfor != null) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("deviceid", "" + deviceinfor.getDevice_id());
				params.put("sensitivity", ""
						+ this.deviceModle.getSensitivityValue(this.deviceModle.getSensitivity()));
				params.put("snoreStrength", ""
						+ this.deviceModle.getIntensityValue(this.deviceModle.getIntensity()));
				if (deviceModle.getDelayTimesValue() > 0) {
					params.put("snoreDelay", "1");
					params.put("amount", ""
							+ deviceModle.getDelayTimesValue());
				} else {
					if (deviceModle.getDelayMinsValue() > 0) {
						params.put("snoreDelay", "2");
						params.put("amount", ""
								+ deviceModle.getDelayMinsValue());
					} else {
						params.put("snoreDelay", "0");
					}
				}
				request(Constants.UrlPost.URL_UPDATE_PRODUCTINFO, String.class,
						params);
			}
		}
		isFinshed=true;
		super.finish();
		// Runs after super.finish(), so isFinishing() is already true and onStop will not send the
		// exit a second time.
		unSettingModle();
	}

	/**
	 * All three seek bars share one listener, which tells them apart by view id where needed.
	 */
	private void initView() {
		bindtext = (TextView) rootView.findViewById(R.id.bindtext);
		bindtext.setOnClickListener(this);
		statetext= (TextView) rootView.findViewById(R.id.statetext);
		nameText= (TextView) rootView.findViewById(R.id.nameText);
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
		isFinshed = false;
	}

	@Override
	protected void onDestroy() {
		// Drops pending show and dismiss messages so the handler does not touch the dialog after
		// destroy.
		handler.removeCallbacksAndMessages(null);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	/**
	 * With no bound device, the info block and status text are hidden. A bound device starts with
	 * the same status text as a disconnection until connection events arrive.
	 */
	private void initData() {
		if (!SharedPreferences_HSBL.getIsBindDevice(mContext)) {
			nameText.setText(R.string.dqwbdsb);
			bindtext.setText(R.string.ljbd);
			infolayout.setVisibility(View.GONE);
			statetext.setVisibility(View.INVISIBLE);
		} else {
			statetext.setVisibility(View.VISIBLE);
			statetext.setText(R.string.wlj);
			deviceinfor = SharedPreferences_HSBL.getDeviceInfor(mContext);
			bindtext.setText(R.string.jiebang);
			nameText.setText(R.string.hsbl);
			infolayout.setVisibility(View.VISIBLE);
			// 固件版本
			textgjbb.setText("v "
					+ deviceinfor.getFwversion());
			// 硬件版本
			textyjbb.setText("v "
					+ deviceinfor.getHwversions());
			textsbid.setText(deviceinfor.getDevice_id());
		}
		// The model is loaded in both branches. setProgress fires onProgressChanged with fromUser
		// false, so filling the bars sends no command.
		deviceModle = SharedPreferences_HSBL.getDeviceModel(mContext);
		deviceModle.setDelayTimes(false);
		seekBarlmd.setProgress(deviceModle.getSensitivity());
		seekBarzhqd.setProgress(deviceModle.getIntensity());
		seekBarycsj.setProgress(deviceModle.getDelayMins());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bindtext://解除 绑定
				if (SharedPreferences_HSBL.getIsBindDevice(mContext)) {
					new Alterdialog(mContext).setListener(new Alterdialog.OnClickListener() {
						@Override
						public void onLeftClick(Alterdialog dialog, View view) {
							// Confirming removes the stored device, redraws through initData as
							// unbound, and notifies others with two EventBus strings.
							SharedPreferences_HSBL.deletBluetoothDevice(mContext);
							initData();
							EventBus.getDefault().post(Constants.EventBus.HSBL.REMOVEDEVICE);
							EventBus.getDefault().post("SnoreCirclerefreshblestate");
							dialog.dismiss();
						}

						@Override
						public void onRightClick(Alterdialog dialog, View view) {
							dialog.dismiss();
						}
					}).show();
				} else {
					// With nothing bound, the button opens the search screen with obj 20 instead.
					// finish() then skips the upload, as no device is bound, but still sends the
					// exit.
					Intent intent1 = new Intent(mContext,
							SearchDeviceActivity.class);
					intent1.putExtra("obj", 20);
					startActivity(intent1);
					finish();
				}
				break;
			case R.id.lmdtext:// 灵敏度的说明
				new MessgeTextDialog.Builder(mContext).setText(
					R.string.tjzhqsbhsdlmd).setCanceledOnTouchOutside(
					true).setCancelable(true).builder().show();
				break;
			case R.id.zhqdtext:// 刺激强度的说明
				new MessgeTextDialog.Builder(mContext).setText(
					R.string.tjzhqdgycjqdry)
					.setCanceledOnTouchOutside(true).setCancelable(true)
					.builder().show();
				break;
			case R.id.zhqstext:// 延迟刺激时间的说明
				new MessgeTextDialog.Builder(mContext).setText(
					R.string.rksrssrybjxksdtj)
					.setCanceledOnTouchOutside(true).setCancelable(true)
					.builder().show();
				break;
			case R.id.device_id:
				// The check runs before the increment, so the 12th tap opens the debug screen.
				// After that, count restarts at 1, so each later opening takes 11 more taps.
				if(count>10){
					count = 0;
					Intent intent=new Intent(mContext,  DebugTestActivity.class);
					intent.putExtra("obj", type);
					startActivity(intent);
				}
				count++;
				break;
		}
	}

	int count = 0;
	/**
	 * Message 1 (sent 2000 ms after the not-connected prompt) shows a follow-up text unless the
	 * activity is finishing. Message 2 (sent 1333 ms after connection success) dismisses the
	 * dialog if it is showing. All prompts reuse one textDialog, and refresh swaps its text.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1 && !isFinishing()){
				if(textDialog == null){
					textDialog = new MessgeTextDialog.Builder(mContext).setText(
						R.string.qqasbajrlydlq)
						.setCanceledOnTouchOutside(false).setCancelable(true)
						.builder();
				}else{
					textDialog.refresh(R.string.qqasbajrlydlq);
				}
				textDialog.show();
			}else if(msg.what == 2){
				if(textDialog != null && textDialog.isShowing()){
					textDialog.dismiss();
				}
			}
		}
	};

	boolean isFinsh=true;
	@Override
	protected void onStop() {
		super.onStop();
		// While isFinsh is true, any stop, including going to the background, sends the same exit
		// as unSettingModle(). A stop after finish() skips it, as finish() has sent it already.
		if(isFinsh && !isFinishing()){
			//退出
			EventBus.getDefault().post(new EventBusAntiSnoreLevel("w01"));
			//退出模式
			mContext.sendBroadcast(new Intent("SnoreCirclebroadcase.settingout"));
		}
	}

	/** 滑动条监听器 */
	SeekBar.OnSeekBarChangeListener OnSeekBarChangeListener1 = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		// Only user moves act. If unbound, one NoBindDialog is created and then reused. If bound
		// but not connected, a prompt is shown and delayed message 1 is queued. If connected, the
		// change is sent to the device.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean fromUser) {
			//fromUser判断是用户改变的滑块的值

			if (fromUser) {
				if (!SharedPreferences_HSBL.getIsBindDevice(mContext)) {
					if(dialog == null){
						dialog = new NoBindDialog(mContext,new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext,SearchDeviceActivity.class);
								intent.putExtra("obj", type);
								startActivity(intent);
							}
						});
					}
					if(!dialog.isShowing())
						dialog.show();
				} else {
					if (!BluetoothService.isConnDevice()) {
						if(textDialog == null){
							textDialog = new MessgeTextDialog.Builder(mContext).setText(
									R.string.xyljsblwcsz).setCanceledOnTouchOutside(
									false).setCancelable(true).builder();
						}else{
							textDialog.refresh(R.string.xyljsblwcsz);
						}
						textDialog.show();
						handler.sendEmptyMessageDelayed(1,2000);
					} else {
						//已连接设备
						if (seekBar.getId() == R.id.seekBarzhqd) {
							// Level = (progress+2)*6, e.g. progress 0 gives "w12" and progress 3
							// gives "w30". A single-digit level would get a zero pad, like "w06".
							int level = ((progress+2)*6);
							if(level<10){
								EventBus.getDefault().post(new EventBusAntiSnoreLevel("w0"+level));
							}else{
								EventBus.getDefault().post(new EventBusAntiSnoreLevel("w"+level));
							}
						}
						// All three bars are read, not just the moved one, so the saved model
						// always matches the whole screen.
						int lmd = seekBarlmd.getProgress();
						int cjqd = seekBarzhqd.getProgress();
						int ycsj = seekBarycsj.getProgress();
						deviceModle.setSensitivity(lmd);
						deviceModle.setIntensity(cjqd);
						deviceModle.setChange(true);
						deviceModle.setDelayMins(ycsj);
						SharedPreferences_HSBL
								.saveDeviceModel(mContext, deviceModle);
						// The Constants array is written in place, not copied: index 4 gets the
						// sensitivity value, 5 the intensity value, 6 the delay times and 7 the
						// delay mins. Each value is masked to its low byte. Values above 127 show
						// as negative in the log, since Java bytes are signed.
						byte[] byt= Constants.Cmd.CMD_SNORSENSITIVITY;
						byt[4]=(byte) (deviceModle.getSensitivityValue(deviceModle
								.getSensitivity()) & 0xFF);
						byt[5]= (byte) (deviceModle.getIntensityValue(deviceModle
								.getIntensity()) & 0xFF);
						byt[6]= (byte) (deviceModle.getDelayTimesValue() & 0xFF);
						byt[7]= (byte) (deviceModle.getDelayMinsValue() & 0xFF);
						EventBus.getDefault().post(new CmdInputObj(byt));
						PrintLog.getInstance()
								.printLog(
										mContext,
										"\n设置 sen:"+byt[4]+" in："
												+ byt[5] + "delayMins："
												+ byt[7] + " delayTimes："
												+ byt[6]);
					}
				}
			}
		}
	};
	NoBindDialog dialog;
	private GuideBaseDialog guideBaseDialog;

	/**
	 * Runs on the main thread and ignores events once finishing. The success event shows the
	 * shared dialog and queues message 2 to close it after 1333 ms.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(String event) {
		if(isFinishing())
			return;
		if (event.equals("SnoreCirclebroadcase.conning.device")) {
			statetext.setText(R.string.zzlj);
		}else if(event.equals("SnoreCircleconnection.success")) {
			if(textDialog == null){
				textDialog = new MessgeTextDialog.Builder(mContext).setText(
						R.string.yljdsnkyksczl)
						.setCanceledOnTouchOutside(false).setCancelable(true)
						.builder();
			}else{
				textDialog.refresh(R.string.yljdsnkyksczl);
			}
			textDialog.show();
			handler.sendEmptyMessageDelayed(2, 1333);

			statetext.setText(R.string.ylj);
		}else if(event.equals("SnoreCirclebroadcase.disconnection")){
			statetext.setText(R.string.wlj);
		}
	}


	/**
	 * The first step covers the screen from the top with a bottom area of full device height. A
	 * click rebuilds the same dialog for the next step.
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
		int height = CurrentApp.notifyHeight ;

		guideBaseDialog.show();

	}

	/**
	 * The top area ends at the view's screen y minus the notification height, and the bottom area
	 * takes the rest below the view. Example: window 1920, y 400, notify 60 and view height 200
	 * give top 340 and bottom 1380, leaving the view uncovered.
	 */
	private void showGuide2() {
		View view = findViewById(R.id.linearLayout2);
		int location = getLocation(view);
		location-=CurrentApp.notifyHeight;
		int s = CurrentApp.windowHeight -location-view.getHeight();
		guideBaseDialog.builder
				.setBottomRes(R.layout.guide_13_bottom)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showGuide3();
					}
				})
				.setTopheight(location)
				.setBottomheight(s)
				.build();
	}
	private void showGuide3() {
		View view = findViewById(R.id.linearLayout3);
		int location = getLocation(view);
		location-=CurrentApp.notifyHeight;
		int s = CurrentApp.windowHeight - location-view.getHeight() ;
		guideBaseDialog.builder
				.setBottomRes(R.layout.guide_14_bottom)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showGuide4();
					}
				})
				.setTopheight(location)
				.setBottomheight(s)
				.build();
	}

	/**
	 * This last step also sets a top layout, and its click opens MainActivity.
	 */
	private void showGuide4() {
		View view = findViewById(R.id.linearLayout4);
		int location = getLocation(view);
		location-=CurrentApp.notifyHeight;
		int s = CurrentApp.windowHeight - location-view.getHeight();
		guideBaseDialog.builder
				.setBottomRes(R.layout.guide_1_bottom)
				.setTopRes(R.layout.guide_15_top)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, MainActivity.class);
						startActivity(intent);
					}
				})
				.setTopheight(location)
				.setBottomheight(s)
				.build();
	}

	/**
	 * Returns only the vertical screen coordinate, which the guide steps use for their area
	 * heights.
	 */
	public int getLocation(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location[1];
	}
}
