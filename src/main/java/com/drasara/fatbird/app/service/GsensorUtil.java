/*
 * Keeps one shared accelerometer listener that adds up how far each reading moved from the
 * previous one and logs each change to a CSV file. Callers read the running sum with getGsum,
 * reset it with stop, and turn sums into sleep model values through SleepC.stdeviation.
 * getInstance creates the singleton, which registers the listener and opens the log.
 * stopAudioRecord closes the log, unregisters the listener and clears the singleton.
 */
package com.drasara.fatbird.app.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.widget.Toast;

import com.drasara.fatbird.utils.DateUtil;
import com.drasara.fatbird.view.c.SleepC;
import com.drasara.frame.Utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 睡眠记录
 * 加速度参数记录
 */

public class GsensorUtil {
    /**
     * Only stop() resets this sum, so it covers all samples since the last stop.
     */
    float gsum = 0;//累计加速度变化量
    /**
     * These start at 0, so the first sample's change is |x|+|y|+|z| of that reading.
     */
    float dx, dy, dz;//上一次加速度值
    private RandomAccessFile mRandomAccessFilecsv;//日志缓存
    private SensorManager sensorManager;
    private String path;

    private Context mContext;
    private static GsensorUtil gsensorUtil;
    private SleepC snoreC2;

    public static GsensorUtil getInstance(Context mContext) {
        // Creates the single instance on first use; later calls ignore their context argument.
        if (gsensorUtil == null) {
            gsensorUtil = new GsensorUtil(mContext);
        }
        return gsensorUtil;
    }

    private GsensorUtil(Context mContext) {
        this.mContext = mContext;
        init();
    }

    private void init() {
        snoreC2 = new SleepC();
        try {
            // Any exception from SleepC.test is rethrown as NullPointerException with a message,
            // so construction fails instead of continuing without it.
            snoreC2.test();
        } catch (Exception e) {
            throw new NullPointerException("SleepC 初始化异常");
        }
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        //注册加速度传感器，采样间隔 100000 微秒
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The rate argument is a sampling period in microseconds, and 100000 requests 10 Hz.
        // listener is already set here because field initializers run before the constructor body.
        boolean isOk = sensorManager.registerListener(listener, sensor, 100000);
        if (!isOk) Toast.makeText(mContext, "Failed to register sensor", Toast.LENGTH_SHORT).show();
        try {
            // The log name starts with the current timestamp, so each instance writes a new file;
            // if opening fails, mRandomAccessFilecsv stays null and onSensorChanged skips its
            // writes.
            path = FileUtils.getLogFilePath(mContext, DateUtil.getCurrentDateymdhms() + "Gsensor.csv");
            mRandomAccessFilecsv = new RandomAccessFile(new File(path), "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // L1 distance between successive readings: previous (0, 0, 9.8) and current (0.3,
            // -0.1, 9.6) give 0.3 + 0.1 + 0.2 = 0.6, which is added to gsum.
            float tempg = Math.abs(x - dx) + Math.abs(y - dy) + Math.abs(z - dz);
            dx = x;
            dy = y;
            dz = z;
            gsum += tempg;
            // Each value is written with a trailing comma and no newline, so the CSV is one long
            // row.
            try {
                //日志记录
                if (mRandomAccessFilecsv != null) mRandomAccessFilecsv.write((tempg + ",").getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Logs the finished interval's sum and restarts accumulation from 0; dx, dy and dz are kept,
     * so the next change is measured from the last reading.
     */
    public void stop() {
        Log.i("sensor:", "" + gsum);
        gsum = 0;
    }

    /**
     * One-slot output buffer shared by every getSleepModel() call and overwritten each time.
     */
    int result[] = new int[1];

    public int getSleepModel() {
        // stdeviation takes the inputs, an output array and its length; here one sum yields one
        // model value.
        snoreC2.stdeviation(new float[]{gsum}, result, result.length);
        Log.i("Model", result[0] + "  " + gsum);
        return result[0];
    }

    public float getGsum() {
        return gsum;
    }

    public int[] getSleepModel(float[] models) {
        // A new array is made on each call, with one output per input sum, so results do not share
        // storage with the no-argument overload.
        int[] result = new int[models.length];
        snoreC2.stdeviation(models, result, result.length);
        return result;
    }

    /**
     * Closes the log and unregisters the listener; the next getInstance registers a new one.
     */
    public void stopAudioRecord() {
        gsensorUtil = null;
        try {
            if (mRandomAccessFilecsv != null) {
                mRandomAccessFilecsv.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        sensorManager.unregisterListener(listener);
    }

    public String getPath() {
        return path;
    }
}
