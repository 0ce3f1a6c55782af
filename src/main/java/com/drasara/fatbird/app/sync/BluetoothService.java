/*
 * Runs a background Android service that drives Bluetooth search, connection and command sending
 * through a SeacherHelper, steered by app broadcasts and EventBus events. Intents come in through
 * the registered receiver, through onStartCommand, or as String events that are rewrapped as
 * intents. Each handler sets the shared action, type and macs fields and then calls
 * startSearchBluetooth, which turns the adapter on before handing those fields to the helper.
 * refreshBLEState works those fields out again, either from the screen on top or from the bound
 * addresses in the three preference stores. The receiver and the EventBus subscription are set up
 * in onCreate and released in onDestroy.
 */
package com.drasara.fatbird.app.sync;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseService;
import com.drasara.fatbird.app.activity.DebugTestActivity;
import com.drasara.fatbird.app.activity.SettingDJActivity;
import com.drasara.fatbird.app.activity.SettingDJActivity_new1;
import com.drasara.fatbird.app.activity.SettingHSBLActivity;
import com.drasara.fatbird.app.activity.SettingZHQActivity;
import com.drasara.fatbird.app.activity.Stopper8AntiSnoreTestActivity;
import com.drasara.fatbird.app.activity.StopperAntiSnoreTestActivity;
import com.drasara.fatbird.app.utils.SharedPreferences_DJ;
import com.drasara.fatbird.app.utils.SharedPreferences_HSBL;
import com.drasara.fatbird.app.utils.SharedPreferences_ZHQ;
import com.drasara.fatbird.entity.BluetoothDeviceType;
import com.drasara.fatbird.entity.CmdInputObj;
import com.drasara.fatbird.eventbus.EventBusAntiSnoreLevel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BluetoothService extends BaseService {


    private String TAG = "BluetoothService";

    /**
     * Static and shared; handlers compare it with BluetoothProfile constants. It starts at 0,
     * which equals BluetoothProfile.STATE_DISCONNECTED, adapter state changes reset it to that
     * value, and isConnDevice overwrites it from SeacherHelper.CONNECTState.
     */
    public static int mConnectionState = 0;

    /**
     * Created lazily by the search, connect, auto-connect, setting and debug handlers; the stop,
     * disconnect and remove paths check it for null before using it.
     */
    private SeacherHelper seacherHelper;

    /**
     * Holds one of the ACTION_* codes; startSearchBluetooth passes it to the helper, and the
     * STATE_ON branch uses it to decide how to resume.
     */
    private int action = 0; //动作

    /**
     * Device type code, taken from the intent extra "obj" or set by refreshBLEState; 2, 10 and 11
     * pick the ZHQ, HSBL and DJ preference stores, and 20 is set when more than one device is
     * bound.
     */
    private int type = 0;

    public static final int ACTION_SEARCH = 0x001;// 搜索
    public static final int ACTION_CONNET = 0x002; // 连接

    public static final int ACTION_SYNC = 0x003; // 配对后同步
    public static final int ACTION_SYNC_ALL = 0x004; // 配对后同步 全部设备
    public static final int ACTION_UPLOAD = 0x005;//上传固件
    public static final int ACTION_TEST = 0x006; // 鼾声抑制 测试页面
    public static final int ACTION_DEBUG = 0x007; // 调试页面
    /**
     * Addresses handed to the helper on the next search; it may be null, and a null array is
     * passed on as null, not as an empty array.
     */
    private String[] macs;
    /**
     * Cleared at the start of each search and set only when the adapter is still off after
     * enable() reports success.
     */
    public boolean isBreak = false;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so all control arrives through intents and
        // EventBus events.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registering here lets the @Subscribe methods receive commands for as long as the service
        // lives; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        // 注册 广播 接收
        registerBoradcastReceiver();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) { //服务启动的时候起调用
        int result = super.onStartCommand(intent, flags, startId);

        // Intents given to startService go through the same dispatcher as broadcasts, so a start
        // intent with a known action behaves exactly like that broadcast; a null intent, as on a
        // system restart, is skipped.
        if (intent != null) {
            mBroadcastReceiver.onReceive(mContext, intent);
        }

        return result;
    }

    public void registerBoradcastReceiver() {//注册广播
        // Combines system Bluetooth actions with the app's own action strings, so one receiver
        // handles both kinds.
        final IntentFilter myIntentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        myIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙开关状态变化

        //Action to 外部跳转 广播 to service
        myIntentFilter.addAction("SnoreCirclebroadcase.action.search.device");//查找设备广播
        myIntentFilter.addAction("SnoreCirclebroadcase.stop.device");//停止查找设备广播
        myIntentFilter.addAction("SnoreCirclebroadcase.conn.device");//连接设备广播
        myIntentFilter.addAction("SnoreCirclebroadcase.conn.auto.device");//自动连接设备广播
        myIntentFilter.addAction("SnoreCirclebroadcase.disconnection");//断开连接设备广播
        myIntentFilter.addAction("SnoreCirclebroadcase.conn.time.auto.device");//超时后自动连接设备广播
        myIntentFilter.addAction("SnoreCirclebroadcase.data");//收到设备发送数据广播
        myIntentFilter.addAction("SnoreCirclebroadcase.set.Model");
        myIntentFilter.addAction("SnoreCirclebroadcase.fwupdata.start");//开始发送指令到固件，返回成功，开始升级
        myIntentFilter.addAction("SnoreCirclebroadcase.fwupdata.end");//开始升级，发送完毕后收到结果EndDevice
        myIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        myIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        myIntentFilter.addAction("SnoreCirclebroadcase.remove.device");//删除已配对设备
        myIntentFilter.addAction("SnoreCirclebroadcase.set.disconnection");//设置界面退出断开设备
        myIntentFilter.addAction("SnoreCirclebroadcase.setting");//进入配对状态

        myIntentFilter.addAction("SnoreCirclebroadcase.settingout");//退出配对状态
        myIntentFilter.addAction("SnoreCirclebroadcase.debug");//进入调试状态
        myIntentFilter.addAction("SnoreCirclebroadcase.debugout");//退出调试状态

        myIntentFilter.addAction("SnoreCirclebroadcase.set.focus");//前台
        myIntentFilter.addAction("SnoreCirclebroadcase.set.backstage");//后台

        // On API 33 and later, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from
        // inside the app; older versions register without the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, myIntentFilter);
        }

    }

    /**
     * Requires seacherHelper to be created already. A call with no arguments yields a zero-length
     * array, while passing a null macs field yields null. If the adapter is not ready, only a
     * toast is shown, and the search resumes later from the STATE_ON branch.
     */
    private void startSearchBluetooth(String... mac) {
        isBreak = false;
        boolean initialized = initBluetooth();
        if (initialized) {
            seacherHelper.setAction(action, type)
                    .startSearchBluetooth(mac);
        } else {
            showText(getString(R.string.qkqly));
        }
    }

    private synchronized void connectDevice(BluetoothDevice bluetoothDevice) {
    }

    /**
     * Synchronized like the other helper calls, so a disconnect cannot interleave with a stop or a
     * search start on this service.
     */
    private synchronized void disconDevice() {
        if (seacherHelper != null) {
            seacherHelper.disconDevice();
        }
    }

    private synchronized void stopSearchBluetooth() {
        if (seacherHelper != null) {
            seacherHelper.stopSearchBluetooth();
        }
    }

    /**
     * Acts as the single dispatcher for broadcasts, start intents and rewrapped EventBus strings.
     * Several cases call onReceive again with a new intent, which runs that case at once on the
     * same thread.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {//注册的广播改变的实例

        @Override
        public void onReceive(Context context, Intent intent) {

            // An intent without an action is ignored.
            String action1 = intent.getAction();


            if (action1 != null) {
                switch (action1) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED://蓝牙打开/关闭

                        // A missing extra gives -1, which matches no listed state and so falls to
                        // the default branch.
                        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                        // The helper hears about the state change before this service resumes any
                        // work for it.
                        if (seacherHelper != null) {
                            seacherHelper.onBLEchangeListener(state);
                        }
                        switch (state) {
                            case BluetoothAdapter.STATE_OFF:
                                // This class's own onEvent(String) matches no case for this string
                                // and ignores it.
                                EventBus.getDefault().post("SnoreCirclebluetoothoffo");
                                mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
                                break;

                            // Every adapter state except STATE_ON marks the connection as
                            // disconnected.
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
                                break;

                            case BluetoothAdapter.STATE_CONNECTED:
                                mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
                                break;

                            case BluetoothAdapter.STATE_CONNECTING:
                                mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
                                break;

                            case BluetoothAdapter.STATE_DISCONNECTED:
                                mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
                                break;

                            case BluetoothAdapter.STATE_TURNING_ON:
                                mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
                                break;

                            // Resumes whatever was pending when the adapter turned on. A search
                            // restarts with no addresses; debug and sync-all recompute macs first;
                            // sync, test and upload reuse the stored macs; ACTION_CONNET does
                            // nothing here.
                            case BluetoothAdapter.STATE_ON:
                                if (action == ACTION_SEARCH) {
                                    startSearchBluetooth();
                                } else if (action == ACTION_DEBUG) {
                                    refreshBLEState();
                                    startSearchBluetooth(macs);
                                } else if (action == ACTION_SYNC) {
                                    startSearchBluetooth(macs);
                                } else if (action == ACTION_TEST) {
                                    startSearchBluetooth(macs);
                                } else if (action == ACTION_UPLOAD) {
                                    startSearchBluetooth(macs);

                                } else if (action == ACTION_SYNC_ALL) {
                                    refreshBLEState();
                                    startSearchBluetooth(macs);
                                }

                                break;

                            default:
                                mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
                                break;
                        }

                        break;
                    case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                        Log.i(TAG, "本次搜索开始");
                        break;

                    case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                        Log.i(TAG, "本次搜索完成");
                        break;

                    case "SnoreCirclebroadcase.action.search.device"://开始搜索

                        Log.w(TAG, "收到:EARCH_DEVICE");
                        // Defaults to type 2 when the extra is missing.
                        int type2 = intent.getIntExtra("obj", 2);
                        if (seacherHelper == null) {
                            seacherHelper = new SeacherHelper(mContext);
                        }
                        type = type2;
                        action = ACTION_SEARCH;

                        // Clears macs so the search is not limited to the addresses of an earlier
                        // mode.
                        macs = null;

                        startSearchBluetooth(macs);

                        break;
                    case "SnoreCirclebroadcase.stop.device"://停止搜索
                        Log.w(TAG, "收到:STOP_SEARCH_DEVICE");
                        stopSearchBluetooth();

                        // After stopping, if any device is bound, recomputes the targets and runs
                        // the auto-connect case synchronously.
                        if (isAutoSync()) {//配对
                            refreshBLEState();
                            mBroadcastReceiver.onReceive(mContext, new Intent("SnoreCirclebroadcase.conn.auto.device"));
                        }

                        break;

                    case "SnoreCirclebroadcase.conn.device"://指定连接

                        Log.w(TAG, "收到:CONN_INFO_DEVICE");
                        stopSearchBluetooth();


                        // With no device extra, for example when this action arrives as an
                        // EventBus string, the case ends after stopping the search.
                        BluetoothDeviceType bluetoothDevice = intent.getParcelableExtra("device");
                        if (bluetoothDevice == null) {
                            break;
                        }

                        if (seacherHelper == null) {
                            seacherHelper = new SeacherHelper(mContext);
                        }

                        type = bluetoothDevice.getType();
                        action = ACTION_CONNET;

                        Log.i(TAG, "开始连接设备" + bluetoothDevice.getType() + "  地址" + bluetoothDevice.getBluetoothDevice().getAddress());
                        // 连接方法
                        startSearchBluetooth(bluetoothDevice.getBluetoothDevice().getAddress());
                        break;
                    case "SnoreCirclebroadcase.conn.auto.device"://自动连接
                        Log.w(TAG, "收到:CONN_AUTO_DEVICE");

                        if (seacherHelper == null) {
                            seacherHelper = new SeacherHelper(mContext);
                        }
                        // 每次都更新配对的 macs
                        refreshBLEState();
                        // The && binds tighter than ||, so the search also runs with null or empty
                        // macs whenever the state is disconnected; for example, macs null and
                        // state 0 still calls startSearchBluetooth(null).
                        if (macs != null && macs.length > 0 || mConnectionState == BluetoothProfile.STATE_DISCONNECTED) {
                            startSearchBluetooth(macs);
                        }

                        break;
                    case "SnoreCirclebroadcase.disconnection"://断开连接
                        Log.w(TAG, "收到:DISCONNECTION_DEVICE");
                        disconDevice();

                        break;

                    case "SnoreCirclebroadcase.remove.device"://删除记忆设备
                        Log.w(TAG, "收到:REMOVE_DEVICE");

                        // Stops the search and drops the link, then works out the remaining bound
                        // addresses from the preferences and gives them to the helper before any
                        // reconnect.
                        stopSearchBluetooth();

                        if (seacherHelper != null) {
                            seacherHelper.disConnerion();
                        }
                        refreshBLEState();
                        if (seacherHelper != null) {
                            seacherHelper.setMacs(macs);
                        }

                        if (isAutoSync()) {//配对
                            mBroadcastReceiver.onReceive(mContext, new Intent("SnoreCirclebroadcase.conn.auto.device"));

                        }

                        break;

                    case "SnoreCirclebroadcase.set.disconnection"://断开连接
                        Log.w(TAG, "收到:SET_DISCONNERION");
                        if (seacherHelper != null) {
                            seacherHelper.disConnerion();
                        }

                        break;

                    case "SnoreCirclebroadcase.setting"://配对状态
                        Log.w(TAG, "收到:SETTING");
                        if (seacherHelper == null) {
                            seacherHelper = new SeacherHelper(mContext);
                        }

                        // The setting screen targets only the bound address of the type it sends;
                        // any other type leaves macs null.
                        action = ACTION_TEST;

                        type = intent.getIntExtra("obj", 2);
                        if (type == 2) {
                            macs = new String[]{SharedPreferences_ZHQ.getBindDeviceAddress(mContext)};
                        } else if (type == 10) {
                            macs = new String[]{SharedPreferences_HSBL.getBindDeviceAddress(mContext)};
                        } else if (type == 11) {
                            macs = new String[]{SharedPreferences_DJ.getBindDeviceAddress(mContext)};
                        } else {
                            macs = null;
                            Log.i(TAG, "Not find device type");
                        }

                        startSearchBluetooth(macs);

                        break;

                    case "SnoreCirclebroadcase.settingout"://退出配对
                        Log.w(TAG, "收到:SETTINGOUT");
                        if (seacherHelper != null) {
                            seacherHelper.disConnerion();
                        }
                        refreshBLEState();

                        // Unlike the stop and focus cases, this runs auto-connect without first
                        // checking isAutoSync.
                        mBroadcastReceiver.onReceive(mContext, new Intent("SnoreCirclebroadcase.conn.auto.device"));

                        break;
                    // This action is not in the intent filter, so it is reached only through
                    // onStartCommand.
                    case "SnoreCirclebroadcase.settingout_seach"://退出配对
                        Log.w(TAG, "收到:SETTINGOUT_SEACH");
                        if (seacherHelper != null) {
                            seacherHelper.disConnerion();
                        }

                        break;
                    case "SnoreCirclebroadcase.debug"://调试状态
                        Log.w(TAG, "收到:DEBUG");

                        if (seacherHelper == null) {
                            seacherHelper = new SeacherHelper(mContext);
                        }

                        // Same address selection as the setting case, but in ACTION_DEBUG mode,
                        // which the STATE_ON branch resumes by recomputing macs.
                        action = ACTION_DEBUG;

                        type = intent.getIntExtra("obj", 2);
                        if (type == 2) {
                            macs = new String[]{SharedPreferences_ZHQ.getBindDeviceAddress(mContext)};
                        } else if (type == 10) {
                            macs = new String[]{SharedPreferences_HSBL.getBindDeviceAddress(mContext)};
                        } else if (type == 11) {
                            macs = new String[]{SharedPreferences_DJ.getBindDeviceAddress(mContext)};
                        } else {
                            macs = null;
                            Log.i(TAG, "Not find device type");
                        }

                        startSearchBluetooth(macs);

                        break;

                    case "SnoreCirclebroadcase.debugout"://退出调试
                        Log.w(TAG, "收到:DEBUGOUT");
                        refreshBLEState();
                        if (seacherHelper != null) {
                            seacherHelper.disConnerion();
                        }

                        // refreshBLEState runs before the disconnect here, and the auto-connect
                        // case computes the targets again.
                        mBroadcastReceiver.onReceive(mContext, new Intent("SnoreCirclebroadcase.conn.auto.device"));

                        break;
                    // Backstage and focus form a pair: going to the background stops the search,
                    // and coming back runs auto-connect if any device is bound.
                    case "SnoreCirclebroadcase.set.backstage":
                        //停止搜索
                        stopSearchBluetooth();
                        break;
                    case "SnoreCirclebroadcase.set.focus":

                        if (isAutoSync()) {//配对
                            refreshBLEState();
                            mBroadcastReceiver.onReceive(mContext, new Intent("SnoreCirclebroadcase.conn.auto.device"));

                        }
                        break;

                }
            }
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CmdInputObj cmdObj) {
        // Text takes priority over bytes; when the text is empty and the bytes are null, nothing
        // is sent.
        if (!TextUtils.isEmpty(cmdObj.getText())) {
            String level = cmdObj.getText();
            Log.i(TAG, "发送指令:" + level);
            seacherHelper.sendCMD(level);
        } else if (cmdObj.getBtys() != null) {
            seacherHelper.sendCMD(cmdObj.getBtys());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusAntiSnoreLevel eventBusAntiSnoreLevel) {
        // Forwards the level string unchanged to the helper as a command.
        String level = eventBusAntiSnoreLevel.getLevel();
        Log.i(TAG, "发送止鼾等级:" + level);
        seacherHelper.sendCMD(level);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String str) {
        // Listed strings are turned into bare intents without extras and dispatched through the
        // receiver on the main thread; any other string is ignored.
        switch (str) {
            case "SnoreCirclebroadcase.action.search.device":
            case "SnoreCirclebroadcase.stop.device":
            case "SnoreCirclebroadcase.conn.device":
            case "SnoreCirclebroadcase.conn.auto.device":
            case "SnoreCirclebroadcase.disconnection":
            case "SnoreCirclebroadcase.set.Model":
            case "SnoreCirclebroadcase.fwupdata.start":
            case "SnoreCirclebroadcase.fwupdata.end":
            case "SnoreCirclebroadcase.remove.device":
            case "SnoreCirclebroadcase.set.disconnection":
                Intent intent = new Intent(str);
                mBroadcastReceiver.onReceive(mContext, intent);
                break;

            // Recomputes the targets and pushes action and type to an existing helper; it searches
            // if a device is bound, otherwise it only stores macs in the helper.
            case "SnoreCirclerefreshblestate": {
                refreshBLEState();
                if (seacherHelper != null) {
                    seacherHelper.setAction(action, type);
                    if (isAutoSync()) {
                        startSearchBluetooth(macs);
                    } else {
                        seacherHelper.setMacs(macs);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    public static boolean isConnDevice() {
        // Reads the helper's static state each time, so the shared field reflects the helper
        // rather than the adapter events.
        mConnectionState = SeacherHelper.CONNECTState;

        return mConnectionState == BluetoothProfile.STATE_CONNECTED ? true : false;
    }


    @Override
    public void onDestroy() {
        // 注销
        if (seacherHelper != null) {
            // The helper is shut down first, then the receiver and the EventBus subscription are
            // removed, before the base class finishes.
            seacherHelper.onDestroy();
        }
        unregisterReceiver(mBroadcastReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Shuts down the helper and the receiver, then asks the system to stop the service, which
     * leads to onDestroy.
     */
    private synchronized void stopService() {
        if (seacherHelper != null) {
            // 注销
            seacherHelper.stopService();
        }
        unregisterReceiver(mBroadcastReceiver);

        stopSelf();
    }

    /**
     * Delegates straight to the helper, so seacherHelper must already exist.
     */
    private void refreshDeviceCache(BluetoothGatt mBluetoothGatt) {
        seacherHelper.refreshDeviceCache(mBluetoothGatt);
    }


    /**
     * Fetched once, on the first initBluetooth call, and reused after that.
     */
    private BluetoothAdapter mBluetoothAdapter;


    /**
     * 初始化蓝牙
     */
    public synchronized boolean initBluetooth() {

        boolean b = false;

        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // An adapter that is already on returns true at once.
        if (!mBluetoothAdapter.isEnabled()) {
            // If enable() is refused, the system enable prompt is started instead;
            // FLAG_ACTIVITY_NEW_TASK is needed because the prompt is started from a service
            // context.
            boolean isopen = mBluetoothAdapter.enable();
            if (!isopen) {
                BLEState = BluetoothAdapter.STATE_OFF;
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                enableBtIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(enableBtIntent);
                return b;
            }
            BLEState = BluetoothAdapter.STATE_ON;

            // enable() only starts turning the adapter on, so it is usually still off here;
            // returning false defers the search to the STATE_ON broadcast.
            if (!mBluetoothAdapter.isEnabled()) {
                BLEState = BluetoothAdapter.STATE_OFF;
                isBreak = true;
                return b;
            }
        }
        return true;
    }

    /**
     * Written only by initBluetooth.
     */
    private int BLEState;


    /**
     * Checks the screens in a fixed order and the first match wins; only when no listed screen is
     * on top does it fall back to every bound device. It starts by clearing macs, so an unknown
     * type leaves it null.
     */
    public void refreshBLEState() {
        macs = null;

        // 第一个if 是在进入具体设配具体页面
        if ((isActivityTop(StopperAntiSnoreTestActivity.class) && !StopperAntiSnoreTestActivity.isFinshed)
                ||
                (isActivityTop(Stopper8AntiSnoreTestActivity.class) && !Stopper8AntiSnoreTestActivity.isFinshed)
        ) {
            // The type comes from StopperAntiSnoreTestActivity even when the Stopper8 screen is
            // the one on top.
            type = StopperAntiSnoreTestActivity.type;
            action = ACTION_TEST;
            if (type == 2) {
                macs = new String[]{SharedPreferences_ZHQ.getBindDeviceAddress(mContext)};

            } else if (type == 10) {
                macs = new String[]{SharedPreferences_HSBL.getBindDeviceAddress(mContext)};

            } else if (type == 11) {
                macs = new String[]{SharedPreferences_DJ.getBindDeviceAddress(mContext)};

            } else {
                macs = null;
                Log.i(TAG, "Not find device type");
            }
        } else if (isActivityTop(SettingHSBLActivity.class) && !SettingHSBLActivity.isFinshed) {
            type = 10;
            action = ACTION_TEST;
            macs = new String[]{SharedPreferences_HSBL.getBindDeviceAddress(mContext)};

        } else if (isActivityTop(SettingZHQActivity.class) && !SettingZHQActivity.isFinshed) {
            type = 2;
            action = ACTION_TEST;
            macs = new String[]{SharedPreferences_ZHQ.getBindDeviceAddress(mContext)};
        } else if (isActivityTop(SettingDJActivity.class)) {
            type = 11;
            action = ACTION_TEST;
            macs = new String[]{SharedPreferences_DJ.getBindDeviceAddress(mContext)};
        } else if (isActivityTop(SettingDJActivity_new1.class) && !SettingDJActivity_new1.isFinshed) {
            type = 11;
            action = ACTION_TEST;
            macs = new String[]{SharedPreferences_DJ.getBindDeviceAddress(mContext)};

        } else if (isActivityTop(DebugTestActivity.class) && !DebugTestActivity.isFinshed) {
            type = DebugTestActivity.type;
            action = ACTION_DEBUG;
            if (type == 2) {
                macs = new String[]{SharedPreferences_ZHQ.getBindDeviceAddress(mContext)};

            } else if (type == 10) {
                macs = new String[]{SharedPreferences_HSBL.getBindDeviceAddress(mContext)};

            } else if (type == 11) {
                macs = new String[]{SharedPreferences_DJ.getBindDeviceAddress(mContext)};

            } else {
                macs = null;
                Log.i(TAG, "Not find device type");
            }

        } else {
            // Each bound store adds its address in the order ZHQ, HSBL, DJ, and the last one sets
            // type. For example, with ZHQ and DJ bound, macs is {zhq, dj}, type becomes 11 and
            // then 20. With nothing bound, macs stays null and type and action keep their earlier
            // values.
            int ALL = 0;
            List<String> listMac = new ArrayList<>();
            if (SharedPreferences_ZHQ.getIsBindDevice(mContext)) {
                type = 2;
                action = ACTION_SYNC;
                listMac.add(SharedPreferences_ZHQ.getBindDeviceAddress(mContext));
                ALL++;
            }
            if (SharedPreferences_HSBL.getIsBindDevice(mContext)) {
                type = 10;
                action = ACTION_SYNC;
                listMac.add(SharedPreferences_HSBL.getBindDeviceAddress(mContext));
                ALL++;
            }
            if (SharedPreferences_DJ.getIsBindDevice(mContext)) {
                type = 11;
                action = ACTION_SYNC;
                listMac.add(SharedPreferences_DJ.getBindDeviceAddress(mContext));
                ALL++;
            }

            if (ALL > 0) {
                macs = listMac.toArray(new String[listMac.size()]);
            }
            // 多个已绑定设备
            if (ALL > 1) {
                type = 20;
            }
        }

    }

    /**
     * 判断一个activity是否栈顶
     *
     * @param cls
     * @return
     */
    public boolean isActivityTop(Class cls) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the top activity of the most recent task and compares its full class name with
        // cls.getName(); a null or empty result counts as not on top.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {

            String topClassName = runningTaskInfos.get(0).topActivity.getClassName();
            Log.i(TAG, topClassName);
            if (topClassName.equals(cls.getName())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * 是否有已绑定的设备
     * @return
     */
    public boolean isAutoSync() {
        // True if any of the three preference stores reports a bound device.
        if ((SharedPreferences_DJ.getIsBindDevice(mContext) || SharedPreferences_ZHQ.getIsBindDevice(mContext)
                || SharedPreferences_HSBL.getIsBindDevice(mContext))) {
            return true;
        }
        return false;
    }

}
