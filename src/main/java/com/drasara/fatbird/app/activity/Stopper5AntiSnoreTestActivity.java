/*
 * Runs an interactive level test for a connected device on a five-level scale, starting at level
 * 2. Each up or down press moves the shared level field, posts a "w" command over EventBus and
 * redraws the gauge. The Handler then drives a two-message loop: message 2 sends the level and
 * locks both buttons, and message 0 unlocks them 3.5 s later and queues message 2 again after 5 s.
 * The current level is therefore re-sent every 8.5 s from the first press until onDestroy clears
 * the queue. Lifecycle callbacks broadcast the enter and leave requests for setting mode, and
 * EventBus string events drive a reconnect dialog.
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
import com.drasara.fatbird.view1.AntiSnoreTestView2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Stopper5AntiSnoreTestActivity extends BaseActivity implements View.OnClickListener{
    public static final  int ACTION_TEST=101;
    public static final int ACTION_SETTING=102;
    private TextView titleText;
    private Button maxBtn,minBtn;
    private TextView maxText;
    private String TAG="";
    /**
     * The onClick bounds keep level between 0 and maxLevel.
     */
    private int maxLevel=5,level=2;//当前测试级别
    /**
     * Sent as the "obj" extra in every setting broadcast and passed on to the next screens.
     */
    public static int type = 11;
    private boolean isVibration;
    private int action;
    private AntiSnoreTestView2 antiSnoreTestView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Stopper5AntiSnoreTestActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.stopper5_test_fragment);
        EventBus.getDefault().register(this);
        // onStart sends this same broadcast again, so on first launch listeners receive it twice.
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
        // The gauge shows level 2 of 5 at once, but nothing reaches the device until the first
        // button press starts the handler loop.
        antiSnoreTestView.setMaxValue(maxLevel);
        antiSnoreTestView.setValue(level);
        titleText.setText(R.string._36jzhgy1);
    }

    @Override
    public void onRightBtnOnClick(View v) {
        Intent intent = new Intent(mContext, Wear2Activity.class);
        intent.putExtra("obj", type);
        startActivity(intent);
        // "w01" is a fixed command outside the level range, which runs from "w6" to "w36".
        EventBus.getDefault().post( new EventBusAntiSnoreLevel("w01"));
        finish();
    }


    private final int DEFUATLEVEL = 2;
    /**
     * Wait after the buttons unlock before the current level is sent again.
     */
    private int interval = 5 * 1000;
    /**
     * How long both buttons stay locked after each send.
     */
    private int duration = 3500;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.min:
                // A press at a bound leaves level unchanged but still restarts the send cycle.
                if (level > 0) {
                    level--;
                }
                // Clearing any pending unlock or re-send restarts the cycle from this press, so an
                // old timer cannot fire with a stale schedule.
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

    // 0: re-enable the buttons and schedule the next test; 2: send the current level to the device
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Example: at level 5 only the down button unlocks, and at level 1 only the up
                // button does.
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
                // Closes the loop, because message 2 schedules message 0 again.
                handler.sendEmptyMessageDelayed(2, interval);
            } else if (msg.what == 2) {
                // The command value is (level+1)*6; level 2 gives (2+1)*6 = 18, so "w18" is sent,
                // and level 5 gives "w36".
                EventBus.getDefault().post( new EventBusAntiSnoreLevel("w" + ((level+1) * 6)));
                handler.removeMessages(2);
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, duration);
                antiSnoreTestView.setValue(level);
                // Both buttons stay locked until message 0 arrives, so only one level is sent per
                // duration.
                maxBtn.setEnabled(false);
                minBtn.setEnabled(false);
            }

        }

        ;
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String state) {
        // ThreadMode.MAIN delivers the event on the main thread, so the dialog and the handler are
        // touched directly.
        if("SnoreCirclebroadcase.disconnection".equals(state)) {
            handler.removeMessages(1);
            isVibration=false;
            // The dialog is built once and reused. Button state 0 moves to the device search
            // screen and closes this one.
            if(dialog==null) {
                dialog = new AnitSnorebindDialog(mContext);
                dialog.setOnClickListener(new AnitSnorebindDialog.OnClickListener() {
                    public void onClick(AnitSnorebindDialog dialog, View view, int state) {
                        switch (state) {
                            case 0:
                                Intent intent = new Intent(mContext, SearchDeviceActivity.class);
                                intent.putExtra("obj", type);
                                startActivity(intent);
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
            // The guard keeps repeated disconnection events from showing the dialog twice. The
            // state is reset to 1 each time it is shown.
            if (!dialog.isShowing()) {
                dialog.setState(1);
                try {
                    dialog.show();
                } catch (Exception e) {

                }
            }

        }
        else if("SnoreCircleconnectiondevice".equals(state)){
            // The dialog is switched to state 2 only if a disconnection has already created it.
            // The setting request is then repeated after the link returns.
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
    }
    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs each time the activity becomes visible, so returning from the background repeats
        // the setting request.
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
    public void finish() {
        super.finish();
    }
    AnitSnorebindDialog dialog;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the level loop, so no delayed message touches the views or posts commands after
        // destruction.
        handler.removeMessages(0);
        handler.removeMessages(2);
        // On every destroy, whichever way the screen closes, these two broadcasts ask listeners to
        // disconnect and to leave setting mode.
        mContext.sendBroadcast(new Intent("SnoreCirclebroadcase.set.disconnection"));
        mContext.sendBroadcast(new Intent("SnoreCirclebroadcase.settingout"));
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        pause();
        Log.i("", "测试界面结束设置bindnext=false");
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        Log.i("", "测试界面结束设置bindnext=false");
    }
}
