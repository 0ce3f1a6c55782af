/*
 * Handles sync data and daily statistics for device type 10, keeping pairing and device data in
 * SharedPreferences_HSBL. saveSnore passes records to the DataHelper parsing without changes.
 * saveDay1 loads the day's Statistics row, sets the score, counts failed stop sequences from that
 * day's snore rows, and replaces the row.
 */
package com.drasara.fatbird.app.sync;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.drasara.fatbird.app.utils.SharedPreferences_HSBL;
import com.drasara.fatbird.db.SnoreDetailsDB;
import com.drasara.fatbird.db.StatisticsDB;
import com.drasara.fatbird.entity.DeviceModle;
import com.drasara.fatbird.entity.Deviceinfor;
import com.drasara.fatbird.entity.SnoreDetails;
import com.drasara.fatbird.entity.Statistics;

import java.text.ParseException;
import java.util.List;

public class DataHSBLHelper extends  DataHelper{


	public DataHSBLHelper(Context mContext) {
		super(mContext);
	}

	@Override
	public void saveDay1(String date, int score){
		if(statisticsDB == null){
			statisticsDB = new StatisticsDB();
		}
		Statistics statistics = statisticsDB.getStatistics(date, getDeviceType());
		// With no Statistics row for the date, only a log line is written.
		if(statistics == null){
			PrintLog.getInstance().printlnLog(mContext, "insert statistics table size "+date+": data is null");
		}else{
			statistics.setSleep_mark(score);
			if(getDeviceType() == 10){
				// 计算打鼾成功有效率
				List<SnoreDetails> list = new SnoreDetailsDB().getSnoreDetails(date, getDeviceType());
				if(list != null && list.size() >0){
					// Same walk as the type-11 helper: level 0 is skipped, 1 restarts the count at
					// 1, rises add one, and a drop adds the running count to failures when it
					// comes 30 s or less after the previous row. Because oldlevel starts at the
					// first row's level, the drop branch never runs at j=0.
					int oldlevel = list.get(0).getStopLevel();
					int fialsum = 0;
					int fialcontentsum = 0;  // 失败次数
					for(int j=0;j<list.size();j++){
						int level = list.get(j).getStopLevel();
						if(level == 0){
							continue;
						}else if(level == 1){
							oldlevel = level;
							fialcontentsum = 1;  // 重新开始计算 失败次数
						}else if(level < oldlevel){
							if(!morethan30s(list.get(j).getDatadate(), list.get(j-1).getDatadate())){
								fialsum = fialsum + fialcontentsum;
								fialcontentsum = 0;
							}else{
								fialcontentsum = 0;
							}
							fialcontentsum++;
						}else if(level == oldlevel){
						}else if(level > oldlevel){
							fialcontentsum++;
						}
						oldlevel = level;
					}
					// An empty or null detail list leaves the stored failure count and success
					// rate unchanged.
					statistics.setFail_snore(fialsum);
					int snoreCount = statistics.getSnore_count();
					if(snoreCount != 0){
						// E.g. snore_count 20 with fialsum 5 gives 0.75; a zero count gives 0.
						float su = (statistics.getSnore_count() - fialsum) * 1.0f / statistics.getSnore_count();
						statistics.setSuccess_rate(su);
					}else {
						statistics.setSuccess_rate(0.0f);
					}
				}
			}
			// The day's old row is deleted before the updated one is saved, so the day is
			// replaced.
			statisticsDB.deletaDay(date, getDeviceType());
			statisticsDB.saveStatistics(statistics);
			PrintLog.getInstance().printlnLog(mContext, "insert statistics table size "+date+": id="+statistics.getId()+ " time="+statistics.getSleep_time()
					+ " startTime="+ statistics.getStart_time()+ " endTime="+ statistics.getEnd_time());
		}
	}

	private boolean morethan30s(String date1, String date2){
		try {
			// True only when date1 is more than 30 s after date2; a parse error gives false, so
			// that drop counts as a failure.
			if(sdf.parse(date1).getTime() - sdf.parse(date2).getTime() > 30 * 1000){
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void saveSnore(String cmdstr, byte[] data, boolean isSleepData) {
		super.saveSnore(cmdstr, data, isSleepData);
	}

	@Override
	public void saveBluetooth(Context mContext, BluetoothDevice device) {
		SharedPreferences_HSBL.saveBluetoothDevice(mContext, device);
	}
	@Override
	public void saveBluetoothName(Context mContext, String name) {
		// Stores a fixed name whatever name is passed.
		SharedPreferences_HSBL.saveBluetoothName(mContext, "DRASARA");
	}
	@Override
	public String getBindDeviceAddress(Context mContext) {
		return SharedPreferences_HSBL.getBindDeviceAddress(mContext);
	}
	@Override
	public DeviceModle getDeviceModel(Context mContext) {
		return SharedPreferences_HSBL.getDeviceModel(mContext);
	}
	@Override
	public Deviceinfor getDeviceInfor(Context mContext) {
		return SharedPreferences_HSBL.getDeviceInfor(mContext);
	}
	@Override
	public void saveDeviceInfor(Context mContext, Deviceinfor deviceinfor) {
		SharedPreferences_HSBL.saveDeviceInfor(mContext, deviceinfor);
	}

	@Override
	public void saveLastSyncData(Context mContext) {
		SharedPreferences_HSBL.saveLastSyncData(mContext);
	}

	@Override
	protected int getDeviceType() {
		// Type 10 selects this device's rows in the statistics and snore tables.
		return 10;
	}

	@Override
	protected void saveDeviceInforofDate(Context context, String time) {
		SharedPreferences_HSBL.saveDeviceInforofDate(context, time);
	}

	@Override
	protected void saveProductInfor(Context context, String time) {
		SharedPreferences_HSBL.saveProductInfor(context, time);
	}
	@Override
	protected void saveDeviceChange(Context context, boolean b) {
		SharedPreferences_HSBL.saveDeviceChange(context, b);
	}

	@Override
	protected void savePower(Context context, int power) {
		SharedPreferences_HSBL.saveBluetoothPower(context, power);
	}
}
