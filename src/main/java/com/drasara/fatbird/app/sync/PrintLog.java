/*
 * Keeps one shared logger that echoes text to logcat and appends it to the fixed file
 * synclog_android.txt in the sync log folder. The stream is opened on the first write with that
 * call's Context and reused until close. printlnLog adds a leading newline, and printLogDate adds
 * a newline plus a timestamp to the second.
 */
package com.drasara.fatbird.app.sync;

import android.content.Context;
import android.util.Log;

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
public class PrintLog {

	private static PrintLog printLog;

	private Date logDate = new Date();

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private FileOutputStream fouts;

	private final String TAG = "PrintLog";

	public PrintLog() {

	}

	/**
	 * Creates the instance on the first call; later calls return the same object, so all callers
	 * share one stream.
	 */
	public static PrintLog getInstance() {
		if (printLog == null) {
			printLog = new PrintLog();
		}

		return printLog;
	}

	public void printLog(Context mcContext, String str) {
		Log.i(TAG, str);

		try {
			// The Context is only used when the stream has to be opened; the contexts of later
			// calls are not read.
			if (fouts == null) {
				initFileLog(mcContext);
				if (fouts == null)
					return;
			}
			fouts.write(str.getBytes());
			fouts.flush();
		} catch (IOException e) {
			System.out.println("输出日志错误");
		}
	}

	public void printlnLog(Context mcContext, String str) {
		printLog(mcContext, "\n" + str);
	}

	public void printLogDate(Context mcContext, String str) {
		if (str.isEmpty()) {
			return;
		}

		Log.i(TAG, str);

		try {
			if (fouts == null) {
				initFileLog(mcContext);
				if (fouts == null)
					return;
			}
			logDate.setTime(System.currentTimeMillis());
			fouts.write(("\n" + sdf.format(logDate) + "  \t" + str).getBytes());
			fouts.flush();
		} catch (IOException e) {
			System.out.println("输出日志错误");
		}
	}

	/**
	 * 建立输出日志的文件
	 */
	private void initFileLog(Context mContext) {
		try {
			File path = new File(FileUtils.getSyncLogPath(mContext));
			if (!path.exists()) {
				path.mkdirs();
			}
			File file = new File(path, "synclog_android.txt");
			if (!file.exists())
				file.createNewFile();

			// Append mode keeps earlier sync logs in the same file across opens.
			if (fouts == null) {
				fouts = new FileOutputStream(file, true);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * After close, the next write reopens the same file and appends to it.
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
