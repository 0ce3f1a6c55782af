/*
 * Holds the bound Bluetooth device's state in two private preference files. NAME keeps the binding
 * (address, name), synced device info, the settings model, the sync id and the first-sync flag.
 * NAME_2 keeps the battery level and the last-sync time. Each save writes a few keys and commits
 * synchronously, and each getter rebuilds values with fixed defaults when keys are missing.
 * deletBluetoothDevice clears every NAME key but leaves NAME_2 as it is.
 */
package com.drasara.fatbird.app.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.drasara.fatbird.entity.DeviceModle;
import com.drasara.fatbird.entity.DeviceModle_DJ;
import com.drasara.fatbird.entity.Deviceinfor;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SharedPreferences_DJ {

	/**
	 * File for battery level and last-sync time; deletBluetoothDevice does not touch it.
	 */
	public static final String NAME_2="binddevicedjsave";
	/**
	 * File for binding, device info, settings, sync id and the first-sync flag;
	 * deletBluetoothDevice empties it as a whole.
	 */
	public static final String NAME="binddevicedj";
	
	/**
	 * 保存蓝牙设备
	 */
	public static void saveBluetoothDevice(Context c,BluetoothDevice mBluetoothDevice){
		android.content.SharedPreferences s=c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor edit = s.edit();
		// The address key is what getIsBindDevice and getBindDeviceAddress test, so saving it
		// marks a device as bound.
		edit.putString("address", mBluetoothDevice.getAddress());
		edit.putString("name",mBluetoothDevice.getName());
		edit.commit();
	}
	
	/**
	 * 保存蓝牙设备mac地址
	 */
	public static void saveBluetoothDeviceMac(Context c,String mac){
		android.content.SharedPreferences s=c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor edit = s.edit();
		// Only the address is replaced; any previously saved name stays.
		edit.putString("address", mac);
		edit.commit();
	}
	/**
	 * 保存name
	 */
	public static void saveBluetoothName(Context c,String name){
		android.content.SharedPreferences s=c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor edit = s.edit();
		edit.putString("name",name);
		edit.commit();
	}

	
	/**
	 * 删除蓝牙设备
	 */
	public static void deletBluetoothDevice(Context c){
		android.content.SharedPreferences s=c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor edit = s.edit();
		// Removes every key in NAME, not just address and name. Device info, settings, sync id and
		// the first-sync flag all fall back to their getter defaults afterwards.
		edit.clear();
		edit.commit();
	}
	
	
	/**
	 * 保存同步蓝牙设备信息
	 */
	public static void saveDeviceInfor(Context c,Deviceinfor deviceinfor){
		android.content.SharedPreferences s=c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor edit=s.edit();
		edit.putString("device_id",deviceinfor.getDevice_id());
		edit.putString("device_serial",deviceinfor.getDevice_serial());
		// The key begins with a space. getDeviceInfor reads the same spaced key, so both strings
		// must change together.
		edit.putString(" fwversion", deviceinfor.getFwversion());
		edit.putString("hwversions", deviceinfor.getHwversions());
		edit.putBoolean("bindingUpdate",deviceinfor.getBindingUpdate());
        edit.putInt("up_flag", deviceinfor.getUp_flag());
        edit.commit();
	}
	
	/**
	 * 保存蓝牙设备创建时间
	 */
	public static void saveDeviceInforofDate(Context c,String data){
		android.content.SharedPreferences s=c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor edit=s.edit();
		edit.putString("device_date",data);
		edit.commit();
	}
	/**
	 * 保存创建第一次不同步
	 */
	public static void saveIsNoSync(Context c) {
		android.content.SharedPreferences s=c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor edit=s.edit();
		// getIsNoSync returns true until this writes false, and returns true again after
		// deletBluetoothDevice clears the file.
		edit.putBoolean("isfirstsync", false);
		edit.commit();
	}
	public static boolean getIsNoSync(Context c) {
		android.content.SharedPreferences s=c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return s.getBoolean("isfirstsync", true);
	}
	/**
	 * 保存蓝牙设备type
	 */
	public static void saveDeviceInforId(Context c,int pro_id){
		android.content.SharedPreferences s=c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor edit=s.edit();
		// Read back by getDeviceInfor into setProId, defaulting to 0.
		edit.putInt("pro_id",pro_id);
		edit.commit();
	}
	
	/**
	 * 同步完成后，获取蓝牙设备信息。
	 */
	public static Deviceinfor getDeviceInfor(Context c){
		android.content.SharedPreferences s=c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// Gathers keys written by several save methods into one new object. mac and name come from
		// the binding keys, not from saveDeviceInfor.
		Deviceinfor device=new Deviceinfor();
		device.setDevice_id(s.getString("device_id", ""));
		// A missing creation date defaults to "--" rather than an empty string.
		device.setDevice_date(s.getString("device_date", "--"));
		device.setDevice_serial(s.getString("device_serial", ""));
		device.setMac(s.getString("address", ""));
		device.setName(s.getString("name", ""));
		device.setFwversion(s.getString(" fwversion", ""));
		device.setBindingUpdate(s.getBoolean("bindingUpdate", false));
		device.setHwversions(s.getString("hwversions", ""));
        device.setProId(s.getInt("pro_id",0));
		device.setUp_flag(s.getInt("up_flag", 0));
		return device;
	}
	
	/**
	 * 获取已绑定的蓝牙设备mac地址
	 * @return 为null时，没有绑定的设备。
	 */
	public static String getBindDeviceAddress(Context c){
		android.content.SharedPreferences s=c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// A null default marks "never bound". getIsBindDevice also treats an empty address as
		// unbound.
		String string = s.getString("address", null);
		return string;
	}
	
	/**
	 * 是否有绑定蓝牙设备
	 */
	public static boolean getIsBindDevice(Context c){
		android.content.SharedPreferences s=c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		String string = s.getString("address", null);
		return !TextUtils.isEmpty(string);
	}
	
	/**
	 * 获取电量。
	 * @return 返回-1 表示 未连接设备
	 */
	public static int getBindDevicePower(Context c){
		android.content.SharedPreferences s=c.getSharedPreferences(NAME_2, Context.MODE_PRIVATE);
		// -1 until saveBluetoothPower runs. Because it lives in NAME_2, the value survives
		// deletBluetoothDevice.
		int power=s.getInt("power", -1);
		return power;
	}
	
	/**
	 * 保存设备电量
	 */
	public static void saveBluetoothPower(Context c,int power){
		android.content.SharedPreferences s=c.getSharedPreferences(NAME_2, Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor edit = s.edit();
		edit.putInt("power", power);
		edit.commit();
	}
	
	/**
	 * 记录上次同步数据的id
	 */
	public static void saveLastSyncDataId(Context c,int lastSyncDataId){
		android.content.SharedPreferences s=c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor edit = s.edit();
		edit.putInt("id", lastSyncDataId);
		// This "time" goes into NAME. getLastSyncDataTime reads "time" from NAME_2, which only
		// saveLastSyncData writes.
		edit.putLong("time", System.currentTimeMillis());
		edit.commit();
	}
	
	/**
	 * 获取上次同步数据的lastSyncId。
	 */
	public static synchronized int getLastSyncId(Context c){
		android.content.SharedPreferences s=c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// Read-and-reset: returns the stored id, or 0 if none was ever saved, then writes -1. A
		// second call before the next saveLastSyncDataId returns -1. synchronized on the class
		// keeps two threads from reading the same id before the reset.
		int i=s.getInt("id", 0);
		s.edit().putInt("id", -1).commit();
		return i;
	}
	
	/**
	 * 获取最近一次同步数据时间
	 */
	public static String getLastSyncDataTime(Context c){
		android.content.SharedPreferences s=c.getSharedPreferences(NAME_2, Context.MODE_PRIVATE);
		String format;
		long lon= s.getLong("time", 0);
		
		// 0 means saveLastSyncData never ran, so placeholder text is shown instead of a time.
		if (lon==0) {
			format="--:--";
		}else {
			Date date=new Date(lon);
			SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Formats in the device's default time zone, to minute precision.
			format = simpleDateFormat.format(date);
		}
		
		return format;
	}
	
	/**
	 * 保存最近一次同步数据时间
	 */
	public static void saveLastSyncData(Context c){
		android.content.SharedPreferences s=c.getSharedPreferences(NAME_2, Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor edit = s.edit();
		edit.putLong("time", System.currentTimeMillis());
		edit.commit();
	}
	
	/**
	 * 保存 设备数据到本地
	 */
	public static void saveDeviceModel(Context mContext,DeviceModle deviceModle){
		android.content.SharedPreferences sp = mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor edit = sp.edit();
		edit.putInt("sen", deviceModle.getSensitivity());
		edit.putInt("in", deviceModle.getIntensity());
		edit.putInt("delaytimes", deviceModle.getDelayTimes());
		edit.putInt("delaymins", deviceModle.getDelayMins());
		edit.putBoolean("ischange", deviceModle.isChange());
		edit.putBoolean("isdelaymins", deviceModle.isDelayMins());
		edit.putBoolean("isdelaytimes", deviceModle.isDelayTimes());
		edit.putBoolean("isclose", deviceModle.isclose());
		edit.commit();
	}
	
	/**
	 * 获取设备modle
	 */
	public static DeviceModle getDeviceModel(Context mContext){
		
		android.content.SharedPreferences sharedPreferences = mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// Returns a DeviceModle_DJ instance through the DeviceModle type.
		DeviceModle d=new DeviceModle_DJ();
		// When nothing is saved, intensity and sensitivity default to 2 and both delays to 0.
		d.setIntensity(sharedPreferences.getInt("in", 2));  //强度默认值2。
		d.setSensitivity(sharedPreferences.getInt("sen", 2));//敏感度默认值2
		d.setDelayTimes(sharedPreferences.getInt("delaytimes", 0));
		d.setDelayMins(sharedPreferences.getInt("delaymins", 0));
		
		// setDelayTimes and setDelayMins are called a second time with the stored boolean flags.
		// These are separate values from the int counts set just above.
		d.setDelayTimes(sharedPreferences.getBoolean("isdelaytimes", false));
		d.setDelayMins(sharedPreferences.getBoolean("isdelaymins", false));
		d.setChange(sharedPreferences.getBoolean("ischange", false));
		
		// A model that was never saved reads as closed.
		d.setIsclose(sharedPreferences.getBoolean("isclose", true));
		
		return d;
	}
	
	/**
	 * 标记是否修改设备
	 */
	public static void saveDeviceChange(Context mContext,boolean isChange){
		android.content.SharedPreferences sharedPreferences = mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor edit = sharedPreferences.edit();
		// Only ischange is written; the other stored settings keep their values.
		edit.putBoolean("ischange", isChange);
		edit.commit();
	}
	
	/**
	 * 保存各项资料集合
	 */
	public static void saveProductInfor(Context context ,String json){
		android.content.SharedPreferences sharedPreferences=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// The JSON is stored as unparsed text in NAME, so deletBluetoothDevice clears it too.
		sharedPreferences.edit().putString("productdata",json).commit();
	}
	
}
