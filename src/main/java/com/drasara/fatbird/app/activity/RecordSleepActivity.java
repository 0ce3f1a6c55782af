/*
 * Shows the night screen while sound recording runs. It displays the alarm time when the alarm is
 * on, draws a volume line from Sensor events, and ends the session when the user completes a
 * vertical slide. A stop after more than a minute posts "stopsoundrecording" and returns to the
 * main screen. An earlier stop asks for confirmation first; on confirm it posts
 * "stopsoundrecordingerror", deletes the session's audio files and returns with extras. The back
 * key is consumed, so the slide is the only way out.
 */
package com.drasara.fatbird.app.activity;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.utils.SharedPreferences_JLY;
import com.drasara.fatbird.db.RecSnoreMinuteDB;
import com.drasara.fatbird.dialog.WiterStopSleepDialog;
import com.drasara.fatbird.entity.Sensor;
import com.drasara.fatbird.entity.SleepSetting;
import com.drasara.fatbird.utils.DateUtil;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.fatbird.view1.SlideLayoutVertical;
import com.drasara.fatbird.view1.WaveformChart;
import com.drasara.fatbird.view1.vice.VoiceLineView;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordSleepActivity extends BaseActivity implements View.OnClickListener {

    public static final int RESULT_OK = 0;
    public static final int RESULT_CANCLE=1;

    private SlideLayoutVertical slideLayoutVertical;
    private VoiceLineView voiceLineView;
    private View back;
    private View alarmLayout;
    private TextView alarmText;
    private WaveformChart waveformChart;
    private MediaRecorder mMediaRecorder;
    private long startTime;
    /**
     * One minute, in milliseconds. It separates a normal stop from an early stop that needs
     * confirmation.
     */
    private int Time = 60000;

    private int animDuration = 3000; // 动画持续时间，结束后切换回来
    private long sleeptime;

    private SleepSetting sleepSetting;

    private String TAG = "Rec_SleepActivity";

    private DecimalFormat decimalFormat=new DecimalFormat("00");
    /**
     * Receives the single delayed message sent in onCreate and blackens the background. The
     * message content is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            back.setBackgroundResource(android.R.color.black);
        }
    };
    int old = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recordsleepactivity);
        EventBus.getDefault().register(this);
        initView();
        initData();
        handler.sendEmptyMessageDelayed(0, animDuration);
        // The saved start date is cleared again on both stop paths below. It is the night's record
        // date, 12 hours back, as the service files the minutes under.
        SharedPreferences_JLY.saveSleepTime(mContext, DateUtil.toDateYYYYMMDD(new Date(System.currentTimeMillis() - 12 * 3600 * 1000L)));
    }

    private void initView() {
        voiceLineView = (VoiceLineView) findViewById(R.id.voicLine);
        back=findViewById(R.id.back);
        alarmLayout=findViewById(R.id.alarmlayout);
        alarmText=(TextView)findViewById(R.id.alarmText);
        waveformChart = (WaveformChart) findViewById(R.id.waveformchart);
        waveformChart.setOnClickListener(this);
        waveformChart.setClickable(true);
        slideLayoutVertical = (SlideLayoutVertical) findViewById(R.id.slidelayout1);
        slideLayoutVertical.setonMoveCompleteListener(new SlideLayoutVertical.onMoveCompleteListener() {
            @Override
            public void onMoveComplete(MotionEvent event) {
                // Measured from sleeptime, which initData sets when the screen opens. For example,
                // a slide after 45 s is under 60000 ms and shows the dialog.
                if (System.currentTimeMillis() - sleeptime > Time) {
                    SharedPreferences_JLY.saveSleepTime(mContext, "");
                    // Posted as a plain string on EventBus, so any subscriber matching on that
                    // text reacts.
                    EventBus.getDefault().post("stopsoundrecording");
                    startActivity(new Intent(mContext, MainJLYActivity.class));
                    finish();
                } else {
                    dialog = new WiterStopSleepDialog(mContext, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only btn_right1 is handled here; other clicks passed to this
                            // listener do nothing.
                            switch (v.getId()){
                                case R.id.btn_right1:
                                    dialog.dismiss();
                                    SharedPreferences_JLY.saveSleepTime(mContext, "");
                                    EventBus.getDefault().post("stopsoundrecordingerror");
                                    String date = DateUtil.toDateYYYYMMDDhhmmss(new Date(sleeptime));
                                    // Looks up the file names recorded for this session by its
                                    // formatted start time, and deletes each one under the app's
                                    // audio directory.
                                    List<String> list = new RecSnoreMinuteDB().getDataOfday(date);
                                    String path = FileUtils.getAudioPath(mContext)+"/";
                                    for (int i = 0;i<list.size();i++){
                                        String dir = path+list.get(i);
                                        FileUtils.deleteFileOfPath(dir);
                                    }
                                    Intent intent = new Intent(mContext,MainJLYActivity.class);
                                    // Tells the main screen an early stop happened, and passes the
                                    // session start time.
                                    intent.putExtra("obj",1);
                                    intent.putExtra("time",sleeptime);
                                    mContext.startActivity(intent);
                                    finish();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                    // The slider is reset right after the dialog appears, so it returns to its
                    // start position whatever the user chooses.
                    slideLayoutVertical.reset();
                }
            }
        });
    }
    WiterStopSleepDialog dialog;
    private void initData() {
        sleeptime=System.currentTimeMillis();
        sleepSetting= SharedPreferences_JLY.getSleepSetting(mContext);
        if (sleepSetting.isOpen()){
            alarmLayout.setVisibility(View.VISIBLE);
            // Minutes since midnight split into zero-padded hours and minutes, for example 450 as
            // "07:30".
            alarmText.setText(decimalFormat.format(sleepSetting.getAlarmTime()/60)+":"+
                    decimalFormat.format(sleepSetting.getAlarmTime()%60));
        }else{
            // INVISIBLE keeps the alarm row's space in the layout, so the rest of the screen does
            // not shift.
            alarmLayout.setVisibility(View.INVISIBLE);
        }

    }
    @Override
    public void onClick(View v) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Sensor sensor){
        int sensorValue = sensor.getValue();
        // Each Sensor event's value goes straight to the volume line, one update per event.
        voiceLineView.setVolume(sensorValue);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key prevents leaving without stopping the recording through the
        // slide.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
