/*
 * Uploads unsynced recorder snore records from RecSnoreDB in batches of up to 50, chaining the
 * batches. Each batch is posted under "recsnoreJson". A reply with recode 1 marks the batch's id
 * range as uploaded and fetches the next batch. The chain stops when no unsynced rows remain or
 * when a reply fails. startId and endId carry the range from getNoUpdateData to complete.
 */
package com.drasara.fatbird.app.service;

import android.content.Context;
import android.util.Log;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.db.RecSnoreDB;
import com.drasara.fatbird.entity.RecSnore;
import com.drasara.frame.net.NetWorkRunnable;
import com.drasara.frame.net.ResultData;

import java.util.List;

public class Up_RecSnoreDeatils extends NetWorkRunnable {
	
	private final int count = 50;
	private RecSnoreDB db;
	private Context mContext;
	private final String TAG = "Up_RecSnoreDeatils";
	
	private long startId;
	private long endId;
	
	public Up_RecSnoreDeatils(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public void run() {
		requstRecDetails();
	}

	@Override
	public void setData(ResultData obj) {
		// Marking the batch before fetching again is what stops the same rows from being returned
		// a second time.
		if(obj.getRecode() == 1){
			complete();
			requstRecDetails();
		}
	}
	
	
	/**
	 * 
	 * @Description: 上传数据
	 */
	public void requstRecDetails(){
		List<RecSnore> list = getNoUpdateData();
		if(list != null && list.size() > 0 ){
			request(Constants.UrlPost.URL_REC_DATA, null, "recsnoreJson", list);
		}else{
			// Reached when the DB has no unsynced rows left, which ends the chain.
			Log.i(TAG, "上传鼾声记录仪详情完成");
		}
	}
	
	
	/**
	 * 
	 * @Description: 获取未同步数据
	 * @return List<RecSnore>  
	 */
	public List<RecSnore> getNoUpdateData(){
		
		if (db == null) {
			db = new RecSnoreDB(mContext);
		}
		List<RecSnore> mList = db.getNoUpdateData(count);
		
		// For example, ids 7 to 56 give the range 7 to 56. Any other result is turned into null so
		// the caller stops.
		if (mList != null && mList.size() > 0 && mList.get(0) != null ) {
			
			startId = mList.get(0).getId();
			endId = mList.get(mList.size() - 1 ).getId();
			Log.i(TAG, "上传鼾声记录仪详情" + startId + "-" + endId);
		}else{
			mList = null;
		}
		
		return mList;
	}
	
	
	/**
	 * 
	 * @Description: 修改上传状态
	 */
	public void complete(){
		if (db == null) {
			db = new RecSnoreDB(mContext);
		}
		db.updateUploadState(startId, endId);
	}

}
