/*
 * Persists sleep-alarm and recording settings in the private "recorder" SharedPreferences file and
 * rebuilds them as SleepSetting and RecordSetting objects. Every method opens the same file, so
 * the keys a save method writes must match the keys its getter reads, and each getter falls back
 * to a default when nothing was saved. getIsAlarmTime reads the alarm keys that saveSleepSetting
 * writes and compares them with the current clock. getRecordSetting also measures the audio
 * directory that clearFile empties.
 */
package com.drasara.fatbird.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drasara.fatbird.entity.RecordSetting;
import com.drasara.fatbird.entity.SleepSetting;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.fatbird.utils.SDCardUtils;

import java.io.File;
import java.util.Calendar;

public class SharedPreferences_JLY {

	private static final String NAME = "recorder";


	/**
	 * Writes all eight fields through one editor and commits them synchronously; the boolean
	 * commit returns is ignored, so a failed write goes unreported.
	 */
	public static void saveSleepSetting(Context c, SleepSetting sleepSetting) {
		SharedPreferences.Editor edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE).edit();
		edit.putBoolean("isOpen", sleepSetting.isOpen());
		edit.putString("Ringtone", sleepSetting.getRingtone());
		edit.putInt("volume", sleepSetting.getVolume());
		edit.putInt("alarmtime", sleepSetting.getAlarmTime());
		edit.putString("days", sleepSetting.getDays());
		edit.putBoolean("isAwaken", sleepSetting.isAwaken());
		edit.putBoolean("isvibration", sleepSetting.isVibration());
		edit.putBoolean("isCycle", sleepSetting.isCycle());
		edit.commit();

	}

	public static SleepSetting getSleepSetting(Context c) {
		SharedPreferences edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		SleepSetting sleepSetting = new SleepSetting();
		// Alarm time is counted in minutes since midnight; the default 60 * 8 = 480 is 08:00.
		int alarmTime = edit.getInt("alarmtime", 60 * 8);
		sleepSetting.setAlarmTime(alarmTime);
		sleepSetting.setVolume(edit.getInt("volume", 50));
		sleepSetting.setOpen(edit.getBoolean("isOpen", false));
		sleepSetting.setAwaken(edit.getBoolean("isAwaken", false));
		sleepSetting.setVibration(edit.getBoolean("isvibration", false));
		sleepSetting.setRingtone(edit.getString("Ringtone", null));
		// Unlike the other flags, cycle defaults to true, and days defaults to every day enabled.
		sleepSetting.setCycle(edit.getBoolean("isCycle", true));
		String days = edit.getString("days", "1,1,1,1,1,1,1");
		sleepSetting.setDays(days);

		return sleepSetting;
	}

	public static boolean getIsAlarmTime(Context c) {
		Calendar c1 = Calendar.getInstance();
		// Minute of day in the same unit as the stored alarmtime, e.g. 07:30 gives 7 * 60 + 30 =
		// 450.
		int currenttime = (c1.get(Calendar.HOUR_OF_DAY) * 60 + c1
				.get(Calendar.MINUTE));
		SharedPreferences edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		boolean isOpen = edit.getBoolean("isOpen", false);
		if (isOpen) {
			String days = edit.getString("days", "1,1,1,1,1,1,1");
			// days lists Monday first and Sunday last
			String[] split = days.split(",");
			// days is expected to hold seven comma-separated flags, and only "1" enables a day.
			// Sunday reads the last entry whatever the count, while the other days use fixed
			// indexes 0 to 5.
			int dayofweek = c1.get(Calendar.DAY_OF_WEEK);
			boolean isToday = false;
			switch (dayofweek) {
			case Calendar.SUNDAY:
				isToday = split[split.length - 1].equals("1") ? true : false;
				break;
			case Calendar.MONDAY:
				isToday = split[0].equals("1") ? true : false;
				break;
			case Calendar.TUESDAY:
				isToday = split[1].equals("1") ? true : false;
				break;
			case Calendar.WEDNESDAY:
				isToday = split[2].equals("1") ? true : false;
				break;
			case Calendar.THURSDAY:
				isToday = split[3].equals("1") ? true : false;
				break;
			case Calendar.FRIDAY:
				isToday = split[4].equals("1") ? true : false;
				break;
			case Calendar.SATURDAY:
				isToday = split[5].equals("1") ? true : false;
				break;

			default:
				break;
			}

			if (isToday) {
				int alarmTime = edit.getInt("alarmtime", 60 * 8);
				// This is an exact minute match, so it is true only during the alarm minute
				// itself; e.g. alarmtime 450 matches from 07:30:00 to 07:30:59. The method stays
				// false when the alarm is off or today is disabled.
				return alarmTime == currenttime;
			}
		}
		return false;
	}

	public static boolean IsFirstUsed(Context c) {
		SharedPreferences edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		// Reports true until setFirstUsed stores false; nothing here sets it back to true.
		return edit.getBoolean("isfirst", true);
	}

	public static void setFirstUsed(Context c) {
		SharedPreferences edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		edit.edit().putBoolean("isfirst", false).commit();
	}

	public static void saveRecordSetting(Context c, RecordSetting recordSetting) {
		SharedPreferences.Editor edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE).edit();
		edit.putBoolean("isautosync", recordSetting.isAutoSync());
		edit.putInt("storage", recordSetting.getStorage());

		edit.commit();
	}

	public static RecordSetting getRecordSetting(Context c) {
		SharedPreferences edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		RecordSetting sleepSetting = new RecordSetting();
		// The auto-sync default depends on AppUtil.getLanguage2 returning 2; a stored value
		// overrides either default.
		if(AppUtil.getLanguage2(c) == 2){
			sleepSetting.setAutoSync(edit.getBoolean("isautosync", true));
		}else{
			sleepSetting.setAutoSync(edit.getBoolean("isautosync", false));
		}
		
		sleepSetting.setStorage(edit.getInt("storage", 2));
		// Size is measured from the audio directory on each call rather than stored, and the long
		// from getDirSize is cast to int.
		int size = getSize(c);
		sleepSetting.setSize(size);
		return sleepSetting;
	}

	public static int getSize(Context mContext){
		File file=new File(FileUtils.getAudioPath(mContext));
		return (int) SDCardUtils.getDirSize(file);
	}
	public static void clearFile(Context mContext){
		File file=new File(FileUtils.getAudioPath(mContext));
		SDCardUtils.deleteAllFilesOfDir(file);
	}

	public static String getLastSyncSnoreMediaDate(Context c){
		SharedPreferences edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);

		// Returns an empty string when no date has been saved.
		return edit.getString("time", "");
	}

	public static void saveLastSyncSnoreMediaDate(Context c,String date){
		SharedPreferences.Editor edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE).edit();
		edit.putString("time", date);
		edit.commit();
	}

	public static void saveSleepTime(Context mContext,String date){
		SharedPreferences.Editor edit = mContext.getSharedPreferences(NAME,
				Context.MODE_PRIVATE).edit();
		edit.putString("sleeptime", date);
		edit.commit();
	}

	public static String getSleepTime(Context mContext){
		SharedPreferences spf = mContext.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);

		// Empty string when saveSleepTime has never run.
		return spf.getString("sleeptime", "");
	}

}
