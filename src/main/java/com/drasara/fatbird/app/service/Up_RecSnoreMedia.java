/*
 * Uploads recorder audio files one at a time, and only when auto sync is on in the recorder
 * settings and Wi-Fi is connected. run loads the dates that have audio and first asks the server
 * for a strategy number, which caps how many files are uploaded per date; -1 means there is no
 * cap. request picks a file for dates[index] through getSphMaxUploadPath and uploads it on a
 * single worker thread. Each success marks the row as uploaded, saves the date as last synced and
 * then picks the next file. index, count and STRATEGY are shared state that is updated across
 * these callbacks.
 */
package com.drasara.fatbird.app.service;

import android.content.Context;
import android.util.Log;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.utils.SharedPreferences_JLY;
import com.drasara.fatbird.db.RecSnoreMinuteDB;
import com.drasara.fatbird.entity.RecSnoreMinute;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.frame.net.NetWorkRunnable;
import com.drasara.frame.net.ResultData;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * @ClassName: Up_RecSnoreMedia
 * @Description: 上传鼾声仪声音文件
 * 
 */
public class Up_RecSnoreMedia extends NetWorkRunnable {

	private RecSnoreMinuteDB minuteDB;
	private RecSnoreMinute recSnoreMinute;
	private List<RecSnoreMinute> uploadPaths;
	private List<String> dates;
	private int index = 0;
	private String TAG = "Up_RecSnoreMedia";
	/**
	 * Never used.
	 */
	Long[] arrayId;

	public Up_RecSnoreMedia(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public void run() {

		if (SharedPreferences_JLY.getRecordSetting(mContext).isAutoSync()
				&& AppUtil.isWifiConnected(mContext)) {
			if (minuteDB == null) {
				minuteDB = new RecSnoreMinuteDB();
			}
			dates = minuteDB.getLastOfDate();
			if (dates == null || dates.size() == 0) {
				return;
			} else {
				index = 0;
				// Resets the walk so every run starts at the first date, with no files counted.
				count = 0;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("null", "1");
				request(Constants.UrlPost.URL_REC_MEDIA_STRATEGY,
						String.class, map);

			}
		}

	}

	private static final int STRATEGY_0 = 0;
	private static final int STRATEGY_1 = 1;
	private static final int STRATEGY_2 = 10;
	private static final int STRATEGY_3 = 50;
	/**
	 * Treated as "no per-date limit" by the checks in setData.
	 */
	private static final int STRATEGY_4 = -1;

	/**
	 * The per-date upload cap returned by the strategy request.
	 */
	private int STRATEGY;
	/**
	 * Number of files uploaded so far for the date at index.
	 */
	private int count = 0;

	@Override
	public void setData(ResultData obj) {
		if (obj.getUrl().equals(Constants.UrlPost.URL_REC_MEDIA_STRATEGY)) {
			if (obj.getRecode() == 1) {
				String str = obj.getResult().toString();
				try {
					STRATEGY = Integer.parseInt(str);
					// For example, with a strategy of 10 and count 0, uploading starts. With a
					// strategy of 0, 0 > 0 fails, so nothing is uploaded.
					if (STRATEGY == STRATEGY_4 || STRATEGY > count) {
						request();
					}
				} catch (Exception e) {
					// A reply that is not a number ends the run quietly.
					return;
				}
			}

		} else {
			if (obj.getRecode() == 1) {
				count++;
				// The callback carries the row id that uploadFile1 was given. complete must run
				// before index changes so that it saves the right date.
				long id = (Long) obj.getCallback();
				complete(id);
				Log.i(TAG, "上传音频文件成功id: " + obj.getCallback().toString());
				// Move on to the next date once the per-date limit is reached
				if (STRATEGY == STRATEGY_4 || STRATEGY > count) {
					request();
				} else {
					index++;
					count = 0;
					request();
				}
			}
		}

	}

	/**
	 * Stops once index runs past the last date. A date with no file to upload is skipped by
	 * advancing and recursing.
	 */
	private void request() {

		try {
			if (index >= 0 && index < dates.size()) {

				recSnoreMinute = minuteDB.getSphMaxUploadPath(
						dates.get(index), STRATEGY);
				if (recSnoreMinute == null) {
					index++;
					count = 0;
					request();
				} else {

					final String path = FileUtils.getAudioPath(mContext) + "/"
							+ recSnoreMinute.getFilePath();
					if (threadPool == null) {
						// One thread with an unbounded queue makes the uploads run in order. The
						// thread is allowed to time out after 60 idle seconds so it does not stay
						// alive.
						ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1,
								60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
						executor.allowCoreThreadTimeOut(true);
						threadPool = executor;
					}
					threadPool.execute(new Runnable() {

						@Override
						public void run() {
							try {

								uploadFile1(Constants.UrlPost.URL_REC_MEDIA,
										String.class, path,
										recSnoreMinute.getId(),CurrentApp.KEY );
								
								// index, count and recSnoreMinute are read when this task runs, so
								// the log shows the state at that moment.
								Log.i(TAG, "上传策略:"+ STRATEGY+ " 开始上传音频文件:date:"+ dates.get(index) + "  count:" + count + "   id:" + recSnoreMinute.getId());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	ExecutorService threadPool;


	/**
	 * 
	 * @Description: 标记音频已上传并保存最后同步日期
	 * @param id
	 */
	public void complete(long id) {
		// Saves dates[index] as the last synced date, so it has to be called before index is
		// advanced.
		minuteDB.updateAudioOfId(id);
		SharedPreferences_JLY.saveLastSyncSnoreMediaDate(mContext, dates.get(index));
	}
}
