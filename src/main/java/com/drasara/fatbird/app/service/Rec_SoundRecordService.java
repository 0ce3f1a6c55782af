/*
 * Runs sound recording as a foreground service. At the next whole minute it starts
 * AudioRecordUtils, then a one-minute timer stops and restarts recording every minute until
 * SharedPreferences_JLY.getIsAlarmTime reports true or a stop string arrives over EventBus. A
 * partial wake lock is held from onCreate to onDestroy so the timers keep firing. On destroy it
 * computes sleep models for the night's minute rows from accelerometer sums, starts the upload
 * service, posts and saves each day's statistics, and broadcasts a completion string. The static
 * STATUE field exposes the lifecycle state.
 */
package com.drasara.fatbird.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseService;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.utils.SharedPreferences_JLY;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.db.RecSnoreMinuteDB;
import com.drasara.fatbird.db.RecStatisticsDB;
import com.drasara.fatbird.entity.Model;
import com.drasara.fatbird.entity.RecStatistics;
import com.drasara.fatbird.entity.SleepModel;
import com.drasara.fatbird.utils.AudioRecordUtils;
import com.drasara.fatbird.utils.DateUtil;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.frame.net.ResultData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 打鼾记录服务
 */

public class Rec_SoundRecordService extends BaseService {
    private PowerManager pm;
    private PowerManager.WakeLock wakeLock;
    private String TAG = "Rec_SoundRecordService";
    private AudioRecordUtils audioUtil;
    private long userid;
    /**
     * Length in milliseconds of each recording segment and of the timer period; 60 * 1000 is one
     * minute.
     */
    private int lenght = 60 * 1000;
    private Context mContext;
    private String star_date;
    private GsensorUtil gsensorUtil;
    public static final int STATUE_NULL = 0;
    public static final int STATUE_START = 1;
    public static final int STATUE_RUN = 2;
    public static final int STATUE_DESTORY = 3;
    /**
     * Shared lifecycle state: START in onCreate, RUN when recording starts and on each minute
     * tick, and DESTORY on the alarm path and in onDestroy; nothing here sets it back to NULL.
     */
    public static int STATUE = STATUE_NULL;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        STATUE = STATUE_START;
        EventBus.getDefault().register(this);
        mContext = this;
        // Loads the logged-in user from the local database when the app-wide user is not set yet,
        // because userid goes into every segment name.
        if (CurrentApp.user == null) {
            CurrentApp.user = new AppUserInforDB(mContext).getLoginUserInfor();
        }
        userid = CurrentApp.user.getId();
        acquireWakeLock();

