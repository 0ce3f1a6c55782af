/*
 * Runs two background repair tasks, duplicate-row cleanup and saving pending recording statistics,
 * on a thread pool, and stops itself once both report completion. Each task's listener sets its
 * own flag under the service's lock and then checks all flags through isComplete, which holds the
 * same lock. onDestroy shuts the pool down.
 */
package com.drasara.fatbird.app.service;

import android.content.Intent;
import android.util.Log;

import com.drasara.fatbird.app.BaseService;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

public class FixService extends BaseService {
    private final String TAG = "FixService";
    ThreadPoolExecutor poolExecutor;
    /**
     * One flag per task: index 0 for DataBaseRepeat and index 1 for RecoderFixed. The length must
     * match the number of tasks submitted.
     */
    boolean[] completedFlags = new boolean[]{false,false};
    @Override
    public void onCreate() {
        super.onCreate();
        // Four threads for two tasks, so both run at once; the tasks are submitted with execute,
        // so no delay or schedule is applied.
        poolExecutor = new ScheduledThreadPoolExecutor(4);
        poolExecutor.execute(new DataBaseRepeat(mContext, new OnCompleteListener() {
            @Override
            public void OnComplete() {
                // Listeners run on pool threads, so the flag write is synchronized on the same
                // monitor that isComplete locks.
                synchronized (FixService.this) { completedFlags[0] = true; }
                Log.i(TAG, "DataBaseRepeat 修复完成");
                if(isComplete()){
                    destory();
                }
            }
        }));
        poolExecutor.execute(new RecoderFixed(mContext, new OnCompleteListener() {
            @Override
            public void OnComplete() {
                synchronized (FixService.this) { completedFlags[1] = true; }
                Log.i(TAG, "RecoderFixed 修复完成");
                if(isComplete()){
                    destory();
                }
            }
        }));

    }
    private synchronized boolean isComplete(){
        boolean boo = true;
        for(int i = 0;i<completedFlags.length;i++){
         if(!completedFlags[i]){
                boo = false;
             break;
         }
        }
        return boo;
    }
    private void destory(){
        stopSelf();
    }
    @Override
    public void onDestroy() {
        if(poolExecutor!=null){
            // shutdown lets running tasks finish but accepts no new ones.
            poolExecutor.shutdown();
        }
        super.onDestroy();
        Log.i(TAG, "修复服务完成");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
