/*
 * Stores the bound Bluetooth device, its reported details, battery level, sync markers and device
 * mode settings in two private SharedPreferences files. Binding data, device info, the sync id and
 * mode settings live in NAME, which deletBluetoothDevice clears in one step. Battery power and the
 * last sync timestamp live in NAME_2, so clearing NAME leaves them in place. A device counts as
 * bound whenever a non-empty address is stored, whether saveBluetoothDevice or
 * saveBluetoothDeviceMac wrote it. Getters return plain defaults for missing keys.
 */
package com.drasara.fatbird.app.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.drasara.fatbird.entity.DeviceModle;
import com.drasara.fatbird.entity.Deviceinfor;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SharedPreferences_ZHQ {

	public static final String NAME = "binddevicezhq";
	public static final String NAME_2 = "binddevicezhqsave";
	public static void saveBluetoothDevice(Context c, BluetoothDevice device) {
		SharedPreferences.Editor edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE).edit();
		edit.putString("address", device.getAddress());
		edit.putString("name", device.getName());
		edit.commit();
	}

	public static void saveBluetoothDeviceMac(Context c, String mac) {
		SharedPreferences.Editor edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE).edit();
		edit.putString("address", mac);
		edit.commit();
	}

	public static void saveBluetoothName(Context c, String name) {
		SharedPreferences.Editor edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE).edit();
		edit.putString("name", name);
		edit.commit();
	}

	public static void deletBluetoothDevice(Context c) {
		SharedPreferences.Editor edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE).edit();
		// Removes every key in NAME, including device info, pro_id, the sync id and the mode
		// settings, not only the address and name; NAME_2 is untouched.
		edit.clear();
		edit.commit();
	}

	public static void saveDeviceInfor(Context c,Deviceinfor deviceinfor){
		SharedPreferences.Editor edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE).edit();
		edit.putString("device_id", deviceinfor.getDevice_id());
		edit.putString("device_serial", deviceinfor.getDevice_serial());
		// The key begins with a space; getDeviceInfor reads the same spaced key, so the two must
		// change together.
		edit.putString(" fwversion", deviceinfor.getFwversion());
		edit.putString("hwversions", deviceinfor.getHwversions());
		edit.putBoolean("bindingUpdate", deviceinfor.getBindingUpdate());
		edit.putInt("up_flag", deviceinfor.getUp_flag());
		edit.commit();
	}

	public static void saveDeviceInforofDate(Context c,String date){
		SharedPreferences.Editor edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE).edit();
		edit.putString("device_date", date);
		edit.commit();
	}

	public static void saveIsNoSync(Context c){
		SharedPreferences.Editor edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE).edit();
		// Stored false once; getIsNoSync reports true until this has run.
		edit.putBoolean("isfirstsync", false);
		edit.commit();
	}

	public static boolean getIsNoSync(Context c){
		SharedPreferences spf = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		return spf.getBoolean("isfirstsync", true);

	}

	public static void saveDeviceInforId(Context c,int id){
		SharedPreferences.Editor edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE).edit();
		edit.putInt("pro_id", id);
		edit.commit();
	}
	
	
	public static Deviceinfor getDeviceInfor(Context c ){
		SharedPreferences edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		
		Deviceinfor device=new Deviceinfor();
		device.setDevice_id(edit.getString("device_id", ""));
		// device_date defaults to "--" while the other strings default to empty. One Deviceinfor
		// here combines keys from several writers: address and name from the binding methods,
		// pro_id from saveDeviceInforId and the rest from saveDeviceInfor.
		device.setDevice_date(edit.getString("device_date", "--"));
		device.setDevice_serial(edit.getString("device_serial", ""));
		device.setMac(edit.getString("address", ""));
		device.setName(edit.getString("name", ""));
		device.setFwversion(edit.getString(" fwversion", ""));
		device.setHwversions(edit.getString("hwversions", ""));
		device.setBindingUpdate(edit.getBoolean("bindingUpdate", false));
		device.setProId(edit.getInt("pro_id", 0));
		device.setUp_flag(edit.getInt("up_flag",0));
		return device;
	}
	public static String getBindDeviceAddress(Context c) {
		SharedPreferences edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		// Null when no device has been bound or after deletBluetoothDevice.
		String address = edit.getString("address", null);
		return address;
	}

	public static boolean getIsBindDevice(Context c) {
		SharedPreferences edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		String address = edit.getString("address", null);
		// TextUtils.isEmpty is true for both null and "", so an empty saved mac counts as unbound.
		return !TextUtils.isEmpty(address);
	}
	public static int getBindDevicePower(Context c) {
		SharedPreferences edit = c.getSharedPreferences(NAME_2,
				Context.MODE_PRIVATE);
		// -1 when no power reading has been saved.
		return edit.getInt("power", -1);
	}

	public static void saveBluetoothPower(Context c, int power) {
		SharedPreferences.Editor edit = c.getSharedPreferences(NAME_2,
				Context.MODE_PRIVATE).edit();
		edit.putInt("power", power);
		edit.commit();
	}

	public static void saveLastSyncDataId(Context c, int id) {
		SharedPreferences.Editor edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE).edit();
		edit.putInt("id", id);
		// This timestamp goes into NAME, so it is separate from the NAME_2 timestamp that
		// getLastSyncDataTime reads and saveLastSyncData writes.
		edit.putLong("time", System.currentTimeMillis());
		edit.commit();
	}
	
	// Returns the stored id and resets it to -1
	public synchronized static  int getLastSyncId(Context c) {
		SharedPreferences edit = c.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		// Defaults to 0 when never saved; after one read the key holds -1, so a second call with
		// no save in between returns -1. The class-level lock makes this read and reset one step
		// for concurrent callers of this method.
		int id = edit.getInt("id", 0);
		edit.edit().putInt("id", -1).commit();
		return id;
	}
	
	public static String getLastSyncDataTime(Context c) {
		SharedPreferences edit = c.getSharedPreferences(NAME_2,
				Context.MODE_PRIVATE);
		long lon = edit.getLong("time", 0);
		String s;
		// 0 means no sync was recorded and yields "--:--"; otherwise the epoch milliseconds are
		// formatted as year-month-day hour:minute in the device's default time zone.
		if(lon==0){
			s = "--:--";
		}else{
			Date date=new Date(lon);
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			s=sdf.format(date);
		}
		return s;
	}


	public static void saveLastSyncData(Context c) {

		SharedPreferences.Editor edit = c.getSharedPreferences(NAME_2,
				Context.MODE_PRIVATE).edit();

		edit.putLong("time", System.currentTimeMillis());
		edit.commit();
	}
	public static DeviceModle getDeviceModel(Context mContext ){
		SharedPreferences edit = mContext.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		
		
		DeviceModle deviceModle=new DeviceModle();
		// Intensity and sensitivity default to 4 and the close flag to true. setDelayTimes and
		// setDelayMins are each called once with the int value and once with the boolean flag,
		// matching the separate keys saveDeviceModel writes.
		deviceModle.setIntensity(edit.getInt("in",4));
		deviceModle.setSensitivity(edit.getInt("sen", 4));
		deviceModle.setDelayTimes(edit.getInt("delaytimes", 0));
		deviceModle.setDelayMins(edit.getInt("delaymins", 0));
		deviceModle.setDelayTimes(edit.getBoolean("isdelaytimes", false));
		deviceModle.setDelayMins(edit.getBoolean("isdelaymins", false));
		deviceModle.setChange(edit.getBoolean("ischange", false));
		deviceModle.setIsclose(edit.getBoolean("isclose", true));
		return deviceModle;
	}
	
	public static void saveDeviceModel( Context mContext,DeviceModle deviceModle  ){
		
		SharedPreferences edit = mContext.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		
		Editor editor=edit.edit();
		// Writes the same eight keys getDeviceModel reads, so any key renamed here must be renamed
		// there.
		editor.putInt("sen",deviceModle.getSensitivity());
		editor.putInt("in", deviceModle.getIntensity());
		editor.putInt("delaytimes", deviceModle.getDelayTimes());
		editor.putInt("delaymins", deviceModle.getDelayMins());
		editor.putBoolean("ischange", deviceModle.isChange());
		editor.putBoolean("isdelaymins", deviceModle.isDelayMins());
		editor.putBoolean("isdelaytimes", deviceModle.isDelayTimes());
		editor.putBoolean("isclose", deviceModle.isclose());
		editor.commit();
	}
	
	public static void saveDeviceChange( Context mContext,boolean isChange  ){
		
		SharedPreferences edit = mContext.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		
		Editor editor=edit.edit();
		// Updates only ischange and leaves the other mode keys as they were.
		editor.putBoolean("ischange",isChange);
		editor.commit();
	}

	public static void saveProductInfor(Context context,String time){
		SharedPreferences edit = context.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		edit.edit().putString("productdata", time).commit();
	}
}
