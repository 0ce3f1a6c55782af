/*
 * Saves and reads one string under key "time" in the private "recorder" preferences file. Reading
 * it before any save returns an empty string.
 */
package com.drasara.fatbird.app.utils;

import android.content.Context;

public class ShareUtils {

	public static void saveLastSyncSnoreMediaDate(Context c,String time){
		android.content.SharedPreferences s=c.getSharedPreferences("recorder", Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor edit = s.edit();
		edit.putString("time", time);
		edit.commit();
	}
	
	public static String getLastSyncSnoreMediaDate(Context c){
		android.content.SharedPreferences s=c.getSharedPreferences("recorder", Context.MODE_PRIVATE);
		return s.getString("time", "");
	}
}
