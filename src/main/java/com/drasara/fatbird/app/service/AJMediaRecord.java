/*
 * Records microphone audio to AMR-NB files with MediaRecorder. startRecordAndFile configures the
 * recorder with a new timestamped file in a per-night folder, then prepares and starts it.
 * stopRecordAndFile either stops the recorder for reuse and keeps the file, or releases it and
 * deletes the file along with any newer recordings in the same folder. The recorder and the
 * current file are shared fields, and both public start and stop methods are synchronized on the
 * instance.
 */
package com.drasara.fatbird.app.service;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import com.drasara.fatbird.utils.SDCardUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 使用 MediaRecord 录音
 *
 */

public class AJMediaRecord {
    private String  TAG = "AJMediaRecord";
    private Context context;
    private MediaRecorder mMediaRecorder;
    private File file;

    public AJMediaRecord(Context context){
        this.context = context;
    }

    /**
     * 启动录制并生成文件
     */
    public synchronized void startRecordAndFile() {
        // prepare must follow the setup in createMediaRecord and come before start; an IOException
        // from prepare is logged and the recorder is left unstarted.
        try {
            createMediaRecord();
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException ex) {
            ex.printStackTrace();
            Log.e(TAG, "启动录制失败");
        }
    }
    //停止录制
    public synchronized String stopRecordAndFile( boolean isdelete) {
        // Discard path: the recorder is released first, so the file is no longer being written
        // when it is deleted.
        if (isdelete){
            close();
            if ( file != null && file.exists()){
                // File names are epoch milliseconds plus ".amr", so parsing the name gives the
                // recording's start time; every file in the folder must have this form or
                // parseLong throws NumberFormatException.
                long time =  Long.parseLong(file.getName().replace(".amr", ""));
                File[] files = file.getParentFile().listFiles();
                for ( int i = 0;i<files.length;i++){
                    File  f = files[i];
                    long lastModifiedTime = Long.parseLong(f.getName().replace(".amr", ""));
                    // Deletes recordings started after the current one: with current file
                    // 1000.amr, a sibling 2000.amr is deleted and 500.amr stays.
                    if ( lastModifiedTime > time){
                        f.delete();
                    }
                }
                file.delete();
            }
        }else{
            // Keep path: the recorder is stopped and reset but not released, so createMediaRecord
            // can reuse it.
            reset();
        }
        // The path is returned on both paths, including after the file has been deleted.
        return file.getAbsolutePath();
    }
//设置
    private void createMediaRecord() {
        // A recorder kept after reset is reused; close sets the field to null after release, so a
        // new one is built here.
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        //设置音频录入源
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置录制音频的输出格式
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        //设置音频的编码格式
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        //获取文件路径
        file = getAMRFilePath();
        // The setup calls go source, then output format, then encoder, which is the order
        // MediaRecorder requires; the output file is set last, before prepare.
        if (file != null) {
            String path = file.getAbsolutePath();
            Log.e(TAG, path);
            mMediaRecorder.setOutputFile(path);
        }
    }
    /**
     * 返回一个AMR的File,已经添加了日期前缀的。
     */
    public  File getAMRFilePath() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        // Before noon the folder is named after the previous day, so one night's recordings share
        // a folder: at 02:00 it uses yesterday's yyyyMMdd, and at 13:00 it uses today's.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        String name = format.format(calendar.getTime());
        File filedir =  SDCardUtils.getSDPath();
        // The path is <SD root>/fatbird/autio/<yyyyMMdd>/<current millis>.amr; stopRecordAndFile
        // parses this millisecond name.
        File file = new File(filedir, "/fatbird/autio/" + name + "/" + System.currentTimeMillis() + ".amr");
        try {
            // Missing parent directories are created; a failure is only logged, and the File is
            // still returned.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            Log.e(TAG, "录音保存目录获取失败");
        }
        return file;
    }

    private void reset() {
        // If stop throws, for example when the recorder was never started, the exception is
        // swallowed and reset is skipped.
        try {
            if (mMediaRecorder != null) {
                mMediaRecorder.stop();
                mMediaRecorder.reset();
            }
        } catch (Exception ex) {
        }
    }

    public void close() {
        try {
            // Releases the native recorder and drops the reference, so the next start builds a new
            // MediaRecorder.
            if (mMediaRecorder != null) {
                reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        } catch (Exception ex) {
        }
    }
}
