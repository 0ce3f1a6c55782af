/*
 * Persists the ZHQ device's Bluetooth binding, device and product info, battery level, last-sync
 * mark and device-change flag through SharedPreferences_ZHQ, in place of the DataHelper defaults.
 * saveDay1 writes a sleep mark into an existing daily StatisticsDB row, looked up by date and the
 * device type that getDeviceType reports. Each outcome is written to the shared PrintLog file.
 */
package com.drasara.fatbird.app.sync;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.drasara.fatbird.app.utils.SharedPreferences_ZHQ;
import com.drasara.fatbird.db.StatisticsDB;
import com.drasara.fatbird.entity.DeviceModle;
import com.drasara.fatbird.entity.Deviceinfor;
import com.drasara.fatbird.entity.Statistics;

public class DataZHQHelper extends DataHelper {

	public DataZHQHelper(Context mContext) {
		super(mContext);
	}

	@Override
	protected void saveSnore(String cmdstr, byte[] bytes, boolean isBool) {
		super.saveSnore(cmdstr, bytes, isBool);
	}
	
	@Override
	public void saveBluetooth(Context mContext,BluetoothDevice device) {
		SharedPreferences_ZHQ.saveBluetoothDevice(mContext, device);
	}

	@Override
	public void saveBluetoothName(Context mContext,String bleName) {
		// The bleName argument is not used; the fixed literal is what gets stored.
		SharedPreferences_ZHQ.saveBluetoothName(mContext, "DRASARA");
	}

	@Override
	public String getBindDeviceAddress(Context mContext) {
		return SharedPreferences_ZHQ.getBindDeviceAddress(mContext);
	}

	@Override
	public DeviceModle getDeviceModel(Context mContext) {
		return SharedPreferences_ZHQ.getDeviceModel(mContext);
	}

	@Override
	public Deviceinfor getDeviceInfor(Context mContext) {
		return SharedPreferences_ZHQ.getDeviceInfor(mContext);
	}

	@Override
	public void saveDeviceInfor(Context mContext, Deviceinfor deviceinfor) {
		SharedPreferences_ZHQ.saveDeviceInfor(mContext, deviceinfor);
	}

	@Override
	public void saveLastSyncData(Context mContext) {
		SharedPreferences_ZHQ.saveLastSyncData(mContext);
	}

	@Override
	protected void savePower(Context context, int power) {
		SharedPreferences_ZHQ.saveBluetoothPower(context, power);
	}

	@Override
	protected void saveDeviceInforofDate(Context context, String deviceInfor) {
		 SharedPreferences_ZHQ.saveDeviceInforofDate(context, deviceInfor);
	}

	@Override
	protected void saveProductInfor(Context context, String deviceInfor) {
		SharedPreferences_ZHQ.saveProductInfor(context,deviceInfor);
	}

	@Override
	protected void saveDeviceChange(Context context, boolean uuidvalue) {
		SharedPreferences_ZHQ.saveDeviceChange(context, uuidvalue);
	}

	@Override
	protected int getDeviceType() {
		// Type 2 keys the StatisticsDB lookup and delete in saveDay1, and PrintDebugLog also uses
		// type 2 to choose SharedPreferences_ZHQ.
		return 2;
	}

	@Override
	public void saveDay1(String date, int value) {
		// statisticsDB is inherited and is created on first use, so saveDay1 works even if nothing
		// else opened it.
		if (statisticsDB == null)
			statisticsDB = new StatisticsDB();
		Statistics statistics = statisticsDB.getStatistics(date,getDeviceType());
		// With no row for that date and type, nothing is saved and only a log line records the
		// miss.
		if (statistics == null) {
			PrintLog.getInstance().printlnLog(mContext,"insert statistics table size " + date + ": data is null");
		} else {
			statistics.setSleep_mark(value);
			// The stored row for this date and type is removed before the modified object is saved
			// back.
			statisticsDB.deletaDay(date, getDeviceType());
			statisticsDB.saveStatistics(statistics);
			PrintLog.getInstance().printlnLog(mContext,"insert statistics table size " + date 
					+ ": id=" + statistics.getId()
					+ " time=" + statistics.getSleep_time()
					+ " startTime=" + statistics.getStart_time()
					+ " endTime=" + statistics.getEnd_time());
		}
	}
	
	
}
