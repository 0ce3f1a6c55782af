/*
 * Writes debug text both to logcat and to a per-device text file in the debug log folder. The file
 * name is built from the device_id held by the SharedPreferences helper that type selects (10, 2
 * or 11), plus a timestamp to the minute. The constructor opens the stream in append mode. Each
 * write reopens it if it is null and drops the text when opening still fails. close releases the
 * stream, and a later write opens a file named with the new time.
 */
package com.drasara.fatbird.app.sync;

import android.content.Context;
import android.util.Log;

import com.drasara.fatbird.app.utils.SharedPreferences_DJ;
import com.drasara.fatbird.app.utils.SharedPreferences_HSBL;
import com.drasara.fatbird.app.utils.SharedPreferences_ZHQ;
import com.drasara.frame.Utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类说明：用于输出log的。
 * 
 */
public class PrintDebugLog {

	private static PrintDebugLog printLog;

	private Date logDate = new Date();

	/**
	 * Twelve digits to the minute, used both in the file name and as the line prefix in
	 * printLogDate.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");

	private FileOutputStream fouts;

	private String name;
	
	private int type;
	
	public PrintDebugLog(Context mContext,int type) {
		this.mContext = mContext;
		this.type = type;
		initFileLog();
	}

	public void printLog(String str) {
		Log.i("S", str);

		try {
			// Reached after close or a failed open; initFileLog is retried once before the text is
			// discarded.
			if (fouts == null) {
				initFileLog();
				if (fouts == null) {
					return;
				}
			}
			fouts.write(str.getBytes());
			fouts.flush();
		} catch (IOException e) {
			System.out.println("输出日志错误");
		}
	}

	public void printLogDate(String str) {
		if (str.isEmpty()) {
			return;
		}

		Log.i("S", str);

		try {
			if (fouts == null) {
				initFileLog();
				if (fouts == null) {
					return;
				}
			}
			logDate.setTime(System.currentTimeMillis());
			// Each entry starts on a new line with the timestamp and a tab, unlike printLog, which
			// writes the text exactly as given.
			fouts.write(("\n" + sdf.format(logDate) + "  \t" + str).getBytes());
			fouts.flush();
		} catch (IOException e) {
			System.out.println("输出日志错误");
		}
	}

	private Context mContext;

	private String path;

	/**
	 * 建立输出日志的文件
	 */
	private void initFileLog() {
		try {
			File path1 = new File(FileUtils.getDebugLogPath(mContext));
			if (!path1.exists()) {
				path1.mkdirs();
			}
			// For any other type, name keeps its previous value; on the first open that is null,
			// giving the file name "null.txt".
			if(type == 10){
				name = SharedPreferences_HSBL.getDeviceInfor(mContext).getDevice_id() + "-" + sdf.format(new Date());
			}else if(type == 2){
				name = SharedPreferences_ZHQ.getDeviceInfor(mContext).getDevice_id() + "-" + sdf.format(new Date());
			}else if(type == 11){
				name = SharedPreferences_DJ.getDeviceInfor(mContext).getDevice_id() + "-" + sdf.format(new Date());
			}

			File file = new File(path1,name + ".txt");
			if (!file.exists())
				file.createNewFile();

			// getDebugLogPath returns null until this line has run once.
			path = file.getAbsolutePath();
			
			// An open stream is kept, so only the path and name are refreshed on a repeat call.
			if (fouts == null) {
				fouts = new FileOutputStream(file, true);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getDebugLogPath() {
		return path;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * Setting fouts to null makes the next write call initFileLog again.
	 */
	public void close() {
		try {
			if (fouts != null) {
				fouts.flush();
				fouts.close();
				fouts = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
