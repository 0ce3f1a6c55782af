/*
 * Runnable that saves the recording statistics left pending for a stored sleep date, clears that
 * date and then notifies its listener.
 */
package com.drasara.fatbird.app.service;

import android.content.Context;
import android.text.TextUtils;

import com.drasara.fatbird.app.utils.SharedPreferences_JLY;
import com.drasara.fatbird.db.RecStatisticsDB;
import com.drasara.fatbird.entity.RecStatistics;

import java.util.List;

/**
 *    保存未保存的录音统计数据
 */

public class RecoderFixed implements Runnable{
    private Context mContext;
    private OnCompleteListener onCompleteListener;
    private static final int DAY = 5;
    public RecoderFixed(Context mContext, OnCompleteListener onCompleteListener) {
        this.mContext = mContext;
        this.onCompleteListener =  onCompleteListener;
    }

    @Override
    public void run() {
        String date = SharedPreferences_JLY.getSleepTime(mContext);
        // With no stored date nothing is saved, but the listener is still called so FixService can
        // finish.
        if (TextUtils.isEmpty(date)){
            onCompleteListener.OnComplete();
            return;
        }
        //保存该日期的统计数据
        List<RecStatistics> list = new RecStatisticsDB().getStatistics(date);
        new RecStatisticsDB().saveStatistics(list);
        //清空已保存的日期
        SharedPreferences_JLY.saveSleepTime(mContext,"");
        onCompleteListener.OnComplete();
    }
 }
