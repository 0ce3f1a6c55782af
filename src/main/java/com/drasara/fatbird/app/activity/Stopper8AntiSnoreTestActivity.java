/*
 * Lets the user test or adjust a device strength level on an eight-level scale, using the same
 * layout and Handler loop as the five-level screen. The "action" extra selects the mode:
 * ACTION_TEST starts at level 2, and ACTION_SETTING starts from the intent's "obj" or the saved
 * device model. Message 2 maps the level to a strength value, posts it as a "w" command and locks
 * the buttons. Message 0 unlocks them 3.5 s later and queues a re-send 5 s after that. Every call
 * to finish saves the level into the device model, returns it as the activity result and posts
 * "w01", whichever path triggers it.
 */
package com.drasara.fatbird.app.activity;

import android.app.Activity;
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
import com.drasara.fatbird.app.utils.SharedPreferences_DJ;
import com.drasara.fatbird.dialog.AnitSnorebindDialog1;
import com.drasara.fatbird.entity.DeviceModle;
import com.drasara.fatbird.eventbus.EventBusAntiSnoreLevel;
import com.drasara.fatbird.view1.AntiSnoreTestView2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Stopper8AntiSnoreTestActivity extends BaseActivity  implements View.OnClickListener{
    public static final  int ACTION_TEST=101;
    public static final int ACTION_SETTING=102;
    private TextView titleText;
    private Button maxBtn,minBtn;
    private TextView maxText;
    private String TAG="";
    /**
     * level has no value until onCreate chooses one from the mode, and button presses keep it
     * between 0 and 8.
     */
    private int maxLevel=8,level;//当前测试级别
    public static int type = 11;
    private boolean isVibration;
    DeviceModle deviceModle;
    private int action;
    private AntiSnoreTestView2 antiSnoreTestView;
    /**
     * Static and shared by all instances: finish sets it to true and onResume sets it back to
     * false.
     */
    public static boolean isFinshed=false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Stopper8AntiSnoreTestActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.stopper5_test_fragment);
        EventBus.getDefault().register(this);
        // Without an "action" extra the screen opens in setting mode.
        action=this.getIntent().getIntExtra("action",ACTION_SETTING);
        deviceModle= SharedPreferences_DJ.getDeviceModel(mContext);
        if(action==ACTION_TEST){
            level = 2;
        }
        else{
            // The caller's "obj" extra takes priority, and only when it is absent is the saved
            // intensity converted through getIntensityTestValue.
            level= this.getIntent().getIntExtra("obj",deviceModle.getIntensityTestValue(deviceModle.getIntensity()));
        }
        Intent intent = new Intent("SnoreCirclebroadcase.setting");
        intent.putExtra("obj" , type );
        mContext.sendBroadcast(intent);

        setTitle(-1, -1, -1, -1, -1, R.string.jieshu, -1, -1);
        initView();
        initData();
    }
    private void initView() {
        maxBtn = (Button) rootView.findViewById(R.id.max);
        maxBtn.setOnClickListener(this);
        minBtn = (Button) rootView.findViewById(R.id.min);
        minBtn.setOnClickListener(this);
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        antiSnoreTestView = (AntiSnoreTestView2) rootView.findViewById(R.id.antisnoretestview1 );
        antiSnoreTestView.setBackgroundReCircer(android.R.color.transparent);
    }

    private void initData() {
        antiSnoreTestView.setMaxValue(maxLevel);
        antiSnoreTestView.setValue(level);
        titleText.setText(R.string._36jzhgy1);
    }

    @Override
    public void onRightBtnOnClick(View v) {
        // In test mode the screen asks for a disconnection and moves on to Wear2Activity. In
        // setting mode it only closes, which hands the level back to the caller.
        if(action==ACTION_TEST){
            mContext.sendBroadcast(new Intent("SnoreCirclebroadcase.set.disconnection"));
            Intent intent = new Intent(mContext, Wear2Activity.class);
            intent.putExtra("obj", type);
            startActivity(intent);
            finish();
        }
        else {
            finish();
        }
    }
    @Override
    public void finish() {
        // Saving here covers every exit path, including the right button and dialog state 0.
        deviceModle.setIntensity(level);
        SharedPreferences_DJ.saveDeviceModel(mContext, deviceModle);
        Intent intent = new Intent();
        // The caller reads the chosen level from the "obj" extra of the result.
        intent.putExtra("obj" , level);
        setResult(Activity.RESULT_OK, intent);
        isFinshed=true;
        super.finish();
        // Runs after super.finish, while the activity is still alive, because finish only
        // schedules the close.
        unSettingModle();
    }
    private void unSettingModle() {
        EventBus.getDefault().post( new EventBusAntiSnoreLevel("w01"));
        // Only test mode broadcasts the exit from setting mode; setting mode posts just "w01".
        if (action == ACTION_TEST) {
            mContext.sendBroadcast(new Intent("SnoreCirclebroadcase.settingout"));
        }
    }


    private final int DEFUATLEVEL = 2;
    private int interval = 5 * 1000;
    private int duration = 3500;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.min:
                if (level > 0) {
                    level--;
                }
                // Clearing any pending unlock or re-send restarts the cycle, so the new level is
                // sent at once.
                handler.removeMessages(0);
                handler.removeMessages(2);
                handler.sendEmptyMessage(2);
                break;
            case R.id.max:
                if (level < maxLevel) {
                    level++;
                }
                handler.removeMessages(0);
                handler.removeMessages(2);
                handler.sendEmptyMessage(2);
                break;
        }
    }

    // 0: re-enable the buttons and schedule the next test; 2: send the strength for the current level to the device
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Example: at level 8 only the down button unlocks, and at level 1 or below only
                // the up button does.
                if (level >= maxLevel) {
                    maxBtn.setEnabled(false);
                    minBtn.setEnabled(true);
                } else if (level <= 1) {
                    maxBtn.setEnabled(true);
                    minBtn.setEnabled(false);
                } else {
                    maxBtn.setEnabled(true);
                    minBtn.setEnabled(true);
                }
                handler.removeMessages(0);
                handler.removeMessages(2);
                // Queues the next send of the same level after interval, which keeps the test
                // repeating.
                handler.sendEmptyMessageDelayed(2, interval);
            } else if (msg.what == 2) {

                int stron = 12;
                // Level 1 maps to 12 and level 2 to 18, then each step adds 3 up to level 8 at 36,
                // so level 5 sends "w27". Level 0 matches no case and keeps the initial 12, so
                // levels 0 and 1 send the same "w12".
                switch (level) {
                    case 1: stron = 12; break;
                    case 2: stron = 18; break;
                    case 3: stron = 21; break;
                    case 4: stron = 24; break;
                    case 5: stron = 27; break;
                    case 6: stron = 30; break;
                    case 7: stron = 33; break;
                    case 8: stron = 36; break;
                }
                EventBus.getDefault().post( new EventBusAntiSnoreLevel("w" + stron));
                handler.removeMessages(2);
                handler.removeMessages(0);
                // Both buttons stay locked for duration, then message 0 decides which ones to
                // unlock.
                handler.sendEmptyMessageDelayed(0, duration);
                antiSnoreTestView.setValue(level);
                maxBtn.setEnabled(false);
                minBtn.setEnabled(false);
            }

        }

        ;
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String state) {
        // Delivered on the main thread. Dialog state 0 closes the screen through finish, which
        // saves the level and returns the result.
        if("SnoreCirclebroadcase.disconnection".equals(state)) {
            handler.removeMessages(1);
            isVibration=false;
            if(dialog==null) {
                dialog = new AnitSnorebindDialog1(mContext);
                dialog.setOnClickListener(new AnitSnorebindDialog1.OnClickListener() {
                    public void onClick(AnitSnorebindDialog1 dialog, View view, int state) {
                        switch (state) {
                            case 0:
                                finish();
                                break;
                            case 1:
                                break;
                            case 2:
                                handler.sendEmptyMessageDelayed(1, 100);
                                dialog.dismiss();
                                break;
                        }
                    }
                });
            }
            // The guard keeps a second disconnection event from showing the dialog again. Each
            // time it is shown, its state is reset to 1.
            if (!dialog.isShowing()) {
                dialog.setState(1);
                try {
                    dialog.show();
                } catch (Exception e) {

                }
            }

        }
        else if("SnoreCircleconnectiondevice".equals(state)){
            // The dialog moves to state 2 only if a disconnection has already created it. The
            // setting request is then re-sent.
            if (dialog != null)
                dialog.setState(2);
            Intent intent = new Intent("SnoreCirclebroadcase.setting");
            intent.putExtra("obj", type);
            mContext.sendBroadcast(intent);
        }
    }

    private void pause(){
        handler.removeMessages(1);
        isVibration=false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This leaves isFinshed true only between a finish and the next resume.
        isFinshed=false;
    }
    @Override
    protected void onStart()
    {
        super.onStart();

            // Repeats the setting request each time the activity becomes visible, following the
            // one sent from onCreate.
            Intent intent = new Intent("SnoreCirclebroadcase.setting");
            intent.putExtra("obj" , type );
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
        // Stops the send loop. This method sends no exit broadcasts, because finish and
        // unSettingModle already post the closing command.
        handler.removeMessages(0);
        handler.removeMessages(2);
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        pause();
        Log.i("", "测试界面结束设置bindnext=false");
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        Log.i("", "测试界面结束设置bindnext=false");
    }

    AnitSnorebindDialog1 dialog;
}
