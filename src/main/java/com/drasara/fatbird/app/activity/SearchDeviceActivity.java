/*
 * Runs the device search screen. It reads the device type passed under "obj" and shows a rotating
 * list of tips every 2.5 seconds. Half a second after each resume it checks location permission
 * and Bluetooth, then starts BluetoothService with the search action. Permission answers arrive
 * either from the system or as Permission events on EventBus, and both go through
 * onRequestPermissionsResult; answers to the enable prompt come to onActivityResult. String events
 * on EventBus decide where the screen goes next: a result event with a non-empty
 * CurrentApp.deviceList opens SelectDeviceActivity, and a stop event with an empty list opens
 * NoFindActivity.
 */
package com.drasara.fatbird.app.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.sync.BluetoothService;
import com.drasara.fatbird.dialog.WiterPermissionBaseDialog;
import com.drasara.fatbird.eventbus.Permission;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.fatbird.view1.CircleAnimation;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchDeviceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so every instance of this screen shares it; onCreate overwrites it from the "obj"
     * extra with 2 as default, and it is forwarded unchanged to BluetoothService and to the next
     * screen.
     */
    private static int DEVICE_TYPE ;//设备的类型

    /**
     * Request code for the location permission request; onRequestPermissionsResult acts only on
     * this code.
     */
    public final int REQUESTCODEPERMISSIONS = 101;
    /**
     * Request code for the system Bluetooth enable prompt, checked in onActivityResult.
     */
    public final int REQUESTCODELOCATION = 102;
    private TextView textView1;
    public TextView upDownTextView;

    /**
     * Tips shown in turn by handler; filled in initData before the handler's first message is
     * sent, so the modulo there never divides by zero.
     */
    public final ArrayList<String> titleList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchfragment);
        DEVICE_TYPE = getIntent().getIntExtra("obj", 2);

        initView();
        initData();
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
            }
        });
        // Registration happens once per creation while the search restarts on each resume, so the
        // unregister calls on the exit paths pair with this one call.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // A fresh Handler on the main thread delays startSearch by 500 ms after every resume,
        // including the resume that follows a closed permission or enable prompt, which is what
        // runs the checks again.
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                startSearch();
            }
        }.sendEmptyMessageDelayed(0,500);
    }

    private void initView() {
        textView1 = findViewById(R.id.textView3);
        upDownTextView = findViewById(R.id.textView4);
    }

    private void initData() {
        if (DEVICE_TYPE == 2) {
        }
        titleList.add(getString(R.string.qjsbkjsj));
        textView1.setText(R.string.zzss);
        titleList.add(getString(R.string.qqbsbdlcz));
        titleList.add(getString(R.string.qjlylqtlysb));
        titleList.add(getString(R.string.rsbbqtsjbdg));
        titleList.add(getString(R.string.rsbdlyzsdxm));
        titleList.add(getString(R.string.qqbsbyd));

        // Restart the rotation at the first tip; a zero delay shows it immediately.
        index = 0;
        handler.sendEmptyMessageDelayed(0,0);
    }

    /**
     * 开始搜索蓝牙设备
     */
    private void startSearch() {

        // A false result means initBluetooth has just opened a permission or enable prompt. The
        // screen stays, and the next resume runs the check again; a refusal finishes it.
        if (initBluetooth()) {

            // rootView comes from BaseActivity; the image view animates while the service
            // searches.
            playSearchAnimation(rootView.findViewById(R.id.imageview));
            //执行搜索
            Intent intent = new Intent(mContext, BluetoothService.class);
            intent.putExtra("obj",DEVICE_TYPE);
            // The service learns what to do from this action string and which device family from
            // the type under "obj".
            intent.setAction("SnoreCirclebroadcase.action.search.device");
            mContext.startService(intent);
        }
    }

    /**
     * 判断蓝牙是否打开
     */
    public synchronized boolean initBluetooth() {
        //区分手机的版本
        boolean flag = false;
        // Returns true only when Bluetooth is ready to use; on API 23 and later a missing coarse
        // location permission or a disabled adapter opens a prompt and returns false.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                // The answer comes back with code 101 to onRequestPermissionsResult.
                ActivityCompat.requestPermissions(SearchDeviceActivity.this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        REQUESTCODEPERMISSIONS);

                ActivityCompat.
                        shouldShowRequestPermissionRationale(SearchDeviceActivity.this, Manifest.permission.BLUETOOTH
                        );
            } else {// //如果已经打开权限
                // The adapter state is checked only once the permission is held.
                if (!mBluetoothAdapter.isEnabled()) {
                    //没有开蓝牙的情况下 开启蓝牙
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Code 102 sends the user's answer to onActivityResult, where a refusal ends
                    // the screen.
                    startActivityForResult(intent, REQUESTCODELOCATION);
                } else {
                    //已经打开蓝牙的情况
                    flag = true;
                }
            }
        } else {// ///6.0 以下
            if (!mBluetoothAdapter.isEnabled()) {
                // Below API 23 it first tries to switch Bluetooth on directly; only a false return
                // falls back to the system prompt, which starts without a request code, so a
                // refusal there never reaches onActivityResult.
                boolean isopen = mBluetoothAdapter.enable();
                if (isopen == false) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    enableBtIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(enableBtIntent);
                }else {
                    // A true return from enable() counts as ready and lets the search start.
                    flag = true;
                }

            } else {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void onClick(View view) {
        onBackPressed();

    }

    private void request() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvengt(Permission permission) {
        // Permission answers delivered as events take the same path as answers from the system.
        onRequestPermissionsResult(permission.getRequestCode(), permission.getPermissions(), permission.getGrantResults());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Bluetooth left off at the enable prompt finishes the search.
        if (requestCode == REQUESTCODELOCATION && resultCode != RESULT_OK) {
            EventBus.getDefault().unregister(this);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvengt(String device) {
        // Runs on a background thread; a result event moves on only when the shared list holds at
        // least one device, so a result with an empty list does nothing.
        if (device.equals("SnoreCircleresult.device")) {//搜索到设备
            if (CurrentApp.deviceList.size() > 0) {
                System.out.print(CurrentApp.deviceList.size() + "  deviceList");
                Intent intent = new Intent(mContext, SelectDeviceActivity.class);
                intent.putExtra("obj", DEVICE_TYPE);
                startActivity(intent);
                // Unregistering before finishing keeps later result or stop events from reaching
                // this screen.
                EventBus.getDefault().unregister(SearchDeviceActivity.this);
                SearchDeviceActivity.this.finish();
            }
        } else if (device.equals("SnoreCircleresult.device.stop2")) {
            // A stop event leads to NoFindActivity only when nothing was found; with devices
            // already listed it does nothing here.
            if (CurrentApp.deviceList.size() == 0) {
                Intent intent = new Intent(mContext, NoFindActivity.class);
                intent.putExtra("obj", DEVICE_TYPE);
                startActivity(intent);
                EventBus.getDefault().unregister(SearchDeviceActivity.this);
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUESTCODEPERMISSIONS) {
            // 0 is PackageManager.PERMISSION_GRANTED. Granting re-runs the Bluetooth check, and
            // refusing, or a cancelled request with no results, opens the explanation dialog and
            // finishes.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                //调用系统权限开启提示
                initBluetooth();
            } else {
                //拒绝之后的方法显示
                Intent intent = new Intent(mContext, WiterPermissionBaseDialog.class);
                // The dialog activity starts in a new task and takes its title and its content
                // from the same string resource.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", R.string.xyb);
                intent.putExtra("content", R.string.xyb);
                intent.putExtra("image", R.drawable.icon_ble);
                mContext.startActivity(intent);
                EventBus.getDefault().unregister(this);
                finish();
            }
        }
    }

    private void openLocation(Context mContext) {
        if (!AppUtil.isLocationEnable(mContext)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUESTCODELOCATION);
            } else {
                startSearch();
            }
        } else {
            startSearch();
        }
    }

    public void playSearchAnimation(View parent) {
        // Repeat count -1 is Animation.INFINITE, so the 1000 ms linear cycle loops for as long as
        // the view keeps the animation.
        CircleAnimation animation = new CircleAnimation(50);
        animation.setDuration(1000);
        animation.setRepeatCount(-1);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        parent.startAnimation(animation);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // super closes the screen first; the unregister and the stop string posted on the bus
        // follow, the same string SelectDeviceActivity posts on its back key.
        super.onBackPressed();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post("SnoreCirclebroadcase.stop.device");
    }


    @Override
    public void finish() {
        super.finish();

    }

    int index = 0;
    // 每 2.5 秒轮换一条提示文字
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            // With six tips, index 7 shows titleList.get(1); index keeps growing and the modulo
            // keeps the lookup in range.
            upDownTextView.setText(titleList.get(index % titleList.size()));
            index++;
            // Each message schedules the next one 2500 ms later.
            handler.sendEmptyMessageDelayed(0,2500);
        }
    };
}
