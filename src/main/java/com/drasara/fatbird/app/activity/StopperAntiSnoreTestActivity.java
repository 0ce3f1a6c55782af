/*
 * Runs a timed anti-snore intensity test in which a main-thread Handler steps a gauge from 0 up to
 * a maximum level and posts an EventBusAntiSnoreLevel string at every sixth level. The maximum is
 * 54 when the "obj" extra is 2 and 36 otherwise, and two sweeps make one test before the result
 * layout appears. The "SnoreCirclebroadcase.setting" broadcast carries the type and goes out on
 * create, on each start and on reconnection, while "settingout" goes out on finish and destroy. A
 * string EventBus event for disconnection pauses the sweep and shows a bind dialog whose choices
 * resume the sweep or leave for device search. The Handler, the buttons and the dialog share
 * count, hz, zhouqi and isVibration, all on the main thread.
 */
package com.drasara.fatbird.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.dialog.AnitSnorebindDialog;
import com.drasara.fatbird.eventbus.EventBusAntiSnoreLevel;
import com.drasara.fatbird.view1.AntiSnoreTestView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StopperAntiSnoreTestActivity extends BaseActivity implements View.OnClickListener {
    public static final int LEVEL_DEVICE = 54;
    public static final int LEVEL_MASK = 36;
    /**
     * Static, so it is not tied to this instance; onCreate reads it from the "obj" extra with a
     * default of 2, and initData uses it to choose the 54-level range.
     */
    public static int type;
    /**
     * Set to true in finish and cleared in onResume; it is public static so it can be read without
     * an instance.
     */
    public static boolean isFinshed = false;

    private AntiSnoreTestView antiSnoreTestView;

    private View layout;

    private Button btn;


    private TextView titleText;

    private TextView maxText;

    private String TAG = "";
    /**
     * count is the current whole level and hz the fifth-of-a-level sub-step, so the gauge shows
     * count + hz/5.
     */
    private int count = 0;
    private int hz = 0;

    /**
     * circle is the number of sweeps per test and zhouqi the sweep in progress; the Handler stops
     * once a sweep ends with zhouqi already at circle, which makes a test two sweeps.
     */
    private int circle = 2;
    private int zhouqi = 0;

    private int level = LEVEL_MASK;

    AnitSnorebindDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.stopper_test_fragment);
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("obj", 2);
        Intent intent = new Intent("SnoreCirclebroadcase.setting");
        intent.putExtra("obj", type);
        mContext.sendBroadcast(intent);
        Log.i("", "测试界面bindnext=true");
        setTitle(-1, -1, -1, -1, -1, R.string.jieshu, -1, -1);
        initView();
        initData();
        // zhouqi is set just after this, but the first tick cannot run before onCreate returns on
        // the same main thread.
        handler.sendEmptyMessageDelayed(1, 100);
        zhouqi = 1;
    }

    private void initView() {

        layout = rootView.findViewById(R.id.layout1);
        layout.setVisibility(View.GONE);

        btn = (Button) rootView.findViewById(R.id.button1);
        btn.setOnClickListener(this);
        btn.setVisibility(View.VISIBLE);

        rootView.findViewById(R.id.button2).setOnClickListener(this);
        rootView.findViewById(R.id.button3).setOnClickListener(this);

        this.titleText = (TextView) rootView.findViewById(R.id.title_text);
        this.maxText = (TextView) rootView.findViewById(R.id.maxtitle);
        this.antiSnoreTestView = (AntiSnoreTestView) rootView.findViewById(R.id.antisnoretestview1);
        antiSnoreTestView.setBackgroundReCircer(android.R.color.transparent);
    }

    private void initData() {
        if (type == 2) {
            level = LEVEL_DEVICE;
            antiSnoreTestView.setMaxValue(level);
            titleText.setText(R.string._54jzhgy1);
            maxText.setText(R.string._54ji);
        } else if (type != 2) {
            level = LEVEL_MASK;
            antiSnoreTestView.setMaxValue(level);
            titleText.setText(R.string._36jzhgy1);
            maxText.setText(R.string._36ji);
        }
    }

    @Override
    public void onRightBtnOnClick(View v) {
        Intent intent = new Intent(mContext, Wear2Activity.class);
        intent.putExtra("obj", type);
        startActivity(intent);
        EventBus.getDefault().post(new EventBusAntiSnoreLevel("w01"));
        finish();
    }

    private void unSettingModle() {
        EventBus.getDefault().post(new EventBusAntiSnoreLevel("w01"));
        mContext.sendBroadcast(new Intent("SnoreCirclebroadcase.settingout"));
    }

    /**
     * Exits that go through finish(), such as button3, the right title button and the dialog's
     * search choice, also post "w01" and broadcast settingout.
     */
    @Override
    public void finish() {
        isFinshed = true;
        super.finish();
        unSettingModle();

    }

    @Override
    protected void onResume() {
        super.onResume();
        isFinshed = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // button1 toggles the sweep: it pauses while ticking, or else sends message 1 at
                // once so the sweep resumes from the current count and hz.
                if (isVibration) {
                    pause();
                } else {
                    btn.setText(R.string.zanting);
                    handler.sendEmptyMessage(1);
                    isVibration = true;

                }
                break;
            case R.id.button2:
                // The Handler's final branch already set count to 0, so this begins a fresh first
                // sweep.
                handler.sendEmptyMessageDelayed(1, 100);
                layout.setVisibility(View.GONE);
                btn.setVisibility(View.VISIBLE);
                zhouqi = 1;
                break;
            case R.id.button3:
                // Pending ticks are removed before leaving for Wear2Activity with the same type.
                handler.removeMessages(1);
                Intent intent = new Intent(mContext, Wear2Activity.class);
                intent.putExtra("obj", type);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // A disconnection stops ticking like pause() and shows the dialog in state 1; the dialog
        // is built once and reused on later disconnections.
        if ("SnoreCirclebroadcase.disconnection".equals(event)) {
            btn.setText(R.string.jixu);
            handler.removeMessages(1);
            isVibration = false;
            if (dialog == null) {
                dialog = new AnitSnorebindDialog(mContext);
                dialog.setOnClickListener(new AnitSnorebindDialog.OnClickListener() {
                    @Override
                    public void onClick(AnitSnorebindDialog dialog, View v, int state) {
                        switch (state) {
                            case 0:
                                Intent intent = new Intent(mContext, SearchDeviceActivity.class);
                                intent.putExtra("obj", type);
                                startActivity(intent);
                                finish();
                                break;
                            // Ticking resumes without resetting count or hz, so the gauge
                            // continues from where it stopped, but zhouqi returns to 1, so a test
                            // stopped in its second sweep gets an extra sweep.
                            case 2:
                                handler.sendEmptyMessageDelayed(1, 100);
                                layout.setVisibility(View.GONE);
                                btn.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                                zhouqi = 1;
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            if (!dialog.isShowing()) {
                dialog.setState(1);
                // Exceptions from show() are ignored, and the sweep then stays paused.
                try {
                    dialog.show();
                } catch (Exception e) {
                }
            }
        } else if ("SnoreCircleconnectiondevice".equals(event)) {
            if (dialog != null) {
                dialog.setState(2);
                dialog.show();
            }
            Intent intent = new Intent("SnoreCirclebroadcase.setting");
            intent.putExtra("obj", type);
            mContext.sendBroadcast(intent);
        }
    }

    private boolean isVibration;

    /**
     * Each message 1 is a 100 ms tick; after the first tick a level takes five ticks, so with
     * count 1, hz 1 to 4 show 1.2 to 1.8, and hz 5 shows 2.0 and raises count to 2; a 54-level
     * sweep takes 1 + 5*53 = 266 ticks, about 27 s.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isVibration = true;
            btn.setText(R.string.zanting);
            if (count < level) {
                antiSnoreTestView.setValue(count + (float) hz / 5.f);
                if (hz % 5 == 0) {
                    hz = 0;
                    count++;
                }

                // This fires only on the tick where count has just reached a multiple of 6, so
                // each of 6, 12 and so on up to the maximum is posted once, padded to two digits:
                // 6 gives "w06" and 12 gives "w12".
                if (count != 0 && (count % 6 == 0) && hz == 0) {
                    if (count < 10) {
                        EventBus.getDefault().post(new EventBusAntiSnoreLevel("w0" + count));
                    } else {
                        EventBus.getDefault().post(new EventBusAntiSnoreLevel("w" + count));

                    }
                }

                sendEmptyMessageDelayed(1, 100);
            } else if (zhouqi < circle) {
                zhouqi++;
                count = 0;
                hz = 0;
                sendEmptyMessageDelayed(1, 100);
            } else {
                EventBus.getDefault().post(new EventBusAntiSnoreLevel("w01"));
                layout.setVisibility(View.VISIBLE);
                btn.setVisibility(View.GONE);
                zhouqi = 0;
                count = 0;
                hz = 0;
                removeMessages(1);
            }
            // The increment runs after every branch, including the resets, so a restarted sweep
            // begins with hz at 1 and its first tick shows 0.2 instead of jumping to level 1.
            hz++;
        }
    };

    /**
     * Used by button1 and by onDestroy to stop ticking and set button1 back to its resume label.
     */
    private void pause() {
        btn.setText(R.string.jixu);
        handler.removeMessages(1);
        isVibration = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent("SnoreCirclebroadcase.setting");
        intent.putExtra("obj", type);
        mContext.sendBroadcast(intent);
        Log.i("", "测试界面bindnext=true");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receivers are told to disconnect and leave setting mode, and then the Handler is
        // stopped and a showing dialog is dismissed.
        mContext.sendBroadcast(new Intent("SnoreCirclebroadcase.set.disconnection"));
        mContext.sendBroadcast(new Intent("SnoreCirclebroadcase.settingout"));
        EventBus.getDefault().unregister(this);
        pause();
        Log.i("", "测试界面结束设置bindnext=false");
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        Log.i("", "测试界面结束设置bindnext=false");
    }
}
