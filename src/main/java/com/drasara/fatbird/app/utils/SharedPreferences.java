/*
 * Copies the four fields of an update-version bean into the private "appinfor" preferences file
 * and rebuilds a fresh bean from them. Save and get must use the same keys. Before any save, the
 * getter yields empty strings, version code 0 and false.
 */
package com.drasara.fatbird.app.utils;

import android.content.Context;

import com.drasara.fatbird.update.Update_VersionInforBean;

public class SharedPreferences {

	private static final String  NAME="appinfor";
	
	public static void saveUpdateInfor(Context c,Update_VersionInforBean v){
		
		android.content.SharedPreferences s=c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor edit = s.edit();
		edit.putString("versionName", v.getVersionName());
		// The update path is stored under the key "loadUrl", which getUpdateInfor reads back into
		// setUpdatePath.
		edit.putString("loadUrl", v.getUpdatePath());
		edit.putInt("versionCode", v.getVersionCode());
		edit.putBoolean("isUpdate",v.getIsUpdate());
		edit.commit();
	}
	
	public static Update_VersionInforBean getUpdateInfor(Context c){
		android.content.SharedPreferences s=c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// A new bean is built on each call, so the result is never null even when nothing was
		// saved.
		Update_VersionInforBean u=new Update_VersionInforBean();
		u.setVersionName(s.getString("versionName", ""));
		u.setUpdatePath(s.getString("loadUrl", ""));
		u.setVersionCode(s.getInt("versionCode", 0));
		u.setIsUpdate(s.getBoolean("isUpdate", false));
		return u;
	}
}
