/*
 * Uploads recorder minute rows that are not yet synced, in batches of up to 50. Each batch is
 * posted under "recsnoreJson". request loads a batch, records its first and last ids, and sends
 * it. A reply with recode 1 marks that id range as uploaded and calls request again. The chain
 * ends when the DB returns no rows or when a reply fails.
 */
package com.drasara.fatbird.app.service;

import android.content.Context;
import android.util.Log;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.db.RecSnoreMinuteDB;
import com.drasara.fatbird.entity.RecSnoreMinute;
import com.drasara.frame.net.NetWorkRunnable;
import com.drasara.frame.net.ResultData;

import java.util.List;

/**
 * 
 * @ClassName: Up_RecSnoreMinute
 * @Description: 上传鼾声仪分钟数据
 * 
 */
public class Up_RecSnoreMinute extends NetWorkRunnable {

	private RecSnoreMinuteDB recSnoreMinuteDB;
	private final int count = 50;
	private Up_RecSnoreMinute mRecSnoreMinute;
	private final String TAG = "Up_RecSnoreDeatils";

	private long startId;
	private long endId;
	private List<RecSnoreMinute> list;

	public Up_RecSnoreMinute(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public void run() {
		request();
	}

	private void request() {
		if (recSnoreMinuteDB == null) {
			recSnoreMinuteDB = new RecSnoreMinuteDB();
		}
		list = recSnoreMinuteDB.getUploadData(count);
		
		// For example, rows with ids 200 to 249 set the range 200 to 249. The range is kept until
		// the success reply reaches complete.
		if (list != null && list.size() != 0) {
			startId = list.get(0).getId();
			endId = list.get(list.size() - 1).getId();
			request(Constants.UrlPost.URL_REC_MINUTEDATA, null, "recsnoreJson", list);
			Log.i(TAG, "上传鼾声记录仪分钟" + startId + "-" +endId );
		}else{
			Log.i(TAG, "上传鼾声记录仪分钟完成");
		}
	}

	@Override
	public void setData(ResultData obj) {
		// Only a successful reply continues the chain. Any other reply leaves the batch unmarked,
		// so it is picked up again on the next run.
		if (obj.getRecode() == 1) {
			complete();
			request();
		}

	}

	/**
	 * 
	 * @Description: 修改上传状态
	 */
	public void complete() {
		if (recSnoreMinuteDB == null) {
			recSnoreMinuteDB = new RecSnoreMinuteDB();
		}
		recSnoreMinuteDB.updateUploadState(startId, endId);
	}
}
