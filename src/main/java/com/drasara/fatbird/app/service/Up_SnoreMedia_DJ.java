/*
 * Uploads device snore data for device type 11 as one text file per day, walking the dates one at
 * a time. run loads the dates that still have data. reqestDeviceInfore then reads the stored
 * device info and, if the device is not yet bound on the server (up_flag not 1), binds it first
 * and saves the server id and flag; otherwise it starts uploading directly. Each request writes
 * the day's commands into "<userId>-<date>.txt" and uploads that file. Every upload reply advances
 * index. A success also marks that day as uploaded, so a failed day is skipped rather than retried
 * in the same run. If there is no stored device info, nothing is sent.
 */
package com.drasara.fatbird.app.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.utils.SharedPreferences_DJ;
import com.drasara.fatbird.app.utils.SharedPreferences_HSBL;
import com.drasara.fatbird.app.utils.SharedPreferences_ZHQ;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.db.SnoreDetailsDB;
import com.drasara.fatbird.entity.Deviceinfor;
import com.drasara.fatbird.entity.device;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.frame.net.NetWorkRunnable;
import com.drasara.frame.net.ResultData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * 
 * @ClassName: Up_SnoreMedia_DJ
 * @Description: 上传设备音频数据
 * 
 */
public class Up_SnoreMedia_DJ extends NetWorkRunnable {

	/**
	 * Selects both which rows are read from SnoreDetailsDB and which preferences store holds the
	 * device info; only 2, 10 and 11 map to a store.
	 */
	private int type = 11; // 设备
	private SnoreDetailsDB snoreDetailsDB;
	private List<String> dates = null;
	private List<String> uploadCmd;
	private int index = 0;
	private final int count = 10;
	private String TAG = "Up_SnoreMedia_DJ";

	public Up_SnoreMedia_DJ(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public void run() {
		if (snoreDetailsDB == null) {
			snoreDetailsDB = new SnoreDetailsDB();
		}
		dates = snoreDetailsDB.getUploadDate(type);
		if (dates == null || dates.size() == 0) {
			return;
		} else {
			reqestDeviceInfore();
		}
	}

	private void reqestDeviceInfore() {
		Deviceinfor dev = null;
		// With type set to 11, the SharedPreferences_DJ branch is the one that is taken.
		if (type == 2) {
			dev = SharedPreferences_ZHQ.getDeviceInfor(mContext);
		} else if (type == 10) {
			dev = SharedPreferences_HSBL.getDeviceInfor(mContext);
		} else if (type == 11) {
			dev = SharedPreferences_DJ.getDeviceInfor(mContext);
		}

		if (dev != null) {
			// 没有服务器设备id 去获取
			if (dev.getUp_flag() != 1) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("deviceid", dev.getDevice_id());
				map.put("mac", dev.getMac());
				map.put("hdVersion", dev.getHwversions());
				map.put("fwVersion", dev.getFwversion());
				map.put("deviceType", "" + type);
				map.put("deviceSerial", dev.getDevice_serial());

				request(Constants.UrlPost.URL_DEV_BIND, device.class, map);
			} else {
				request();
			}
		}
	}

	@Override
	public void setData(ResultData obj) {
		if (obj.getUrl().equals(Constants.UrlPost.URL_DEV_BIND)) {
			if (obj.getRecode() == 1) {
				// The server's device id is stored as proId, and up_flag 1 means later runs skip
				// the bind step.
				device d = (device) obj.getResult();

				Deviceinfor dev = SharedPreferences_DJ.getDeviceInfor(mContext);
				dev.setUp_flag(1);
				dev.setProId(d.getId());
				SharedPreferences_DJ.saveDeviceInfor(mContext, dev);

				request();
			}
		} else if (obj.getUrl().equals(Constants.UrlPost.URL_SNORE_MEDIA)) {

			if (obj.getRecode() == 1) {
				complete();
				index++;
				request();
			} else {
				index++;
				request();
			}
		}
	}

	private void request() {
		FileOutputStream fout = null;
		try {
			String device_id = SharedPreferences_DJ.getDeviceInfor(mContext)
					.getDevice_id();
			// Nothing is written or uploaded while the stored device id is empty.
			if (!TextUtils.isEmpty(device_id)) {
				if (index >= 0 && index < dates.size()) {
					uploadCmd = snoreDetailsDB.getUploadData(dates.get(index),
							type);

					// 数据为null 不执行下去了 ；回馈调用下一条数据
					if (uploadCmd == null || uploadCmd.size() == 0) {
						index++;
						request();
					} else {

						// The logged-in user is loaded from the DB when it is not in memory,
						// because the file name needs the user id.
						if (CurrentApp.user == null) {
							CurrentApp.user = new AppUserInforDB(mContext)
									.getLoginUserInfor();
						}
						String fileName = CurrentApp.user.getId() + "-"
								+ dates.get(index) + ".txt";

						File file = new File(FileUtils
								.getUploadFilePath(mContext), fileName);
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						// If the file already exists, createNewFile leaves it in place, and
						// FileOutputStream then truncates it, so a day's file is rewritten on
						// every attempt.
						file.createNewFile();
						fout = new FileOutputStream(file);

						// For example, device id "A1" with commands "c1" and "c2" produces
						// "A1-11-1-c1-c2-".
						String startStr = device_id + "-" + type + "-" + "1"+ "-";

						// 写文件名信息
						fout.write(startStr.getBytes());

						// 文件信息
						for (int i = 0; i < uploadCmd.size(); i++) {
							fout.write((uploadCmd.get(i) + "-").getBytes());
						}
						fout.flush();

						// The file is closed before uploading so its whole content is on disk. The
						// close in the finally block then runs on a stream that is already closed.
						fout.close(); // 关闭写文件
						// 网络上传此文件
						uploadFile(Constants.UrlPost.URL_SNORE_MEDIA,
								String.class, file.getAbsolutePath(), fileName,
								CurrentApp.KEY);
						
						// The size is logged in KiB using integer division, so 3000 bytes shows as
						// 2.
						Log.i(TAG, "开始上传" + fileName + "数据 大小" + file.length()/1024);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fout != null)
					fout.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Splits the zone display name on "+", ":" or "-" and parses the third piece. For example,
	 * "GMT+08:00" gives "08" and "00", so the result is "0". If parsing fails, the full display
	 * name is returned.
	 */
	private String getTimeZone() {
		try {
			String currentTime = TimeZone.getDefault().getDisplayName();
			currentTime = "" + Integer.parseInt(currentTime.split("\\+|:|-")[2]);
			return currentTime;
		} catch (Exception e) {
			return TimeZone.getDefault().getDisplayName();
		}
	}

	/**
	 * 
	 * @Description: 标记当天音频已上传
	 */
	public void complete() {
		// Called with the index of the day that was just uploaded, before setData advances index.
		if (dates != null) {
			// Marks this device type's rows of the day at the current index as uploaded.
			snoreDetailsDB.updateAudioOfDay(dates.get(index), type);
		}
	}
}
