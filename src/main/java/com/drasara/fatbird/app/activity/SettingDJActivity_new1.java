/*
 * Shows and edits the settings of the bound anti-snore device. Stored device info and a
 * DeviceModle are read from SharedPreferences_DJ into the labels and three seek bars. Each user
 * change to a bar is written back to the model, saved, and posted over EventBus as two command
 * byte arrays, but only when a device is bound and BluetoothService reports a connection;
 * otherwise a prompt dialog is shown. Connection-state strings arriving on EventBus update the
 * state label, and a Handler shows or dismisses the shared textDialog after a delay. finish()
 * uploads the stored settings to the server before closing, and when CurrentApp.isBindGuide is
 * set, onCreate runs a four-step guide overlay instead of registering for events.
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

/**
 * The activity is its own click listener for the bind/unbind text, the help labels, the intensity
 * test entry and the tap counter on the device id.
 */
public class SettingDJActivity_new1 extends BaseActivity implements View.OnClickListener {//设备详情

    private TextView bindtext;
    private TextView statetext;
    private TextView textgjbb;
    private TextView textyjbb;
    private TextView textsbid;
    private TextView nameText;
    private SeekBar seekBarlmd;
    private SeekBar seekBarzhqd;
    private SeekBar seekBarycsj;
    private NoBindDialog dialog;
    private Deviceinfor deviceinfor;
    private DeviceModle deviceModle;
    /**
     * Passed as the "obj" extra to the settings broadcast in onResume and to SearchDeviceActivity
     * and DebugTestActivity.
     */
    private int type = 11;
    /**
     * Request code for Stopper8AntiSnoreTestActivity; onActivityResult only acts when the
     * returning request matches it.
     */
    private final int IN = 101;
    private TextView levelBtn;
    private View infolayout;
    /**
     * One dialog shared by the handler, onClick, the seek listener and onEvent; it is built on
     * first use and later reused with refresh() swapping its text.
     */
    MessgeTextDialog textDialog;
    /**
     * Message 1 re-shows textDialog with a follow-up text (sent 2000 ms after the not-connected
     * prompt), message 2 dismisses it (sent 1333 ms after a connection success); any other what
     * value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The isFinishing check keeps a dialog from being shown on a window that is already
            // closing.
            if (msg.what == 1 && !isFinishing()) {
                if (textDialog == null) {
                    textDialog = new MessgeTextDialog.Builder(mContext).setText(R.string.qqasbajrlydlq).setCanceledOnTouchOutside(false)
                            .setCancelable(true).builder();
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
    boolean isFinsh = true;

    private GuideBaseDialog guideBaseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingdjactivity);
        setTitle(R.drawable.return_2_icon, R.string.fanhui, R.string.shezhi, -1, -1, -1, -1, -1);
        initView();
        initData();

        // In guide mode the activity never registers with EventBus, so onEvent gets no connection
        // updates during that run.
        if (CurrentApp.isBindGuide) {
            showGuide1();
        } else {

            EventBus.getDefault().register(this);
            handler.sendEmptyMessageDelayed(0, 0);
        }
    }


    @Override
    protected void onLeftBtnOnClick(View v) {
        finish();
    }

    //save Modle on Net
    @Override
    public void finish() {
        //  save  on   Net
        if (SharedPreferences_DJ.getIsBindDevice(mContext)) {
            // Sensitivity and strength below come from the activity's deviceModle field, while the
            // delay fields come from this freshly read copy.
            Deviceinfor device = SharedPreferences_DJ.getDeviceInfor(mContext);
            DeviceModle deviceModle1 = SharedPreferences_DJ.getDeviceModel(mContext);
            if (device != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("deviceid", "" + device.getDevice_id());
                map.put("sensitivity", "" + deviceModle.getSensitivityValue(deviceModle.getSensitivity()));
                map.put("snoreStrength", "" + deviceModle.getIntensityTestValue(deviceModle.getIntensity()));
                // snoreDelay: 1 = 按次数延时, 2 = 按分钟延时, 0 = 无延时; amount 为延时的值
                if (deviceModle1.getDelayTimesValue() > 0) {
                    // A times delay wins over a minutes delay: with times 3 and minutes 10 this
                    // sends snoreDelay "1" and amount "3", and the minutes are not sent.
                    map.put("snoreDelay", "1");
                    map.put("amount", "" + deviceModle1.getDelayTimesValue());
                } else if (deviceModle1.getDelayMinsValue() > 0) {
                    map.put("snoreDelay", "2");
                    map.put("amount", "" + deviceModle1.getDelayMinsValue());
                } else {
                    map.put("snoreDelay", "0");
                }
                request(Constants.UrlPost.URL_UPDATE_PRODUCTINFO, String.class, map);
            }
        }
        // Set before super.finish so it already reads true while the activity winds down; onResume
        // puts it back to false.
        isFinshed = true;
        super.finish();
        // Runs after super.finish, so the level event and the settingout broadcast go out on every
        // close, whether or not the upload ran.
        unSettingModle();
    }

    /**
     * All three bars share one listener, which tells them apart by id or reads every bar's
     * progress directly.
     */
    private void initView() {
        bindtext = (TextView) findViewById(R.id.bindtext);
        bindtext.setOnClickListener(this);
        statetext = (TextView) findViewById(R.id.statetext);
        nameText = (TextView) findViewById(R.id.nameText);
        textgjbb = (TextView) findViewById(R.id.textViewgjbb);
        textyjbb = (TextView) findViewById(R.id.textViewyjbb);
        textsbid = (TextView) findViewById(R.id.textViewsbid);

        seekBarlmd = (SeekBar) findViewById(R.id.seekBarlmd);
        seekBarlmd.setOnSeekBarChangeListener(OnSeekBarChangeListener1);
        seekBarzhqd = (SeekBar) findViewById(R.id.seekBarzhqd);
        seekBarzhqd.setOnSeekBarChangeListener(OnSeekBarChangeListener1);
        seekBarycsj = (SeekBar) findViewById(R.id.seekBarycsj);
        seekBarycsj.setOnSeekBarChangeListener(OnSeekBarChangeListener1);
        infolayout = findViewById(R.id.infolayout);
        // The label views open help dialogs, device_id counts taps for the debug screen, and cjqd
        // opens the intensity test.
        findViewById(R.id.lmdtext).setOnClickListener(this);
        findViewById(R.id.zhqdtext).setOnClickListener(this);
        findViewById(R.id.zhqstext).setOnClickListener(this);
        findViewById(R.id.device_id).setOnClickListener(this);
        findViewById(R.id.cjqd).setOnClickListener(this);
        findViewById(R.id.cjqdtext).setOnClickListener(this);
        levelBtn = (TextView) findViewById(R.id.level);
    }

