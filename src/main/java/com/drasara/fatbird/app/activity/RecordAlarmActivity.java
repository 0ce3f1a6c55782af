/*
 * Lets the user set a wake-up alarm on two scrolling hour and minute lists, or skip it, before a
 * night's sound recording starts. The choice is written back to the stored sleep setting. Either
 * button then leads to a microphone check. On API 23 and above without RECORD_AUDIO, an
 * explanation screen comes first, followed by a runtime request. Once recording is allowed,
 * isRecord probes the microphone; on success the recording service is started if it is not already
 * running and RecordSleepActivity opens, otherwise a dialog offers app settings or feedback. The
 * activity is registered with EventBus in onCreate and unregistered in onDestroy.
 */
package com.drasara.fatbird.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.app.adepter.Rec_TimeSelectAdp;
import com.drasara.fatbird.app.service.Rec_SoundRecordService;
import com.drasara.fatbird.app.utils.SharedPreferences_JLY;
import com.drasara.fatbird.dialog.BindPop;
import com.drasara.fatbird.dialog.WiterPermissionBaseDialog;
import com.drasara.fatbird.entity.SleepSetting;
import com.drasara.fatbird.eventbus.EventBusRecorder;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.fatbird.view1.AutoStopListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordAlarmActivity extends BaseActivity implements View.OnClickListener {
    public AutoStopListView hourPickerView;
    public AutoStopListView minutePickerView;
    private List<Integer> listhour;
    private List<Integer> listminute;
    private final int COUNT = 100;
    /**
     * Loaded once in init and saved back, changed, when either button is pressed.
     */
    private SleepSetting sleepSetting;
    /**
     * Created on the first error event and reused for later ones.
     */
    BindPop dialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recordalarmactivity);
        setTitle(R.drawable.return_icon_witer,-1,-1,-1,-1,-1,-1,-1);
        EventBus.getDefault().register(this);
        initView();
        init();
    }

    private void initView() {
        hourPickerView=(AutoStopListView)findViewById(R.id.hour);
        minutePickerView=(AutoStopListView)findViewById(R.id.minute);
    }
    @Override
    protected void onLeftBtnOnClick(View v) {
    finish();
    }

    private void init() {


        // The alarm time is stored as minutes since midnight, for example 450 for 07:30.
        sleepSetting= SharedPreferences_JLY.getSleepSetting(mContext);
        listminute = new ArrayList<Integer>();
        // Minutes are offered in steps of five: 0, 5, …, 55, which makes twelve entries.
        for (int j=0;j<=59;j++){
            if (j%5==0)
                listminute.add(j);
        }
        Rec_TimeSelectAdp adpminute=new Rec_TimeSelectAdp(mContext,listminute);
        minutePickerView.setAdapter(adpminute);
        minutePickerView.setOnItemClickListener(mOnItemClickListener);
        int upTime = sleepSetting.getAlarmTime();
        // A stored time that is not a multiple of five rounds down to its slot. For example, 07:32
        // gives 32 % 60 = 32, then 32 / 5 = 6, the slot for 30.
        int minute=(upTime%60)/5;
        // The list starts far down, at 60*100 = 6000, a multiple of 12, so that onClick's position
        // % size still finds the same value. The -2 puts the chosen value two rows below the top.
        // Slot 6 gives position 6004; reading it back as 6004 + 2 = 6006 gives 6006 % 12 = 6,
        // which is 30.
        minutePickerView.setSelection(minute-2+60*100);

        listhour = new ArrayList<Integer>();

        for (int j=0;j<=23;j++){
            listhour.add(j);
        }
        Rec_TimeSelectAdp adphour=new Rec_TimeSelectAdp(mContext,listhour);
        hourPickerView.setAdapter(adphour);
        hourPickerView.setOnItemClickListener(mOnItemClickListener);

        int hour=upTime/60;

        // The same scheme is used with 24 hours: 2400 % 24 = 0, so hour 7 is placed at 2405 and
        // read back as 2407 % 24 = 7.
        hourPickerView.setSelection(hour-2+24*100);


    }
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };


    /**
     * Request code for the permission explanation screen, matched in onActivityResult.
     */
    private static final int REQUESTPERMISSION = 0x65;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.loglogin:
                MobclickAgent.onEvent(mContext,"record_start_in_clock");
                int hourposion;
                // The selected value sits two rows below the first visible row when that row is
                // flush with the top. If the first row is partly scrolled off, the selected value
                // is one row further down. For example, first visible 2405 at top 0 gives 2407,
                // which is hour 7.
                if (hourPickerView.getChildAt(0).getTop() == 0){
                    hourposion = hourPickerView.getFirstVisiblePosition() + 2;
                }else {
                    hourposion = hourPickerView.getFirstVisiblePosition() + 3;
                }
                int minuteposion;

                if (minutePickerView.getChildAt(0).getTop() == 0){
                    minuteposion = minutePickerView.getFirstVisiblePosition() + 2;
                }else {
                    minuteposion = minutePickerView.getFirstVisiblePosition() + 3;
                }

                int hour = listhour.get(hourposion % listhour.size());
                int minute = listminute.get(minuteposion%listminute.size());
                // Saved as minutes since midnight (7*60+30 = 450), with the alarm turned on.
                sleepSetting.setAlarmTime(hour*60+minute);
                sleepSetting.setOpen(true);
                SharedPreferences_JLY.saveSleepSetting(mContext,sleepSetting);
                break;
            case R.id.button1:
                MobclickAgent.onEvent(mContext,"record_skip_clock");
                // Skipping turns the alarm off but keeps the previously stored time.
                sleepSetting.setOpen(false);
                SharedPreferences_JLY.saveSleepSetting(mContext,sleepSetting);
                break;
        }
        // Both buttons, and any other clicked view, continue into the permission and microphone
        // check below.
        if(Build.VERSION.SDK_INT>=23){
            // Without permission, an explanation screen opens first, built from a title, text and
            // icon resource. The system request is made only after that screen returns RESULT_OK.
            if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED){
                Intent intent=new Intent(mContext,WiterPermissionBaseDialog.class);
                intent.putExtra("title",R.string.xyndksjmkfqx);
                intent.putExtra("content",R.string.gbgqxhdzwfyxfx);
                intent.putExtra("image",R.drawable.icon_mic);
                startActivityForResult(intent,REQUESTPERMISSION);
            }else{
                if (isRecord(mContext)){
                    String serviceName = Rec_SoundRecordService.class.getName();
                    // The service is looked up by class name so a second copy is not started.
                    if (!AppUtil.isServiceWork(mContext, serviceName)){
                        Intent intent = new Intent(mContext, Rec_SoundRecordService.class);
                        mContext.startService(intent);
                    }
                    Intent intent = new Intent(mContext,RecordSleepActivity.class);
                    mContext.startActivity(intent);
                    finish();
                }else{
                    // The microphone produced only zero samples, or failed to start. The event
                    // handler is reused to show the error dialog, which appears only if the
                    // event's isExcption() is true.
                    onEventBus(new EventBusRecorder(true));
                }
            }
        }else{
            // Below API 23 there is no runtime permission to ask for, so only the microphone probe
            // decides.
            if (isRecord(mContext)){
                String serviceName = Rec_SoundRecordService.class.getName();
                if (!AppUtil.isServiceWork(mContext, serviceName)){
                    Intent intent = new Intent(mContext, Rec_SoundRecordService.class);
                    mContext.startService(intent);
                }
                Intent intent = new Intent(mContext,RecordSleepActivity.class);
                mContext.startActivity(intent);

                finish();
            }else{
                onEventBus(new EventBusRecorder(true));

            }
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            // 1001 is the code passed to requestPermissions in onActivityResult. Only a grant
            // followed by a successful probe moves on; a denial or a silent probe leaves the
            // screen as it is.
            case 1001:
                if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                    if (isRecord(mContext)){
                        String serviceName = Rec_SoundRecordService.class.getName();
                        if (!AppUtil.isServiceWork(mContext, serviceName)){
                            Intent intent = new Intent(mContext, Rec_SoundRecordService.class);
                            mContext.startService(intent);
                        }
                        Intent intent = new Intent(mContext,RecordSleepActivity.class);
                        mContext.startActivity(intent);
                        finish();
                    }
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case REQUESTPERMISSION:
                switch (resultCode){
                    // Any result other than RESULT_OK from the explanation screen ends the flow
                    // without asking the system.
                    case Activity.RESULT_OK:
                        if(Build.VERSION.SDK_INT>=23){
                            if(ContextCompat.checkSelfPermission(mContext,Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED){
                                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.RECORD_AUDIO},1001);
                                ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.RECORD_AUDIO);
                            }
                        }
                        break;
                }
                break;
        }
    }
    /**
     * Runs on the main thread because it builds and shows a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusRecorder eventBusRecorder) {
        if (eventBusRecorder.isExcption()){
            if (dialog ==null){
                dialog = new BindPop(mContext, new BindPop.BindDialogOnClick() {
                    @Override
                    public void onclickconfirm(BindPop dialog) {
                        dialog.dismiss();
                        Intent localIntent = new Intent();
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 9) {
                            // Opens this app's details page in system settings, identified by
                            // package name, where the microphone permission can be changed.
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                        }
                        mContext.startActivity(localIntent);
                    }
                    @Override
                    public void onclickcancle(BindPop dialog) {
                        dialog.dismiss();
                        // The other button sends the user to the feedback screen.
                        startActivity(new Intent(mContext,MeFeedbackActivity.class));
                    }
                }).setTitleText(mContext.getString(R.string.mkfyc))
                        .setContentText(mContext.getString(R.string.dklyqx))
                        .setLeftText(mContext.getString(R.string.mkfyzyc))
                        .setRightText(mContext.getString(R.string.qianwang))
                        .setIcon1(R.drawable.icon);
            }
            // Repeated error events do not stack dialogs; an already visible one is left as is.
            if (!dialog.isShowing()){
                dialog.show(getWindow().getDecorView());
            }
        }
    }
    /**
     * Records from the microphone at 11025 Hz, mono, 16-bit, with a buffer four times the minimum
     * size. It makes up to 50 reads and returns true at the first non-zero byte, because the
     * running sum stays zero until one appears. It returns false if all bytes read are zero or if
     * starting the recorder throws IllegalStateException.
     */
    public boolean isRecord(Context mContext) {
        AudioManager mAudioManager=null;
        AudioRecord audioRecord=null;
        mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); //获取最大音乐音量
        mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); //获取当前音乐音量

        int samplingRates=11025, channelconfig=AudioFormat.CHANNEL_CONFIGURATION_MONO, audioencoding=AudioFormat.ENCODING_PCM_16BIT;
        try{
            int inBufSize = AudioRecord.getMinBufferSize(11025, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            //采样频率11025，单声道，pcm_16bit量化精度
            //实例化AudioRecord
            System.out.println("inBufSize:"+inBufSize);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, samplingRates, channelconfig, audioencoding, inBufSize*4);

            audioRecord.startRecording();

            //定义缓冲
            byte[] buffer = new byte[inBufSize * 4];
            int r = 0, v = 0;
            // A read that returns zero or a negative error code adds nothing, and the loop simply
            // moves to the next read.
            for(int i=0; i<50; i++) {
                //r是实际读取的数据长度，一般而言r会小于buffer的长度
                r = audioRecord.read(buffer, 0, buffer.length);
                for (int j = 0; j < r; j++){
                    v += buffer[j];
                    if (v!=0){
                        return true;
                    }
                }
            }
            if (v!=0){
                return true;
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
            return false;
        }finally {
            // The finally block runs on every exit, including the early returns, so the microphone
            // is released before the recording service is started.
            if(audioRecord!=null){
                audioRecord.release();
            }
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
