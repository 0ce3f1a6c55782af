/*
 * Uploads device snore detail rows that are not yet synced, in batches of at most COUNT rows, and
 * chains the batches. run sends the first batch, and each reply with recode 1 marks that batch's
 * id range as uploaded and then sends the next batch. Any other reply ends the chain until the
 * runnable is run again. startId and endId hold the range of the batch in flight: getNoUpdateData
 * sets them and complete reads them.
 */
package com.drasara.fatbird.app.service;

import android.content.Context;
import android.util.Log;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.db.SnoreDetailsDB;
import com.drasara.fatbird.entity.SnoreDetails;
import com.drasara.frame.net.NetWorkRunnable;
import com.drasara.frame.net.ResultData;

import java.util.List;

/**
 * 
 * @ClassName: Up_DevSnoreDetails
 * @Description: 上传止鼾器数据
 *
 */
public class Up_DevSnoreDetails extends NetWorkRunnable{
	
	/**
	 * Largest number of rows sent in one request.
	 */
	private final int COUNT = 50;
	private Context mContext;
	private SnoreDetailsDB db ;
	final String TAG = "UP_SnoreDetails";
	
	/**
	 * The first and last ids of the current batch, taken in the order the DB returns the rows;
	 * complete marks everything from startId to endId.
	 */
	private long startId;
	private long endId;
	
	public Up_DevSnoreDetails(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public void run() {
		requstDevDetails();
	}

	@Override
	public void setData(ResultData obj) {
		if(obj.getRecode() == 1){
			complete();
			requstDevDetails();
		}
	}
	
	/**
	 * 
	 * @Description: 上传数据 - 设备存在
	 */
	public void requstDevDetails(){
		
		List<SnoreDetails> list = getNoUpdateData();
		
		// 如果没有设备id(-1) 则不再上传
		if(list != null && list.size() > 0 && list.get(list.size() - 1 ).getProid() != -1){
			request(Constants.UrlPost.URL_DEV_DATA, null, "snoreJson", list);
			Log.i(TAG, "开始上传止鼾器数据");
		}
		
	}
	
	
	/**
	 * 
	 * @Description: 获取未同步数据
	 * @return List<SnoreDetails>  
	 */
	public List<SnoreDetails> getNoUpdateData(){
		
		if (db == null) {
			db = new SnoreDetailsDB();
		}
		List<SnoreDetails> mList = db.getNoUpdateData(COUNT);
		
		// For example, rows with ids 101 to 150 give startId 101 and endId 150. An empty list
		// leaves the previous range in place.
		if (mList != null && mList.size() > 0 && mList.get(0) != null ) {
			startId = mList.get(0).getId();
			endId = mList.get(mList.size() - 1 ).getId();
			Log.i(TAG,"上传止鼾器数据 开始ID:"+startId+" 结束ID:"+endId);
		}else{
			// An empty result becomes null, so callers have a single "nothing to send" case to
			// check.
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
			db = new SnoreDetailsDB();
		}
			db.updateUploadState(startId, endId);
			Log.i(TAG, "上传止鼾器数据成功  开始ID:"+startId+" 结束ID:"+endId);
	}
	
	/**
	 * 
	 * @Description: 修改上传状态
	 */
	@Deprecated
	public void fail(){
		if (db == null) {
			db = new SnoreDetailsDB();
		}
		// Performs the same range update as complete, without logging.
		db.updateUploadState(startId, endId);
	}
	
}