    /**
     * Public static flag that is true from a finish() call until the next onResume of this
     * activity.
     */
    public static boolean isFinshed =false;
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume while bound re-sends the settings broadcast carrying type 11.
        if (SharedPreferences_DJ.getIsBindDevice(mContext)) {
            Intent intent = new Intent("SnoreCirclebroadcase.setting");
            intent.putExtra("obj", type);
            mContext.sendBroadcast(intent);

        }
        isFinshed =false;
    }

    /**
     * Called from onCreate and again right after unbinding, so the screen switches to the unbound
     * layout without being recreated. The model is loaded in both branches, and the bars get the
     * stored index values, not the mapped values.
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


            // The bound branch uses deviceinfor at once, so it relies on getDeviceInfor returning
            // an object whenever the bound flag is set.
            deviceinfor = SharedPreferences_DJ.getDeviceInfor(mContext);
            bindtext.setText(R.string.jiebang);
            nameText.setText(R.string.znhbzhq);
            infolayout.setVisibility(View.VISIBLE);
            textgjbb.setText("v " + deviceinfor.getFwversion());
            textyjbb.setText("v " + deviceinfor.getHwversions());
            textsbid.setText(deviceinfor.getDevice_id());
        }
        deviceModle = SharedPreferences_DJ.getDeviceModel(mContext);
        deviceModle.setDelayTimes(false);// set defalt no Delay
        // The button shows the mapped intensity value followed by the unit string, not the raw bar
        // index.
        levelBtn.setText(deviceModle.getIntensityTestValue(deviceModle.getIntensity()) + getString(R.string.dang));
        seekBarlmd.setProgress(deviceModle.getSensitivity());
        seekBarzhqd.setProgress(deviceModle.getIntensity());
        seekBarycsj.setProgress(deviceModle.getDelayMins());
    }

    /**
     * Posts the level string "w01" and the settingout broadcast; finish is its only caller.
     */
    private void unSettingModle() {
        EventBus.getDefault().post(new EventBusAntiSnoreLevel("w01"));
        Intent intent = new Intent("SnoreCirclebroadcase.settingout");
        mContext.sendBroadcast(intent);

    }


    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    protected void onStop() {

        super.onStop();
        if(isFinsh){


        }
    }

    /**
     * Dropping pending messages stops a delayed 1 or 2 from touching textDialog after destroy; the
     * registration check is needed because the guide path never registers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }


    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bindtext:
                // When bound, a confirm dialog opens; its left button deletes the stored device,
                // re-runs initData, announces the removal over EventBus and broadcast, and closes
                // the dialog.
                if (SharedPreferences_DJ.getIsBindDevice(mContext)) {
                    new Alterdialog(mContext).setListener(new Alterdialog.OnClickListener() {
                        @Override
                        public void onLeftClick(Alterdialog dialog, View view) {
                            SharedPreferences_DJ.deletBluetoothDevice(mContext);
                            initData();
                            EventBus.getDefault().post(Constants.EventBus.STIMULATE.REMOVEDEVICE);
                            sendBroadcast(new Intent("SnoreCirclebroadcase.remove.device"));
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(Alterdialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    // When unbound, finish runs first (its upload is skipped because nothing is
                    // bound), then the search screen starts with obj 20.
                    isFinsh = false;
                    finish();
                    Intent intent = new Intent(mContext, SearchDeviceActivity.class);
                    intent.putExtra("obj", 20);
                    startActivity(intent);
                }
                break;
            case R.id.lmdtext:
                new MessgeTextDialog.Builder(mContext).setText(R.string.tjzhqsbhsdlmd).setCanceledOnTouchOutside(true).setCancelable(true).builder().show();
                break;
            case R.id.zhqdtext:
                new MessgeTextDialog.Builder(mContext).setText(R.string.tjzhqdgycjqdry).setCanceledOnTouchOutside(true).setCancelable(true).builder().show();
                break;
            // cjqdtext shows the same help text as zhqdtext.
            case R.id.cjqdtext:
                new MessgeTextDialog.Builder(mContext).setText(R.string.tjzhqdgycjqdry).setCanceledOnTouchOutside(true).setCancelable(true).builder().show();
                break;
            case R.id.zhqstext:
                new MessgeTextDialog.Builder(mContext).setText(R.string.rksrssrybjxksdtj).setCanceledOnTouchOutside(true).setCancelable(true).builder().show();
                break;
            case R.id.cjqd:
                // Three outcomes: unbound reuses a single NoBindDialog whose button opens the
                // search screen; bound but disconnected shows a prompt and queues message 1;
                // connected starts the test activity for a result with action 102.
                if (!SharedPreferences_DJ.getIsBindDevice(mContext)) {
                    if (dialog == null) {
                        dialog = new NoBindDialog(mContext, new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, SearchDeviceActivity.class);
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
                        if (textDialog == null) {
                            textDialog = new MessgeTextDialog.Builder(mContext).setText(R.string.xyljsblwcsz).setCanceledOnTouchOutside(false)
                                    .setCancelable(true).builder();
                        } else {
                            textDialog.refresh(R.string.xyljsblwcsz);
                        }
                        textDialog.show();
                        // After 2000 ms the handler swaps the same dialog to its follow-up text
                        // and shows it again.
                        handler.sendEmptyMessageDelayed(1, 2000);
                        return;
                    }
                    Intent intent = new Intent(mContext, Stopper8AntiSnoreTestActivity.class);
                    intent.putExtra("action", 102);
                    startActivityForResult(intent, IN);
                }
                break;
            case R.id.device_id:
                // count is checked before it is incremented, so the 12th tap sees 11 and opens
                // DebugTestActivity. After the reset the tap still increments to 1, so each later
                // opening takes 11 more taps.
                if (count > 10) {
                    count = 0;
                    Intent intent = new Intent(mContext, DebugTestActivity.class);
                    intent.putExtra("obj", type);
                    startActivity(intent);
                }
                count++;
                break;
        }
    }

    int count = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the intensity test is handled; the model is reloaded here
        // if it is somehow still unset.
        if (requestCode == IN && resultCode == RESULT_OK) {
            if (deviceModle == null) {
                deviceModle = SharedPreferences_DJ.getDeviceModel(mContext);
            }
            // The level comes from the "obj" extra, with the mapped value of index 4 as the
            // default. It is stored with setIntensity, sent to the device, and shown on the
            // button.
            int level = data.getIntExtra("obj", deviceModle.getIntensityTestValue(4));
            deviceModle.setIntensity(level);
            send();
            levelBtn.setText(level + getString(R.string.dang));
        }
    }

    /**
     * Delivered on the main thread, so the label and dialog can be changed directly; events that
     * arrive once finish has started are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String str) {
        if (isFinishing()) {// 此页面finish 已调用
            return;
        }

        if (str.equals("SnoreCirclebroadcase.conning.device")) {//正在连接
            statetext.setText(R.string.zzlj);
        } else if (str.equals("SnoreCircleconnection.success")) {
            if (textDialog == null) {
                textDialog = new MessgeTextDialog.Builder(mContext).setText(R.string.yljdsnkyksczl).setCanceledOnTouchOutside(false)
                        .setCancelable(true).builder();
            } else {
                textDialog.refresh(R.string.yljdsnkyksczl);
            }
            textDialog.show();
            handler.sendEmptyMessageDelayed(2, 1333);
            statetext.setText(R.string.ylj);
        } else if (str.equals("SnoreCirclebroadcase.disconnection")) {//断开链接
            statetext.setText(R.string.wlj);
        }
    }

    /**
     * The model is saved before the bytes are built, so the stored settings match what goes out.
     * Bytes 4 to 7 of each template get sensitivity, intensity, delay times and delay minutes. The
     * arrays are the Constants fields themselves, written in place rather than copied.
     */
    private void send() {

        //延时一并改变
        SharedPreferences_DJ.saveDeviceModel(mContext, deviceModle);
        byte[] byt = Constants.Cmd2.CMD_SNORSENSITIVITY;
        // Masking keeps the low 8 bits, and Java bytes are signed: a value of 200 is stored and
        // logged as -56.
        byt[4] = (byte) (deviceModle.getSensitivityValue(deviceModle.getSensitivity()) & 0xFF);// 灵敏度
        byt[5] = (byte) (deviceModle.getIntensityTestValue(deviceModle.getIntensity()) & 0xFF);// 强度
        byt[6] = (byte) (deviceModle.getDelayTimesValue() & 0xFF);// 延时
        byt[7] = (byte) (deviceModle.getDelayMinsValue() & 0xFF);// 延时
        EventBus.getDefault().post(new CmdInputObj(byt));
        PrintLog.getInstance().printLog(mContext, "\n设置1 sen:" + byt[4] + " in：" + byt[5] + "delayMins：" + byt[7] + " delayTimes：" + byt[6]);
        // The same four values are written into a second command layout and posted as a separate
        // CmdInputObj.
        byte[] byt2 = Constants.Cmd2.CMD_SNORSENSITIVITYNEW;
        byt2[4] = (byte) (deviceModle.getSensitivityValue(deviceModle.getSensitivity()) & 0xFF);// 灵敏度
        byt2[5] = (byte) (deviceModle.getIntensityTestValue(deviceModle.getIntensity()) & 0xFF);// 强度
        byt2[6] = (byte) (deviceModle.getDelayTimesValue() & 0xFF);// 延时
        byt2[7] = (byte) (deviceModle.getDelayMinsValue() & 0xFF);// 延时
        EventBus.getDefault().post(new CmdInputObj(byt2));
        PrintLog.getInstance().printLog(mContext, "\n设置2 sen:" + byt2[4] + " in：" + byt2[5] + "delayMins：" + byt2[7] + " delayTimes：" + byt2[6]);
    }

    /**
     * Reacts only to user drags, and checks the bound and connected state on every progress step
     * before changing or sending anything.
     */
    SeekBar.OnSeekBarChangeListener OnSeekBarChangeListener1 = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Ignoring programmatic changes stops the setProgress calls in initData from sending
            // commands.
            if (!fromUser) {
                return;
            }
            if (!SharedPreferences_DJ.getIsBindDevice(mContext)) {
                if (dialog == null) {
                    dialog = new NoBindDialog(mContext, new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, SearchDeviceActivity.class);
                            intent.putExtra("obj", type);
                            startActivity(intent);
                        }
                    });
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                // A disconnected device gets the prompt and the queued follow-up message, and the
                // model is left unchanged.
                if (!BluetoothService.isConnDevice()) {
                    if (textDialog == null) {
                        textDialog = new MessgeTextDialog.Builder(mContext).setText(R.string.xyljsblwcsz).setCanceledOnTouchOutside(false)
                                .setCancelable(true).builder();
                    } else {
                        textDialog.refresh(R.string.xyljsblwcsz);
                    }
                    textDialog.show();
                    handler.sendEmptyMessageDelayed(1, 2000);
                    return;
                }
                // Only the intensity bar stores its progress as the intensity and posts a level
                // event. For example, progress 0 gives
                // (0+2)*6 = 12, which posts "w12", and progress 3 gives 30, which posts "w30".
                if (seekBar.getId() == R.id.seekBarzhqd) {
                    deviceModle.setIntensity(progress);
                    int p = progress + 2;
                    p *= 6;
                    if (p < 10) {
                        EventBus.getDefault().post(new EventBusAntiSnoreLevel("w0" + p));
                    } else {
                        EventBus.getDefault().post(new EventBusAntiSnoreLevel("w" + p));
                    }
                }
                // Every change re-reads the sensitivity and delay bars, so moving any one bar
                // sends all current values again.
                int lmd = seekBarlmd.getProgress();
                int ycsj = seekBarycsj.getProgress();
                deviceModle.setSensitivity(lmd);
                deviceModle.setChange(true);
                deviceModle.setDelayMins(ycsj);
                send();
            }
        }


        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * First guide step: only a bottom overlay of height device_h with no top part; tapping it
     * moves to step two.
     */
    private void showGuide1() {
        guideBaseDialog = new GuideBaseDialog.Builder(mContext).setBottomRes(R.layout.guide_12_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuide2();
            }
        }).setTopheight(0).setBottomheight(CurrentApp.device_h).build();
        int top = CurrentApp.notifyHeight;
        guideBaseDialog.show();
    }


    /**
     * Re-targets the same builder so the gap between the top and bottom overlays frames
     * linearLayout2. For example, screen y 500, notifyHeight 60, windowHeight 1800 and view height
     * 200 give top 440 and bottom 1160.
     */
    private void showGuide2() {
        View topLayout = findViewById(R.id.linearLayout2);
        int top = getLocation(topLayout) - CurrentApp.notifyHeight;
        int bottom = CurrentApp.windowHeight - top - topLayout.getHeight();
        guideBaseDialog.builder.setBottomRes(R.layout.guide_13_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuide3();
            }
        }).setTopheight(top).setBottomheight(bottom).build();
    }

    /**
     * Same framing around the cjqd row, with the next guide text; tapping moves to the last step.
     */
    private void showGuide3() {

        View topLayout = findViewById(R.id.cjqd);
        int top = getLocation(topLayout) - CurrentApp.notifyHeight;
        int bottom = CurrentApp.windowHeight - top - topLayout.getHeight();
        guideBaseDialog.builder.setBottomRes(R.layout.guide_14_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuide4();
            }
        }).setTopheight(top).setBottomheight(bottom).build();

    }

    /**
     * Last step frames linearLayout4 and adds a top layout; tapping opens MainActivity.
     */
    private void showGuide4() {

        View topLayout = findViewById(R.id.linearLayout4);
        int top = getLocation(topLayout) - CurrentApp.notifyHeight;
        int bottom = CurrentApp.windowHeight - top - topLayout.getHeight();
        guideBaseDialog.builder.setBottomRes(R.layout.guide_1_bottom).setTopRes(R.layout.guide_15_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
            }
        }).setTopheight(top).setBottomheight(bottom).build();

    }

    /**
     * Returns the view's y coordinate on screen, which counts the status bar area; the guide steps
     * subtract notifyHeight for that reason.
     */
    public int getLocation(View v) {
        int[] array = new int[2];
        v.getLocationOnScreen(array);
        int y = array[1];
        return y;
    }

}
