/*
 * Uploads stored snore audio records for device type 2, one pending date at a time, each as a text
 * file sent to the server. run fetches the pending dates, and reqestDeviceInfore binds the device
 * when it is unbound or calls request directly. request writes the records for dates[index] to a
 * file and uploads it. setData handles each reply, marks the day on success, increments index and
 * calls request again until index passes the last date. dates, index and snoreDetailsDB carry
 * state between these calls, so run must be called first.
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

/**
 * 上报数据
 * 
 */
public class Up_SnoreMedia_ZHQ extends NetWorkRunnable {
	/**
	 * Type 2 selects the ZHQ preference store. It is also sent as deviceType and written into the
	 * file header.
	 */
	private int type = 2;
	private SnoreDetailsDB snoreDetailsDB;
	private List<String> dates = null;
	/**
	 * Position in dates. It only grows, so each date is tried at most once per run.
	 */
	private int index = 0;
	private String TAG = Up_SnoreMedia_ZHQ.class.getSimpleName();
	private List<String> uploadCmd;
	private final int count = 10;

	public Up_SnoreMedia_ZHQ(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	@Override
	public void run() {

		if (snoreDetailsDB == null) {
			snoreDetailsDB = new SnoreDetailsDB();
		}
		// An empty or null date list ends the run before any network call.
		dates = snoreDetailsDB.getUploadDate(type);
		if (dates == null || dates.size() == 0) {
			return;
		}
		reqestDeviceInfore();
	}

	private void reqestDeviceInfore() {
		Deviceinfor dev = null;
		// The type picks which stored device is used. A null device stops the chain.
		if (type == 2) {
			dev = SharedPreferences_ZHQ.getDeviceInfor(mContext);
		} else if (type == 10) {
			dev = SharedPreferences_HSBL.getDeviceInfor(mContext);
		} else if (type == 11) {
			dev = SharedPreferences_DJ.getDeviceInfor(mContext);
		}
		if (dev != null) {
			// An up_flag other than 1 triggers a bind request. Its successful reply stores the
			// flag and server id, then starts the upload.
			if (dev.getUp_flag() != 1) {
				// 没有绑定设备，先请求设备绑定
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("deviceid", dev.getDevice_id());
				map.put("mac", dev.getMac());
				map.put("hdVersion", dev.getHwversions());
				map.put("fwVersion", dev.getFwversion());
				map.put("deviceType", type + "");
				map.put("deviceSerial", dev.getDevice_serial());
				request(Constants.UrlPost.URL_DEV_BIND, device.class, map);
			} else {
				request();
			}
		}

	}

	@Override
	public void setData(ResultData obj) {

		// Replies are dispatched by URL. A bind reply with recode other than 1 ends the chain.
		if (obj.getUrl().equals(Constants.UrlPost.URL_DEV_BIND)) {
			if (obj.getRecode() == 1) {
				// 保存数据，当进行上报时直接上报
				device d = (device) obj.getResult();
				Deviceinfor dev = SharedPreferences_ZHQ.getDeviceInfor(mContext);
				dev.setUp_flag(1);
				dev.setProId(d.getId());
				SharedPreferences_ZHQ.saveDeviceInfor(mContext, dev);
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

	/**
	 * 请求上报
	 */
	private void request() {
		FileOutputStream fos = null;

		try {
			String deviceId = SharedPreferences_ZHQ.getDeviceInfor(mContext).getDevice_id();
			if (TextUtils.isEmpty(deviceId)) {
				return;
			}
			// Stops once every date has been tried.
			if (index < 0 || index >= dates.size()) {
				return;
			}
			uploadCmd = snoreDetailsDB.getUploadData(dates.get(index), type);
			if (uploadCmd == null || uploadCmd.size() == 0) {
				// 该日期没有需要上传的数据，跳到下一个日期
				index++;
				request();
				return;
			}
			// 已经获取到了需要上传的数据，开始请求，将数据保存到本地做为上报文件
			if (CurrentApp.user == null) {
				CurrentApp.user = new AppUserInforDB(mContext).getLoginUserInfor();
			}
			// The name is the user id, a dash, then the date. Rewriting truncates any earlier file
			// with the same name.
			String fileName = CurrentApp.user.getId() + "-" + dates.get(index) + ".txt";

			File outFile = new File(FileUtils.getUploadFilePath(mContext), fileName);
			if (!outFile.getParentFile().exists()) {
				outFile.getParentFile().mkdirs();
			}
			outFile.createNewFile();
			fos = new FileOutputStream(outFile);

			// 写入数据
			StringBuilder bulider = new StringBuilder();
			// The header is deviceId-type-1- and each record follows with a trailing dash. For
			// "B2" with record "z", the file holds "B2-2-1-z-".
			bulider.append(deviceId);
			bulider.append("-");
			bulider.append(type);
			bulider.append("-");
			bulider.append("1");
			bulider.append("-");
			fos.write(bulider.toString().getBytes());

			for (int i = 0; i < uploadCmd.size(); i++) {
				fos.write((uploadCmd.get(i) + "-").getBytes());
			}
			fos.flush();
			fos.close();
			// The reply comes back through setData under URL_SNORE_MEDIA.
			uploadFile(Constants.UrlPost.URL_SNORE_MEDIA, String.class, outFile.getAbsolutePath(), fileName,
					CurrentApp.KEY);
			// Integer division logs the size in whole kilobytes, so 2047 bytes logs as 1.
			Log.i(TAG, "开始上传" + fileName + "数据 大小" + outFile.length() / 1024);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
					fos = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Marks the current date as uploaded. It is called before index++, since it reads
	 * dates.get(index).
	 */
	public void complete() {
		if (dates != null) {
			snoreDetailsDB.updateAudioOfDay(dates.get(index), type);
		}
	}

}
