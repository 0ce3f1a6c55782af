/*
 * Runnable that removes duplicate snore rows from SnoreDataInfo and then notifies its listener;
 * FixService runs it on a pool thread.
 */
package com.drasara.fatbird.app.service;

import android.content.Context;

import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.db.SnoreMinuteDB;

/**
 *     删除重复的打鼾数据
 */

public class DataBaseRepeat implements  Runnable{
    private Context mContext;
    private OnCompleteListener onCompleteListener;
    private static final int DAY = 5;
    public DataBaseRepeat(Context mContext, OnCompleteListener onCompleteListener) {
        this.mContext = mContext;
        this.onCompleteListener =  onCompleteListener;
    }

    @Override
    public void run() {
        // Keeps only the highest rowid per Data_date and deletes the other rows, but only among
        // rows whose Record_date is one of the DAY (5) most recent distinct record dates.
        String  SQL_SnoreDataInfo = "DELETE FROM SnoreDataInfo WHERE rowid NOT IN(SELECT MAX(rowid) AS rowid FROM SnoreDataInfo GROUP BY Data_date) and Record_date IN( select Record_date FROM SnoreDataInfo  GROUP BY Record_date ORDER BY Record_date DESC LIMIT "+DAY+")";
        CurrentApp.daoSession.getDatabase().execSQL(SQL_SnoreDataInfo);
        SnoreMinuteDB snoreMinuteDB = new SnoreMinuteDB();

        saveDay();
        onCompleteListener.OnComplete();
    }


    public void saveDay(){
    }
 }
