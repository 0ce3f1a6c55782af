/*
 * A started service that queues snore-data upload jobs on a pool of six threads, choosing which
 * jobs to queue from the intent action. With no logged-in user it stops itself. A null intent, an
 * empty action or an unknown action queues nothing. The pool is created on the first command that
 * carries an action and is shut down in onDestroy. Each job is built with the service context and
 * runs on its own. The "updatesnoredata" action queues both the device media jobs and the recorder
 * jobs.
 */
package com.drasara.fatbird.app.service;

import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.drasara.fatbird.app.BaseService;
import com.drasara.fatbird.app.CurrentApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpLoadService extends BaseService{

	private int NETTYPE = 0;
	
	
	ExecutorService pool;
	/**
	 * Creates the pool lazily and only once, so repeated start commands share the same pool. Six
	 * threads is the largest number of jobs any single action queues, so one "update" command can
	 * run all of its jobs at the same time.
	 */
	private void initThreadPoolExecutor(){
		if(pool==null){
			 pool = Executors.newFixedThreadPool(6);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, never bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
	}

	@Override
	public void onDestroy() {
		if(pool != null){
			pool.shutdown();
			// Clearing the field lets initThreadPoolExecutor build a new pool, because a shut-down
			// executor rejects new tasks.
			pool = null;
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// No logged-in user: nothing may be uploaded
		if(CurrentApp.user == null){
			this.stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}
		
		if(intent == null)  return super.onStartCommand(intent, flags, startId);
		 
			String action = intent.getAction();
			if(TextUtils.isEmpty(action)) return super.onStartCommand(intent, flags, startId);
		
			// The pool is created only after the user, intent and action checks pass, so rejected
			// commands never start threads.
			initThreadPoolExecutor();
			// Device snore media
			if("SnoreCircleupload.devicesnoredata".equals(action)){
				
				pool.execute(new Up_SnoreMedia_ZHQ(mContext));
				pool.execute(new Up_SnoreMedia_HSBL(mContext));
				pool.execute(new Up_SnoreMedia_DJ(mContext));
				
			// Recorder data
			}else if("SnoreCircleupload.recsnoredata".equals(action)){
				
				pool.execute(new Up_RecSnoreDeatils(mContext));
				pool.execute(new Up_RecSnoreMinute(mContext));
				pool.execute(new Up_RecSnoreMedia(mContext));
				
			// Everything
			}else if("SnoreCircleupload.updatesnoredata".equals(action)){
				
				// This set is the union of the two branches above, six jobs in all.
				pool.execute(new Up_RecSnoreDeatils(mContext));
				pool.execute(new Up_RecSnoreMinute(mContext));
				pool.execute(new Up_SnoreMedia_ZHQ(mContext));
				pool.execute(new Up_SnoreMedia_HSBL(mContext));
				pool.execute(new Up_SnoreMedia_DJ(mContext));
				pool.execute(new Up_RecSnoreMedia(mContext));
				
			}
			
			
		return super.onStartCommand(intent, flags, startId);
	}


}
