/*
 * Drives one Bluetooth LE device session on Android. It scans with a LeScanCallback, connects to
 * the matched device over GATT, enables notifications, and then runs a request/response command
 * exchange whose replies arrive through broadcastUpdate. Scan timeouts and retries run as
 * Runnables on mHandler, and most outgoing commands are sent from numbered Handler messages. Each
 * device reply schedules the next message, so setup proceeds as confirm, time or power, settings,
 * device info, product info, then sync or clear. The integer action set by setAction decides
 * timeout length, whether scans restart after a timeout or disconnect, and which replies are acted
 * on, while a DataHelper subclass picked from the reported device type stores what is received.
 */
package com.drasara.fatbird.app.sync;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.activity.DebugTestActivity;
import com.drasara.fatbird.app.activity.MainDJActivity;
import com.drasara.fatbird.app.activity.MainHSBLActivity;
import com.drasara.fatbird.app.activity.MainZHQActivity;
import com.drasara.fatbird.app.activity.SettingDJActivity;
import com.drasara.fatbird.app.activity.SettingDJActivity_new1;
import com.drasara.fatbird.app.activity.SettingHSBLActivity;
import com.drasara.fatbird.app.activity.SettingZHQActivity;
import com.drasara.fatbird.app.activity.Stopper8AntiSnoreTestActivity;
import com.drasara.fatbird.app.activity.StopperAntiSnoreTestActivity;
import com.drasara.fatbird.dialog.WiterSyncDialog;
import com.drasara.fatbird.entity.BluetoothDeviceType;
import com.drasara.fatbird.entity.CmdObj;
import com.drasara.fatbird.entity.DeviceModle;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于扫描设备时间进行调度
 * 
 */
public class SeacherHelper  {
	 /**
	  * Created in onLeScanABind to match the scanned device type and replaced when the type
	  * changes. The Handler cases and broadcastUpdate call it without null checks, so it must be
	  * set before any device reply is handled.
	  */
	 protected DataHelper dataHelper ;
	private String TAG="BluetoothService";
	private BluetoothGatt mBluetoothGatt;
	private String mAddress;
	/**
	 * Chooses the command table: 11 selects Constants.Cmd2 and any other value Constants.Cmd, with
	 * disConnerion also handling 20. It is set by setAction and overwritten by each bound scan
	 * result.
	 */
	private int device_type;//设备类型
	// 搜索超时时间
	private int SEACHSCANTIME = 15000;
	private int CONNECTTIME = 15000;
	private int SCANTIME = 10000;
	 private BluetoothAdapter mBluetoothAdapter;
	 public final static int STATUE_SCANING=0x01;
	 public final static int STATUE_NOTSCA=0x02;
	public final static int STATUE_SYNCING = 0x03;
	public final static int STATUE_SYNCEND = 0x04;
	/**
	 * Holds the addresses from the last startSearchBluetooth or setMacs call. Every automatic
	 * rescan passes this array back, so it outlives individual scans.
	 */
	private String[] mac;
	
	/**
	 * Read throughout as a mode. On timeout, actions 1 and 2 post an EventBus result and stop,
	 * while 3, 4, 6 and 7 rescan; actions 6 and 7 also skip most reply handling.
	 */
	private int action;  //搜索模式
	private int type;  //设备类型，指定扫描设备
	
	private SearchListenner searchListenner;
	
	/**
	 * Starts at 0, which differs from STATUE_NOTSCA, so the first stopSearchBluetooth call still
	 * runs its stop path.
	 */
	private int scan_statue;
	/**
	 * Becomes STATUE_SYNCING while sync packets arrive and STATUE_SYNCEND after the end, an error
	 * or a disconnect. The stuck check (message 0) and the power query (message 17) read it.
	 */
	private int sync_statue;
	
	/**
	 * Watchdog flag for message 0. It is set true after each check and cleared by any incoming
	 * reply, so finding it still true means no reply came during the last 3000 ms.
	 */
	private boolean isStuck=true;
	private BluetoothDevice device;
	/**
	 * Static, so the last connection state is shared by all instances. It starts at -1, which
	 * matches no BluetoothProfile state until a callback or close() sets it.
	 */
	public static int CONNECTState=-1;
	 private Context mContext;
	 /**
	  * A search only starts while this equals 12; onBLEchangeListener replaces the value from
	  * outside.
	  */
	 private   int BLEState=12;
	 
	 
	
	
	public SeacherHelper(Context context) {
		this.mContext = context;
	}
	

	
	/**
	 * Any running scan is stopped first, so only one LE scan from this helper is active. A null or
	 * empty arg is stored as given, and later rescans pass it back unchanged.
	 */
	public synchronized void startSearchBluetooth(String...arg) {
		stopSearchBluetooth();
		Log.i(TAG, "请求搜索");
		if(BLEState==12){
			if(scan_statue==STATUE_SCANING){
				//搜索中
			}else if(sync_statue==STATUE_SYNCING){
			}
			if (mBluetoothAdapter  == null) {
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			}
			mac=arg;
			mScan.resetOfNoBind();//重置扫描绑定
			mScan.setAddress(arg);
			mScan.setAction(action);
			// The scan filter gets its address and action here, but its device type is not set.
			// Whatever run1, run2 or run3 last set through setScanDeviceType stays in effect.
			boolean b=mBluetoothAdapter.startLeScan(mScan);
			Log.i(TAG, "当前搜索type="+type+", action="+action+" b="+b);
			if(arg!=null && arg.length>0){
				Log.i(TAG, "当前搜索mac="+arg[0]);
			}
			scan_statue=STATUE_SCANING;
			// All four timers are cancelled before one new timeout is armed, so a restarted scan
			// never has two timers racing.
			mHandler.removeCallbacks(run);
			mHandler.removeCallbacks(run1);
			mHandler.removeCallbacks(run2);
			mHandler.removeCallbacks(run3);
			// Example: action 2 times out after CONNECTTIME = 15000 ms, while action 5 falls to
			// the else branch and times out after 10000 ms.
			if(action==1){
				mHandler.postDelayed(run, SEACHSCANTIME);
			}else if(action==2){
				mHandler.postDelayed(run, CONNECTTIME);
			}else{
				mHandler.postDelayed(run, SCANTIME);
			}
			Log.i(TAG, "搜索中...");
		}
	}
  
