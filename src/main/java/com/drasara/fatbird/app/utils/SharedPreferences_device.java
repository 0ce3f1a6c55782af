/*
 * Sends battery, binding and last-sync queries to one of three per-device preference classes by a
 * numeric type code: 2 selects SharedPreferences_ZHQ, 10 selects SharedPreferences_HSBL and 11
 * selects SharedPreferences_DJ. Any other code gets the method's starting value: -1, false or an
 * empty string. The type lookups check the three classes in that order, so the first bound device
 * found decides the result.
 */
package com.drasara.fatbird.app.utils;

import android.content.Context;

import com.drasara.fatbird.db.SnoreDetailsDB;

public class SharedPreferences_device {

	public static final String NAME = "binddevicezhq";
	public static final String NAME_2 = "binddevicezhqsave";

	public static int getBindDevicePower(Context c,int type) {
		int power=-1;
		if(type==2){
			power = SharedPreferences_ZHQ.getBindDevicePower(c);
		}else if(type==10){
			power = SharedPreferences_HSBL.getBindDevicePower(c);
		}else if(type==11){
			power = SharedPreferences_DJ.getBindDevicePower(c);
		}
		return power;
	}
	//获取设备列表已绑定的设备
	public static int getDefuatBindDeviceType(Context c) {
		// Falls back to 2 when nothing is bound, whereas getBindDeviceType consults the database
		// first.
		int type=2;
		boolean isBind = SharedPreferences_ZHQ.getIsBindDevice(c);
		if(!isBind){
			isBind = SharedPreferences_HSBL.getIsBindDevice(c);
			if(isBind){
				type=10;
			}else{
				isBind = SharedPreferences_DJ.getIsBindDevice(c);
				if(isBind){
					type=11;
				}
			}
		}
		return type;
	}

	public static int getBindDeviceType(Context c) {
		boolean isBind = SharedPreferences_ZHQ.getIsBindDevice(c);
		int type=-1;
		if(isBind){
			type=2;
		}else{
			isBind = SharedPreferences_HSBL.getIsBindDevice(c);
			if(isBind){
				type=10;
			}else{
				isBind = SharedPreferences_DJ.getIsBindDevice(c);
				if(isBind){
					type=11;
				}else{
					// With no device bound, the last type recorded by SnoreDetailsDB is used, and
					// -1 is mapped to 2. If that lookup throws, the exception is swallowed and the
					// method returns -1.
					try {
						SnoreDetailsDB snoreDetailsDB = new SnoreDetailsDB();
						type = snoreDetailsDB.getLastDeviceType();
						if (type == -1) {
							type = 2;
						}
					}catch (Exception e){

					}

				}
			}
		}
		return type;
	}

	public static  boolean getIsBindDevice(Context c,int type){

		boolean isbind=false;
		if(type==2){
			isbind = SharedPreferences_ZHQ.getIsBindDevice(c);
		}else if(type==10){
			isbind = SharedPreferences_HSBL.getIsBindDevice(c);
		}else if(type==11){
			isbind = SharedPreferences_DJ.getIsBindDevice(c);
		}
		return isbind;
	}


	public static String getLastSyncDataTime(Context c,int type){

		String data="";
		if(type==2){
			data = SharedPreferences_ZHQ.getLastSyncDataTime(c);
		}else if(type==10){
			data = SharedPreferences_HSBL.getLastSyncDataTime(c);
		}else if(type==11){
			data = SharedPreferences_DJ.getLastSyncDataTime(c);
		}
		return data;
	}
}