        //设置定时任务
        Calendar instance = Calendar.getInstance();
        // Going back 12 hours files a night under the evening it began: at 02:00 star_date is the
        // previous day, and at 20:00 it is today. onDestroy queries minute rows and statistics by
        // this date.
        instance.add(Calendar.HOUR_OF_DAY,-12);
        star_date = sdf.format(instance.getTime());
        // Milliseconds left until the next whole minute; subtracting 12 hours leaves the seconds
        // unchanged. At second 45, millisecond 300, s = 60000 - 45300 = 14700, so recording starts
        // on a minute boundary.
        int s = 60 * 1000 - (instance.get(Calendar.SECOND) * 1000 + instance.get(Calendar.MILLISECOND));
        handler.sendEmptyMessageDelayed(1,  s);
    }

    /**
     * Fires once after the onCreate delay; onEvent removes message 1, so a stop before then keeps
     * recording from starting.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startRecord();
            try {
                // Opens a log named with the current timestamp; timeHandler appends one line to it
                // per tick, and onDestroy closes it.
                mRandomAccessFilelog = new RandomAccessFile(new File(FileUtils.getLogFilePath(mContext, DateUtil.getCurrentDateymdhms() + "分钟调用.log")), "rw");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Log.i("mmm", "开始录音");
        }
    };

    //为通知消息进行配置
    private Notification buildForegroundNotification() {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setOngoing(true);
        builder.setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_name))
                .setSmallIcon(R.mipmap.ic_launcher);
        builder.setPriority(Notification.PRIORITY_MAX);
        // Android 8.0 (API 26) and later require a channel for the notification; creating "record"
        // again with the same id does not duplicate it.
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("record", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("record");
        }
        return builder.build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 用startForeground(int,Notification)使Service变成前台Service
        startForeground(1, buildForegroundNotification());
        return super.onStartCommand(intent, flags, startId);
    }

    Ringtone ringtone;     //播放铃声
    Vibrator vibrator;   //手机震动

    private void startRecord() {
        // AudioRecordUtils is created once and reused for every minute segment, and it receives
        // timeHandler.
        if (audioUtil == null) {
            audioUtil = new AudioRecordUtils(mContext,timeHandler);
        }
        // Each segment is named userid-DateUtil.getDatatime(), so names differ by user and start
        // time.
        audioUtil.startRecord(userid + "-" + DateUtil.getDatatime());
        // Clears any pending tick before scheduling one, so only one timer runs, set one minute
        // ahead.
        timeHandler.removeMessages(1);
        timeHandler.sendEmptyMessageDelayed(1, lenght);
        STATUE = STATUE_RUN;
    }

    private RandomAccessFile mRandomAccessFilelog;//日志缓存
    String timestr = "";
    /**
     * On each minute tick, the handler either ends the session on the alarm or rolls recording
     * into a new one-minute segment.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // timestr gains one millisecond timestamp per tick and is not cleared while the
            // service lives.
            timestr += System.currentTimeMillis() + "-";
            System.out.println(timestr);
            if (SharedPreferences_JLY.getIsAlarmTime(mContext)) {

                System.out.println("已到闹钟时间");
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // The pattern is off 1000 ms, on 2000, off 1000, on 3000; repeat index 1 loops
                // from the 2000 ms entry until cancel is called, as onEvent does.
                vibrator.vibrate(new long[]{1000, 2000, 1000, 3000}, 1);

                //获取默认闹钟铃声的Uri
                Uri notification = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_ALARM);
                ringtone = RingtoneManager.getRingtone(
                        getApplicationContext(), notification);
                ringtone.play();
                //停止录音

                stopAudioRecord();
                // Stopping the service leads to onDestroy, which computes models and sends the
                // night's data.
                stopSelf();
                STATUE = STATUE_DESTORY;
                return;
            }
            STATUE = STATUE_RUN;
            // The next tick is scheduled before the current segment is stopped and restarted,
            // keeping the one-minute cadence.
            timeHandler.sendEmptyMessageDelayed(1, lenght);
            // Ends the finished minute, and resets the gsensorUtil sum when that field is set,
            // before the next segment starts under a new name.
            stopAudioRecord();
            audioUtil.startRecord(userid + "-" + DateUtil.getDatatime());
            try {
                if (mRandomAccessFilelog != null)
                    mRandomAccessFilelog.write((DateUtil.getCurrentDateymdhms() + "\n").getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs in the posting thread, so the recording has stopped and saved its last minute when post
     * returns. Any string other than these two is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(String date) {
        if ("stopsoundrecording".equals(date)) {
            // Drops the pending first-start message so recording cannot begin after the stop.
            handler.removeMessages(1);
            //停止播放
            if (ringtone != null && ringtone.isPlaying()) {
                ringtone.stop();
            }
            //停止震动
            if (vibrator == null) {
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            }
            try {
                vibrator.cancel();
                //停止录音
                stopAudioRecord();
                timeHandler.removeMessages(1);
            } catch (Exception e) {
            } finally {
                // stopSelf runs in finally so the service stops even if cancel or stopAudioRecord
                // throws.
                stopSelf();
            }

            Log.i(TAG, "录音完成");
        } else if ("stopsoundrecordingerror".equals(date)) {
            // 停止录音
            stopAudioRecord();
            // This branch leaves the ringtone and vibration alone and removes both pending
            // messages before stopping.
            handler.removeMessages(1);
            timeHandler.removeMessages(1);
            stopSelf();
            Log.i(TAG, "录音时间过短");
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "录音服务Destroy哒");
        STATUE = STATUE_DESTORY;
        // getInstance returns the live singleton or builds a new one, which registers a listener
        // and opens a log; stopAudioRecord then closes the log and clears the singleton.
        gsensorUtil = GsensorUtil.getInstance(mContext);
        gsensorUtil.stopAudioRecord();
        // Each minute row for star_date carries an array of accelerometer sums. SleepC turns these
        // into one model value per entry, and each row is written back on its own.
        List<Model> sumList = new RecSnoreMinuteDB().getModel(star_date);
        for (int i = 0; i < sumList.size(); i++) {
            int[] models = gsensorUtil.getSleepModel(sumList.get(i).getGsum());
            sumList.get(i).setModel(models);
            new RecSnoreMinuteDB().updatemodel(sumList.get(i));
        }
        System.out.print("计算结束");
        //上传记录数据
        updateDetails();
        // Statistics are read after the models are written back, and the same list is posted to
        // the server and then saved locally.
        List<RecStatistics> list = new RecStatisticsDB().getStatistics(star_date);
        //发送数据
        request(list);
        new RecStatisticsDB().saveStatistics(list);
        // Other EventBus subscribers receive this string after the model, upload and statistics
        // steps above have run.
        EventBus.getDefault().post("recordingdatacomplate");

        try {
            // Setting the field to null makes a later timeHandler tick skip its log write.
            if (mRandomAccessFilelog != null) {
                mRandomAccessFilelog.close();
                mRandomAccessFilelog = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The wake lock is released last, so the CPU stays awake through the database and network
        // work above.
        releaseWakeLock();
        super.onDestroy();
    }

    private void updateDetails() {
        // Starts UpLoadService with an action string; the upload itself runs in that service.
        Intent in = new Intent(mContext, UpLoadService.class);
        in.setAction("SnoreCircleupload.recsnoredata");
        startService(in);
    }

    private void request(List<RecStatistics> list) {
        RecSnoreMinuteDB snoreMinuteDB = new RecSnoreMinuteDB();
        for (int i = 0; i < list.size(); i++) {
            RecStatistics statistics = list.get(i);
            HashMap<String, String> map = new HashMap<String, String>();
            String day = statistics.getRecord_date();
            // Start and end times are minutes since midnight, split into hour and minute without
            // zero padding: start_time 1385 gives "<day> 23:5:00".
            map.put("startTime", day + " " + (statistics.getStart_time() / 60) + ":" + (statistics.getStart_time() % 60) + ":00");
            map.put("endTime", day + " " + (statistics.getEnd_time() / 60) + ":" + (statistics.getEnd_time() % 60) + ":00");
            map.put("sleepScore", statistics.getSleep_mark() + "");
            map.put("snoreTime", statistics.getSnore_time() + "");
            map.put("anitCount", statistics.getSnore_count() + "");
            map.put("snoreDb", statistics.getSound_avg() + "");
            map.put("sleepMinute", statistics.getSleep_time() + "");
            // Deep, light and wake durations come from the minute table for the same day.
            SleepModel sleepModel = snoreMinuteDB.sleepModelDuration(day);
            map.put("deepTime", sleepModel.getDurationss() + "");
            map.put("lightTime", sleepModel.getDurationqs() + "");
            map.put("wakeTime", sleepModel.getDurationqx() + "");
            map.put("recordDate", "" + day);
            map.put("si", statistics.getSph() + "");
            // Makes one inherited request per day and passes the day string as the last argument;
            // responses arrive in setData.
            request(Constants.UrlPost.URL_GET_RECDATE, String.class, map, false, day);
        }
    }

    @Override
    public void setData(ResultData data) {
        super.setData(data);
        // Only responses for this URL are logged here, with the callback value as the tag and the
        // result code as the message.
        if (data.getUrl().equals(Constants.UrlPost.URL_GET_RECDATE)) {
            Log.i(data.getCallback().toString(), "" + data.getRecode());
        }
    }


    /**
     * Reads four bytes from index as a little-endian int and reinterprets its bits as a float:
     * bytes 00 00 80 3F give 0x3F800000, which is 1.0f. The mask after each step clears the sign
     * extension of the byte just added; index + 3 must be within the array.
     */
    public static float byte2float(byte[] b, int index) {
        int l;
        l = b[index + 0];
        l &= 0xff;
        l |= ((long) b[index + 1] << 8);
        l &= 0xffff;
        l |= ((long) b[index + 2] << 16);
        l &= 0xffffff;
        l |= ((long) b[index + 3] << 24);
        return Float.intBitsToFloat(l);
    }

    public void pauseAudioRecord() {
        if (audioUtil != null) audioUtil.pauseRecord();
    }

    /**
     * Pauses, then stops the current segment and resets the accelerometer sum; each step is
     * skipped when its object has not been created.
     */
    public void stopAudioRecord() {
        pauseAudioRecord();
        if (audioUtil != null) audioUtil.stopRecord();
        if (gsensorUtil != null) gsensorUtil.stop();
    }

    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running with the screen off so the Handler timers
            // and recording continue; the null check above stops a second acquisition.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this.getClass().getCanonicalName());
            if (null != wakeLock) {

                Log.i(TAG, "call acquireWakeLock");
                wakeLock.acquire();
            }
        }
    }

    //释放设备电源锁
    private void releaseWakeLock() {
        // Releases the lock only when it is held, then clears the field, so a second call does
        // nothing.
        if (null != wakeLock && wakeLock.isHeld()) {
            Log.i(TAG, "call releaseWakeLock");
            wakeLock.release();
            wakeLock = null;
        }
    }
}