	/**
	 * Scan timeout. For action 2, stopSearchBluetooth leaves this runnable pending, so it also
	 * fires as a connection timeout and posts the failure unless onServicesDiscovered removes it
	 * first.
	 */
	Runnable run=new Runnable() {
		
		@Override
		public void run() {
			Log.i(TAG,"搜索超时");
			stopSearchBluetooth();
			if(action==3 ||action==4){
				if(mac!=null && mac.length>0){
					startSearchBluetooth(mac);
				}
			}else if(action==1){
				EventBus.getDefault().post("SnoreCircleresult.device.stop2");
			}else if(action==2){
				EventBus.getDefault().post("SnoreCircleconnect.fial");
			}else if(action==6){
				startSearchBluetooth(mac);
			}else if(action==7){
				startSearchBluetooth(mac);
			}
		}
	};
	/**
	 * Restarts the scan with type 20 and action 1, then chains to run2 after 15000/3 = 5000 ms.
	 */
	Runnable run1=new Runnable() {
		
		@Override
		public void run() {
			Log.i(TAG,"搜索超时");
			stopSearchBluetooth();
			type=20;
			action=1;
			if (mBluetoothAdapter  == null) {
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			}
			mHandler.removeCallbacks(run);
			mHandler.removeCallbacks(run1);
			mHandler.removeCallbacks(run2);
			mScan.resetOfNoBind();  //重置扫描绑定
			mScan.setAddress(mac);
			mScan.setAction(action);
			mScan.setScanDeviceType(type);
			mBluetoothAdapter.startLeScan(mScan);
			mHandler.postDelayed(run2, SEACHSCANTIME/3);
		}
	};
	/**
	 * Repeats run1's restart but chains to the main timeout run after 7500 ms. With action now 1,
	 * that timeout ends with the stop2 post.
	 */
	Runnable run2=new Runnable() {
		
		@Override
		public void run() {
			Log.i(TAG,"搜索超时");
			stopSearchBluetooth();
			type=20;
			action=1;
			if (mBluetoothAdapter  == null) {
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			}
			mHandler.removeCallbacks(run);
			mHandler.removeCallbacks(run1);
			mHandler.removeCallbacks(run2);
			mScan.resetOfNoBind();  //重置扫描绑定
			mScan.setAddress(mac);
			mScan.setAction(action);
			mScan.setScanDeviceType(type);
			mBluetoothAdapter.startLeScan(mScan);
			mHandler.postDelayed(run, SEACHSCANTIME/2);
		}
	};
	/**
	 * Restarts scanning in action 2 with the current type and arms run after 7500 ms. If nothing
	 * connects by then, run reports connect failure through EventBus.
	 */
	Runnable run3=new Runnable() {
		
		@Override
		public void run() {
			Log.i(TAG,"搜索超时");
			stopSearchBluetooth();
			action=2;
			if (mBluetoothAdapter  == null) {
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			}
			mHandler.removeCallbacks(run);
			mHandler.removeCallbacks(run3);
			mScan.resetOfNoBind();  //重置扫描绑定
			mScan.setAddress(mac);
			mScan.setAction(action);
			mScan.setScanDeviceType(type);
			mBluetoothAdapter.startLeScan(mScan);
			mHandler.postDelayed(run, SEACHSCANTIME/2);
		}
	};
	/**
	 * Scan listener; its hooks receive devices matched by the filter configured before each scan.
	 */
	LeScanCallback mScan=new LeScanCallback() {

		@Override
		protected void onLeScanAll(BluetoothDeviceType type) {
			EventBus.getDefault().post("SnoreCircleresult.device");
		}

		@Override
		protected void onLeScanABind(BluetoothDeviceType deviceType, boolean dfu) {
			// When dfu is true, the code only records a name through an existing helper and
			// neither stops the scan nor connects.
			device_type=deviceType.getType();
			if(dfu){
				if (dataHelper != null) {
					dataHelper.saveBluetoothName(mContext,"CYBE");
				}
			}else{
				// Types 10, 2 and 11 map to DataHSBLHelper, DataZHQHelper and DataDJHelper. An
				// existing helper of the right class is kept, so its state survives reconnects. An
				// unknown type leaves the helper as it was, possibly null.
				if (dataHelper == null) {
					if (device_type == 10) {
						dataHelper = new DataHSBLHelper(mContext);
					} else if (device_type == 2) {
						dataHelper = new DataZHQHelper(mContext);
					} else if(device_type == 11){
						dataHelper = new DataDJHelper(mContext);
					} else {
						Log.e(TAG, "the device type not find");
					}
				} else if (device_type == 10 && !(dataHelper instanceof DataHSBLHelper)) {
					dataHelper = new DataHSBLHelper(mContext);
				} else if (device_type == 2 && !(dataHelper instanceof DataZHQHelper)) {
					dataHelper = new DataZHQHelper(mContext);
				}else if(device_type == 11 && !(dataHelper instanceof DataDJHelper)){
					dataHelper = new DataDJHelper(mContext);
				} else {
					Log.e(TAG, " deviceType=" + device_type + " and dataHelper=" + dataHelper.getClass().getSimpleName());
				}
				// Stopping the scan before connecting also clears the scan timeout, except in
				// action 2.
				stopSearchBluetooth();
				startConnectBuletooth(deviceType.getBluetoothDevice());
			}
		}
	};
	 /**
	  * Records the device and may open the sync screen. It then replaces any existing GATT with a
	  * new connection whose callbacks drive the rest of the session.
	  */
	 private synchronized  void startConnectBuletooth(final BluetoothDevice mac) {
		device = mac;
		EventBus.getDefault().post("SnoreCirclebroadcase.conning.device");
			// In actions 3 and 4, unless one of the listed settings, test or debug screens is on
			// top, a background-sync event is posted and message 100 opens the sync dialog.
			if ((action==3 || action==4)
					&& (!isActivityTop(StopperAntiSnoreTestActivity.class))) {
			if (!isActivityTop(SettingHSBLActivity.class) && !isActivityTop(SettingZHQActivity.class) && !isActivityTop(SettingDJActivity.class) && !isActivityTop(SettingDJActivity_new1.class)
					&& !isActivityTop(DebugTestActivity.class)) {
				if (action==4 || action==3) {
					EventBus.getDefault().post("autosyncdatastart"+device_type);  //弹出后台同步数据中
				}
				mHandler.sendEmptyMessage(100);   //弹出同步数据页面
			}
		}

		BluetoothDevice device = mac;
		System.out.println("mBluetoothGatt:"+mBluetoothGatt+"  --------------------------------------------------------------------------");
		try{
			// An earlier GATT is closed first so only one connection stays registered; close()
			// also marks CONNECTState as disconnected.
			if (mBluetoothGatt != null) {
				Log.i(TAG, "" + mBluetoothGatt.toString());
				close();
			}
			// autoConnect is true, so the platform keeps trying to reach the device instead of
			// failing after a direct-connect timeout.
			mBluetoothGatt = device.connectGatt(mContext, true, new BluetoothGattCallback() {
				@Override
				public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
					// CONNECTState is updated before any branch. The callback's gatt is adopted if
					// the field was cleared or replaced, so close() below acts on this connection.
					CONNECTState = newState;
					if (mBluetoothGatt != gatt) {
						mBluetoothGatt = gatt;
					}
					if (CONNECTState == BluetoothProfile.STATE_CONNECTED) {
						// Service discovery is started 500 ms after connecting, from the handler's
						// thread rather than the callback thread.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (gatt != null) {
									gatt.discoverServices();
								}
							}
						}, 500);
						System.out.println("连接上了设备");
					} else if (CONNECTState == BluetoothProfile.STATE_DISCONNECTED) {
						//保存当前数据
						dataHelper.saveLastSyncData(mContext);
						// On disconnect the sync is marked ended, the stuck watchdog is cancelled
						// and the GATT is closed. Actions 3, 4, 6 and 7 then post message 15 after
						// 2000 ms, which rescans only if the state is still disconnected.
						isStuck=false;
						System.out.println("连接断开了");
						sync_statue = STATUE_SYNCEND;
						mHandler.removeMessages(0); //取消判断数据是否有卡死现象
						close();
						if(action == 3 || action == 4){
							mHandler.removeMessages(15);
							mHandler.sendEmptyMessageDelayed(15, 2000);
						}else if(action==6) {
							mHandler.removeMessages(15);
							mHandler.sendEmptyMessageDelayed(15, 2000);
						}else if(action==7) {
							mHandler.removeMessages(15);
							mHandler.sendEmptyMessageDelayed(15, 2000);
						}
						if(action==2){
						}
						EventBus.getDefault().post("SnoreCirclebroadcase.disconnection");
					}
				}

				@Override
				public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
					if (mBluetoothGatt != gatt) {
						mBluetoothGatt = gatt;
					}
					// On success, notifications are enabled 500 ms later and the connection check
					// (message 12) is sent 1000 ms after discovery, so its reply can arrive
					// through onCharacteristicChanged. Removing run here ends the action 2
					// connection timeout.
					if (status == BluetoothGatt.GATT_SUCCESS) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								enableTXNotification(gatt);
							}
						}, 500);
						Log.i(TAG, gatt + " 连接服务成功: " + status + "--" + mAddress);
						mHandler.removeMessages(1);
						mHandler.removeCallbacks(run);
						EventBus.getDefault().post("SnoreCircleconnectiondevice");
						EventBus.getDefault().post("SnoreCircleconnection.success");
						mHandler.sendEmptyMessageDelayed(12, 1000);
					} else {
						Log.w(TAG, "onServicesDiscovered received: " + status);
					}
					boolean successServer = status == BluetoothGatt.GATT_SUCCESS ? true : false;
					PrintLog.getInstance().printLog(mContext, "\n\n\n\n===============" + successServer);
				}

				@Override
				public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
					// Read results and notified values both go through broadcastUpdate, which
					// dispatches on data[1].
					if (status == BluetoothGatt.GATT_SUCCESS) {
						broadcastUpdate(characteristic.getValue());
					}
				}

				@Override
				public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
					if (mBluetoothGatt != gatt) {
						mBluetoothGatt = gatt;
					}
					broadcastUpdate(characteristic.getValue());
				}

				@Override
				public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
					super.onCharacteristicWrite(gatt, characteristic, status);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
			// If connecting throws and no GATT exists, a retry is posted as message 15 after 1000
			// ms. Message 15 only rescans when CONNECTState is STATE_DISCONNECTED, so while it
			// still holds its initial -1 nothing restarts.
			if (mBluetoothGatt == null) {
				Log.e(TAG, "设备连接异常重新连接");
				mHandler.sendEmptyMessageDelayed(15, 1000);
			}
		}
	}
	 
	 /**
	 * 消息接受处理
	 */
	private Handler mHandler = new Handler() {
		// Each outgoing step runs here on the handler's thread, and replies in broadcastUpdate
		// schedule the next what value. Commands for device_type 11 come from Constants.Cmd2 and
		// all others from Constants.Cmd.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 15:
					// Rescans for the last addresses only while disconnected, so a connection that
					// has already come back is left alone.
					if (CONNECTState == BluetoothProfile.STATE_DISCONNECTED) {
						startSearchBluetooth(mac);
					}
					break;
				case 0: //判断数据是否卡死
					Log.i(TAG, "检测同步卡死  isStuck=" + isStuck + " isSync=" + sync_statue + " issearch=" + scan_statue);
					// Example: a sync starts and a check sets isStuck true. If no reply arrives
					// within the next 3000 ms, the following check still sees true while syncing
					// and feeds CMD_NEW_SYNC2 into broadcastUpdate as if the device had sent it.
					if (isStuck && sync_statue == STATUE_SYNCING) {
						isStuck = false;
						PrintLog.getInstance().printLog(mContext, "\n检测到同步5s卡死重置同步状态");
						if (device_type == 11) {
							broadcastUpdate(Constants.Cmd2.CMD_NEW_SYNC2);
						} else {
							broadcastUpdate(Constants.Cmd.CMD_NEW_SYNC2);
						}
					}
					mHandler.removeMessages(0);
					mHandler.sendEmptyMessageDelayed(0, 3000);
					isStuck = true;
					break;
				case 12: //连接确认
					if (device_type == 11) {
						writeRXCharacteristic(Constants.Cmd2.CMD_CONN_CHECK);
					} else {
						writeRXCharacteristic(Constants.Cmd.CMD_CONN_CHECK);
					}
					break;
				case 13:    //查询设备信息
					if (device_type == 11) {
						writeRXCharacteristic(Constants.Cmd2.CMD_DEVICEINFO_QUERY);
					} else {
						writeRXCharacteristic(Constants.Cmd.CMD_DEVICEINFO_QUERY);
					}
					break;
				case 14:    //查询产品信息
					if (device_type == 11) {
						writeRXCharacteristic(Constants.Cmd2.CMD_PRODUCT_QUERY);
					} else {
						writeRXCharacteristic(Constants.Cmd.CMD_PRODUCT_QUERY);
					}
					break;
				case 11:    //固件升级
					if (device_type == 11) {
						writeRXCharacteristic(Constants.Cmd2.CMD_FW_UP);
					} else {
						writeRXCharacteristic(Constants.Cmd.CMD_FW_UP);
					}
					break;
				case 17: //查询电量，连接中每5分钟重发
					if (sync_statue != STATUE_SYNCING && action != 6 && action != 7) {
						if (device_type == 11) {
							writeRXCharacteristic(Constants.Cmd2.CMD_POWER);
						} else {
							writeRXCharacteristic(Constants.Cmd.CMD_POWER);
						}
					}
					// While connected, the query re-arms itself every 5 * 60 * 1000 = 300000 ms.
					// Once not connected it stops re-arming and drops any pending settings message
					// 16.
					if (CONNECTState != BluetoothProfile.STATE_CONNECTED) {
						mHandler.removeMessages(16);
					} else {
						mHandler.removeMessages(17);
						mHandler.sendEmptyMessageDelayed(17, 5 * 60 * 1000);
					}
					break;
				case 16:
					DeviceModle model = dataHelper.getDeviceModel(mContext);
					byte[] bytes;
					if (device_type == 11) {
						bytes = Constants.Cmd2.CMD_SNORSENSITIVITY;
						// Bytes 4 to 7 are filled from the model's getters. The & 0xFF and the
						// cast keep the low 8 bits, so a value of 300 (0x12C) is sent as 0x2C.
						// Type 11 takes intensity from getIntensityTestValue, other types from
						// getIntensityValue.
						bytes[4] = (byte) (model.getSensitivityValue(model.getSensitivity()) & 0xFF);
						bytes[5] = (byte) (model.getIntensityTestValue(model.getIntensity()) & 0xFF);
						bytes[6] = (byte) (model.getDelayTimesValue() & 0xFF);
						bytes[7] = (byte) (model.getDelayMinsValue() & 0xFF);
					} else {
						bytes = Constants.Cmd.CMD_SNORSENSITIVITY;
						bytes[4] = (byte) (model.getSensitivityValue(model.getSensitivity()) & 0xFF);
						bytes[5] = (byte) (model.getIntensityValue(model.getIntensity()) & 0xFF);
						bytes[6] = (byte) (model.getDelayTimesValue() & 0xFF);
						bytes[7] = (byte) (model.getDelayMinsValue() & 0xFF);
					}
					PrintLog.getInstance().printLog(mContext, "\nSet(16) sen:" + bytes[4] + " in：" + bytes[5] + "delayMins：" + bytes[7] + " delayTimes：" + bytes[6]);
					writeRXCharacteristic(bytes);
					break;
				case 19: //发送防打鼾设置
					if (device_type == 11) {
						DeviceModle model1 = dataHelper.getDeviceModel(mContext);
						byte[] cmd2 = Constants.Cmd2.CMD_SNORSENSITIVITYNEW;
						cmd2[4] = (byte) (model1.getSensitivityValue(model1.getSensitivity()) & 0xFF);
						cmd2[5] = (byte) (model1.getIntensityTestValue(model1.getIntensity()) & 0xFF);
						cmd2[6] = (byte) (model1.getDelayTimesValue() & 0xFF);
						cmd2[7] = (byte) (model1.getDelayMinsValue() & 0xFF);
						PrintLog.getInstance().printLog(mContext, "\nSet(19) sen:" + cmd2[4] + " in：" + cmd2[5] + "delayMins：" + cmd2[7] + " delayTimes：" + cmd2[6]);
						writeRXCharacteristic(cmd2);
					}
					break;
				case 27:
					if (device_type == 11) {
						writeRXCharacteristic(Constants.Cmd2.CMD_DEBUG);
					} else {
						writeRXCharacteristic(Constants.Cmd.CMD_DEBUG);
					}
					break;
				case 18:    //设置时间
					// The time command bytes are built by the current DataHelper.
					byte[] cmd = dataHelper.getTime();
					writeRXCharacteristic(cmd);
					break;
				case 24:  //主页自动同步数据/手动同步数据
					if (device_type == 11) {
						writeRXCharacteristic(Constants.Cmd2.CMD_NEW_SYNC);
					} else {
						writeRXCharacteristic(Constants.Cmd.CMD_NEW_SYNC);
					}
					// Starting a sync also starts the stuck watchdog, which then re-checks every
					// 3000 ms.
					mHandler.sendEmptyMessage(0);
					break;
				case 25:
					PrintLog.getInstance().printLog(mContext, "\nSend clear commad");
					if (device_type == 11) {
						writeRXCharacteristic(Constants.Cmd2.CMD_CLEAR);
					} else {
						writeRXCharacteristic(Constants.Cmd.CMD_CLEAR);
					}
					break;
				//同步出错
				case 201:
					// Fires 3000 ms after an error reply in broadcastUpdate unless another 0x24
					// packet arrives first. It stores the saved failing packet, ends the sync,
					// sends the disconnect command and rescans.
					Bundle bundle = msg.getData();
					String sing = bundle.getString("cmd");
					byte[] dt = bundle.getByteArray("data");
					dataHelper.saveSycnEnd(sing, dt);
					EventBus.getDefault().post("syncdataerror");
					sync_statue = STATUE_SYNCEND;
					disConnerion();
					startSearchBluetooth(mac);
					break;
				case 26:
					disConnerion();
					break;
				case 100:
					Intent intent = new Intent(mContext, WiterSyncDialog.class);
					// FLAG_ACTIVITY_NEW_TASK is required because mContext need not be an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("obj", 10);
					mContext.startActivity(intent);
					break;
				case 2:
					Dialog dialog = new AlertDialog.Builder(mContext).create();
					// TYPE_SYSTEM_ALERT lets the dialog appear over other apps' windows.
					dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					dialog.show();
					break;
				default:
					break;
			}
		}
	};
	 
	 
	 /**
	 * 根据栈顶页面刷新设备类型和搜索模式
	 */
	@Deprecated
	public void refreshBLEState2(){
		// Switches to action 6 or 7 only when one of the listed screens is on top; otherwise
		// action and type stay unchanged. Every check compares against the single top activity, so
		// at most one branch applies.
		if(isActivityTop(StopperAntiSnoreTestActivity.class)){
			type = StopperAntiSnoreTestActivity.type;
			action=6;
		}
		if(isActivityTop(Stopper8AntiSnoreTestActivity.class)){
			type = Stopper8AntiSnoreTestActivity.type;
			action=6;
		}else if(isActivityTop(SettingHSBLActivity.class)){
			 type = 10;
			 action=6;
		 }else if(isActivityTop(SettingZHQActivity.class)){
			 type = 2;
			 action=6;
		 }else if(isActivityTop(SettingDJActivity.class)){
			 type = 11;
			 action=6;
		 }else if(isActivityTop(SettingDJActivity_new1.class)){
			 type = 11;
			 action=6;
		}else if(isActivityTop(DebugTestActivity.class)){
			type = DebugTestActivity.type;
			 action=7;
		 }
	 }
	 
	 /**
	  * Compares the class name of the top activity in the first task from getRunningTasks(1). A
	  * null or empty list gives false.
	  */
	 public boolean isActivityTop(Class clas) {
		ActivityManager manager = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		boolean b = false;
		if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
		String name = runningTaskInfos.get(0).topActivity.getClassName();
			if (name.equals(clas.getName())) {
				b = true;
			}
		}
		return b;
	}

	/**
	 * Handles every device reply and also the constants fed back locally (CMD_NEW_SYNC2,
	 * CMD_NEW_SYNC3). Example: bytes 0x01 0x12 0x00 become the hex string "011200", and data[1] =
	 * 0x12 selects the connection-confirm branch, with data[2] as its status.
	 */
	public void broadcastUpdate(final byte[] data) {
		if (data != null && data.length > 0) {
			// Any non-empty packet clears the watchdog flag, showing the link is still delivering
			// data.
			if (isStuck) {
				isStuck = false;
			}
			final StringBuilder stringBuilder = new StringBuilder(data.length);
			for (byte byteChar : data)
				stringBuilder.append(String.format("%02X", byteChar));
			String sing = "" + stringBuilder.toString();

			PrintLog.getInstance().printLogDate(mContext, sing);
			// In action 7 each received packet is posted as CmdObj(2, hex); writeRXCharacteristic
			// posts sent packets as CmdObj(1, hex).
			if (action == 7) {
				EventBus.getDefault().post(new CmdObj(2, sing));
			}
			switch (data[1]) {
				case 0x12://连接确认
					if (data[2] == 0x00) {
						Log.i(TAG, "蓝牙连接确认成功");
					} else if (data[2] == 0x01) {
						Log.i(TAG, "蓝牙连接确认失败");
						CONNECTState = BluetoothProfile.STATE_DISCONNECTED;
						disconDevice();
					}
					// refreshBLEState2 may switch action to 6 or 7 based on the top screen. Then
					// action 6 stops here and action 7 asks for debug output. Device type 11 goes
					// straight to the power query, and other types set the time first.
					refreshBLEState2();
					if (action != 6) {
						if (action == 7) {
							mHandler.removeMessages(27);
							mHandler.sendEmptyMessageDelayed(27, 100);
						} else {
							if (device_type == 11) {
								mHandler.sendEmptyMessageDelayed(17, 0);
							} else {
								mHandler.removeMessages(18);
								mHandler.sendEmptyMessageDelayed(18, 100);
							}
						}
					}
					break;

				case 0x13://查询设备信息
					// Ignored in actions 6 and 7, like most setup replies below. Here it stores
					// device info and requests product info 100 ms later.
					if (action != 6 && action != 7) {
						PrintLog.getInstance().printLog(mContext, "\n设备信息" + sing);
						dataHelper.deviceInfo(data);
						EventBus.getDefault().post("SnoreCirclegetfmviewsion" + device_type);
						mHandler.sendEmptyMessageDelayed(14, 100);
					}
					break;
				case 0x14://查询产品信息
					if (action != 6 && action != 7) {
						dataHelper.produInfo(data);
						Log.i(TAG, "action: " + action + " 是否是第一次连接设备" + (action == 2));
						// Action 2 clears the device (message 25) instead of starting a data sync
						// (message 24).
						if (action == 2) {//第一次连接
							mHandler.sendEmptyMessageDelayed(25, 100);
						} else {
							mHandler.sendEmptyMessageDelayed(24, 200);
						}
					}
					break;
				case 0x18://设置时间戳
					if (action != 6 && action != 7) {
						if (data[2] == 0x00) {
							Log.i(TAG, "时间设置成功");
						}
						// The time reply leads to the power query whatever its status.
						mHandler.sendEmptyMessageDelayed(17, 0);
					}
					break;
				case 0x17://电量
					if (action != 6 && action != 7) {
						// Power is stored, then settings message 16 continues the chain.
						dataHelper.savePower(data);
						EventBus.getDefault().post("SnoreCirclebroadcase.power" + device_type);
						mHandler.sendEmptyMessage(16);
					}
					break;
				case 0x24://同步数据
					// Every 0x24 packet cancels a pending error message 201, before the action
					// check, so 201 fires only after 3000 ms with no further sync packet.
					mHandler.removeMessages(201);
					if (action != 6 && action != 7) {
						if (data[2] == 0x01) {
							// Sub-code 0x01 starts a sync, starts the watchdog and saves the start
							// packet. Type 11 takes its last date from this first packet; other
							// types take it from the first 0x02 packet via isfirstdata.
							isfirstdata = true;
							mHandler.removeMessages(0);
							mHandler.sendEmptyMessage(0);
							Activity activity = CurrentApp.obtainApp(mContext).getActivity2Top();
							if ((device_type == 2 && activity instanceof MainZHQActivity)
									|| (device_type == 10 && activity instanceof MainHSBLActivity)
									|| (device_type == 11 && activity instanceof MainDJActivity)) {
							}
							dataHelper.saveSyncStart(sing, data);
							if (device_type == 11) {//第一条数据也会有用
								dataHelper.setLastDate(sing, data);
								isfirstdata = false;
							}
						} else if (data[2] == 0x03) {
							// Under 0x03, sub-codes 0x08 and 0x09 both resend the sync command and
							// arm message 201, carrying this packet's hex and bytes.
							if (data[3] == 0x08) {
								if (device_type == 11) {//同步数据出错
									writeRXCharacteristic(Constants.Cmd2.CMD_NEW_SYNC);
								} else {
									writeRXCharacteristic(Constants.Cmd.CMD_NEW_SYNC);
								}
								Message msg = new Message();
								Bundle bd = new Bundle();
								bd.putCharSequence("cmd", sing);
								bd.putByteArray("data", data);
								msg.setData(bd);
								msg.what = 201;
								mHandler.sendMessageDelayed(msg, 3000);
							} else if (data[3] == 0x09) {
								if (device_type == 11) {//同步数据出错
									writeRXCharacteristic(Constants.Cmd2.CMD_NEW_SYNC);
								} else {
									writeRXCharacteristic(Constants.Cmd.CMD_NEW_SYNC);
								}
								Message msg = new Message();
								Bundle bd = new Bundle();
								bd.putCharSequence("cmd", sing);
								bd.putByteArray("data", data);
								msg.setData(bd);
								msg.what = 201;
								mHandler.sendMessageDelayed(msg, 3000);
							} else { //同步数据结束
								// Any other 0x03 sub-code ends the sync. The disconnect command is
								// delayed 3000 ms when Build.BRAND equals the checked value and
								// 300 ms otherwise.
								dataHelper.saveSycnEnd(sing, data);
								sync_statue = STATUE_SYNCEND;
								EventBus.getDefault().post("SnoreCircledata_complete" + device_type);
								mHandler.removeMessages(0);
								if ("vivo".equals(Build.BRAND)) {
									mHandler.sendEmptyMessageDelayed(26, 3000);
								} else {
									mHandler.sendEmptyMessageDelayed(26, 300);
								}
							}
						} else if (data[2] == 0x02) {//同步中
							sync_statue = STATUE_SYNCING;
							dataHelper.saveSycning(sing, data);
							if(isfirstdata && device_type != 11){
								dataHelper.setLastDate(sing, data);
								isfirstdata = false;
							}
						} else if (data[2] == 0x04) {
							// Sub-code 0x04 ends the sync and feeds CMD_NEW_SYNC3 back through
							// broadcastUpdate, so that constant's own data[1] and data[2] decide
							// the next branch.
							sync_statue = STATUE_SYNCEND;
							if (device_type == 11) {
								broadcastUpdate(Constants.Cmd2.CMD_NEW_SYNC3);
							} else {
								broadcastUpdate(Constants.Cmd.CMD_NEW_SYNC3);
							}
						} else if (data[2] == 0x00) {//数据同步准备开始
							sync_statue = STATUE_SYNCING;
						}
					}
					break;
				case 0x19://保存设备设置
					if (action != 6 && action != 7) {
						// Settings replies 0x19 and 0x16 save the device data only when status is
						// 0x00, but continue the chain either way. 0x16 on type 11 sends the
						// second settings command (19); otherwise both ask for device info (13).
						if (data[2] == 0x00) {
							dataHelper.saveDevice(data);
						}
						mHandler.sendEmptyMessageDelayed(13, 100);
					}
					break;
				case 0x16://保存设备设置
					if (action != 6 && action != 7) {
						if (data[2] == 0x00) {
							dataHelper.saveDevice(data);
						}
						if (device_type == 11) {
							mHandler.sendEmptyMessage(19);
						} else {
							mHandler.sendEmptyMessageDelayed(13, 100);
						}
					}
					break;
				case 0x11://固件升级
					// Firmware upgrade replies are only logged, in every action.
					if (data[2] == 0x00) {
						PrintLog.getInstance().printLog(mContext, "\n固件准备升级成功");
					} else if (data[2] == 0x01) {
						PrintLog.getInstance().printLog(mContext, "\n电量过低,失败，电量低于20%时无法升级，返回电量过低");
					} else {
						PrintLog.getInstance().printLog(mContext, "\n固件升级未知错误data[2]" + data[2]);
					}
					break;
				case 0x25://清空数据
					if (action != 6 && action != 7) {
						if (data[2] == 0x00) {
							PrintLog.getInstance().printLog(mContext, "\n清空了止鼾器所有数据");
						}
						// Final step of the action 2 path: it stores the device and the last sync
						// time, then posts completion and a state refresh.
						dataHelper.saveBluetooth(mContext, device);
						dataHelper.saveLastSyncData(mContext);//保存上次同步时间
						EventBus.getDefault().post("SnoreCircleconnectcomplete" + device_type);
						EventBus.getDefault().post("SnoreCirclerefreshblestate");
					}
					break;
				case 0x26:
					PrintLog.getInstance().printlnLog(mContext, "disconn of cmd=" + sing);
					break;
				default:
					break;
			}
		} else {
			PrintLog.getInstance().printLog(mContext, "\ndata 数据为空");
		}
	}

	/**
	 * Set when a sync starts and cleared once the last date has been taken from the first data
	 * packet.
	 */
	protected boolean isfirstdata=false;
	 
	 /**
     * 打开TX特征值的通知
     */
    public void enableTXNotification(BluetoothGatt gatt)
    {
    	if (gatt == null) {
    		return;
    	}
    	
    	// A gatt different from the stored one replaces it. The old one is disconnected and
    	// closed, and any exception there is ignored.
    	if (gatt != mBluetoothGatt) {
    		
    		try {
    			
    			mBluetoothGatt.disconnect();
        		mBluetoothGatt.close();
        		mBluetoothGatt = null;
        		
			} catch (Exception e) {
			}
    		
    		mBluetoothGatt = gatt;
    	}
    	
        BluetoothGattService RxService = gatt.getService(Constants.Uuid.RX_SERVICE_UUID);
        if (RxService == null) {
            return;
        }
        BluetoothGattCharacteristic TxChar = RxService.getCharacteristic(Constants.Uuid.TX_CHAR_UUID);
        if (TxChar == null) {
            return;
        }
        // Notifications need both the local enable and the CCCD descriptor write; the descriptor
        // write is what tells the device to send TX updates.
        gatt.setCharacteristicNotification(TxChar,true);
        
        BluetoothGattDescriptor descriptor = TxChar.getDescriptor(Constants.Uuid.CCCD);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }
    
	/**
	 * When given, cmd[0] labels the log and the EventBus post instead of the hex of value. An
	 * absent service or characteristic closes the whole connection, and the write result is only
	 * logged, never retried.
	 */
	public void writeRXCharacteristic(byte[] value,String...cmd) {
		String sing = "";
		if(cmd!=null && cmd.length>0){
			sing = cmd[0];
		}else{
			final StringBuilder stringBuilder = new StringBuilder(value.length);
			for (byte byteChar : value)
				stringBuilder.append(String.format("%02X", byteChar));
			sing = stringBuilder.toString();
		}
		
        System.out.println("下发："+sing+"   mBluetoothGatt="+mBluetoothGatt);
        
        if (mBluetoothGatt == null) {
        	
        	Log.e(TAG, "下发失败检测到mBluetoothGatt=null"+value);
        	return;
		}
        
        BluetoothGattService RxService = mBluetoothGatt.getService(Constants.Uuid.RX_SERVICE_UUID);
        if(mBluetoothGatt==null){
        	close();
        	return;
        }
        else if (RxService == null) {
        	close();
        	return;
        }
        BluetoothGattCharacteristic RxChar = RxService.getCharacteristic(Constants.Uuid.RX_CHAR_UUID);
        
        if (RxChar == null) {
        	close();
        	return;
        }
        RxChar.setValue(value);
        boolean status = mBluetoothGatt.writeCharacteristic(RxChar);
        PrintLog.getInstance().printLogDate(mContext, sing);
		if(action==7){
			EventBus.getDefault().post(new CmdObj(1, sing));
		}
		Log.d(TAG, "write TXchar - status=" + status);
	}
   	
   	public  synchronized void  close() {
   		try {
			
   			// Marks the state disconnected and refreshes the service cache before disconnecting
   			// and closing. Any exception is swallowed.
   			if(mBluetoothGatt!=null){
   				Log.w(TAG, "  mBluetoothGatt closed");
			    CONNECTState=BluetoothProfile.STATE_DISCONNECTED;
		   		refreshDeviceCache(mBluetoothGatt);
   				mBluetoothGatt.disconnect();
   				mBluetoothGatt.close();
   				mBluetoothGatt = null;
   			}
  		} catch (Exception e) {
  			
  		}
    	System.gc();
   	}

	public synchronized void stopService() {
		stopSearchBluetooth();
	}
   	
	public void stopSearchBluetooth(){
		// Runs once per scan: repeated calls do nothing until a new scan sets STATUE_SCANING. In
		// action 2 the timeout run is kept so it can still serve as the connection timeout.
		if(scan_statue != STATUE_NOTSCA){
			scan_statue = STATUE_NOTSCA;
			try {
				if (action != 2) {
					mHandler.removeCallbacks(run);
				}
				
				if (mBluetoothAdapter != null) {
					mBluetoothAdapter.stopLeScan(mScan);
				}
				EventBus.getDefault().post("SnoreCircleresult.device.stop");
				
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(TAG, "蓝牙停止搜索异常");
			}
			Log.i(TAG, "蓝牙停止搜索");
		}
	}
	public void setSearchModel(int model){
		
	}
	public synchronized void disconDevice() {
		// Clears mAddress and the field without closing. The disconnected callback adopts its gatt
		// back into mBluetoothGatt and closes it there.
		mAddress = null;
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
			mBluetoothGatt = null;
		}
	}
	
	/**
	 * 发送断开连接指令
	 */
	public void disConnerion() {
		 // Type 11 gets the Cmd2 disconnect, type 20 gets the Cmd2 form and then the Cmd form 100
		 // ms later, and all other types get the Cmd form.
		 if(device_type == 11){
			 writeRXCharacteristic(Constants.Cmd2.CMD_DISCONNERION);
		 }else if(device_type == 20){
			 writeRXCharacteristic(Constants.Cmd2.CMD_DISCONNERION);
			 mHandler.postDelayed(new Runnable() {
				 @Override
				 public void run() {
					 writeRXCharacteristic(Constants.Cmd.CMD_DISCONNERION);
				 }
			 }, 100);
		 }else{
			 writeRXCharacteristic(Constants.Cmd.CMD_DISCONNERION);
		 }
	}
	/**
	 * 发送命令
	 */
	public void sendCMD(byte[] bytes){
		writeRXCharacteristic(bytes);
	}
	public void sendCMD(String string){
		// Sends the string's bytes in the platform default charset and logs the string itself
		// rather than its hex.
		writeRXCharacteristic(string.getBytes(), string);
	}

	public void onDestroy() {
		// Cancels rescan message 15, message 1 and the four scan timers before stopping the scan
		// and closing the GATT. Other pending messages such as 0 or 17 are not removed here.
		EventBus.clearCaches();
		mHandler.removeMessages(1);
		mHandler.removeMessages(15);
		mHandler.removeCallbacks(run);
		mHandler.removeCallbacks(run1);
		mHandler.removeCallbacks(run2);
		mHandler.removeCallbacks(run3);
		stopSearchBluetooth();
		close();
		System.out.println("后台服务停止");
		PrintLog.getInstance().close();
	}

	public void refreshDeviceCache(BluetoothGatt gatt) {

		try {
			// Looks up a public no-argument method named refresh on the gatt's runtime class and
			// invokes it. getMethod throws when it is absent, and every failure is ignored.
			Method refresh = gatt.getClass().getMethod("refresh");
			if (refresh != null) {
				((Boolean) refresh.invoke(gatt, new Object[0])).booleanValue();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 取消配对
	 */
	public static boolean cancelBondProcess(Class btClass, BluetoothDevice btDevice) throws Exception{
        
        // Invokes btClass's public no-argument cancelBondProcess on btDevice and returns its
        // Boolean result. Reflection errors propagate to the caller.
        Method createBondMethod = btClass.getMethod("cancelBondProcess");
        Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice);
        return returnValue.booleanValue();
   }

   public void onBLEchangeListener(int ble) {
	   BLEState=ble;
   }
   
   public SeacherHelper setAction(int action,int type){
	   // Sets mode and scan type for the next startSearchBluetooth. device_type ends up equal to
	   // type in both branches, and the method returns this so it can chain with setMacs.
	   Log.i(TAG, "更改搜索模式action"+action+" type="+type);
	   this.action = action;
	   this.type = type;
	   if(type!=20){
		   this.device_type = type;
	   }else{
		   this.device_type = 20;
	   }
	   return this;
   }
   
   public SeacherHelper setMacs(String[] mac){
	   this.mac = mac;
	   return this;
   }
}
