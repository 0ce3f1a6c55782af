/*
 * Turns sync packets from a device into stored snore records and daily statistics, and keeps its
 * pairing and device data in SharedPreferences_DJ. saveSyncStart must run first: it records the
 * device counter from the start packet and the phone time, and later record times are worked out
 * from these two values. saveSnore splits each packet into 16-byte records, and saveSnore16
 * decodes each one into a SnoreDetails row. saveDay1 later rereads the stored rows for a date,
 * counts failed stop sequences, and replaces that day's Statistics row.
 */
package com.drasara.fatbird.app.sync;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.utils.SharedPreferences_DJ;
import com.drasara.fatbird.db.SnoreDetailsDB;
import com.drasara.fatbird.db.StatisticsDB;
import com.drasara.fatbird.entity.DeviceModle;
import com.drasara.fatbird.entity.Deviceinfor;
import com.drasara.fatbird.entity.SnoreDetails;
import com.drasara.fatbird.entity.Statistics;
import com.drasara.fatbird.utils.ByteDataConvertUtil;
import com.drasara.fatbird.utils.DateUtil;
import com.drasara.frame.Utils.FlyUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DataDJHelper extends  DataHelper{

	/**
	 * Phone time taken at sync start; saveSnore16 shifts it to each record's time and back again,
	 * so between calls it stays at that instant.
	 */
	private Calendar calendar;
	/**
	 * Device counter read from bytes 4-7 of the sync-start packet; each record's own counter is
	 * measured against it.
	 */
	private int lastDateSecond;

	private boolean isfirstdate = false;
	/**
	 * Record date of the previous record; a change marks the first record of a new night.
	 */
	private String oldRecordDate = "";
	public DataDJHelper(Context mContext) {
		super(mContext);
	}

	/**
	 * Header put in front of each 16-byte chunk of a 0x80 packet; its last byte is 0x10, the
	 * marker a single 16-byte record carries at index 3.
	 */
	byte[] bytes = new byte[]{0x1a,0x24,0x02,0x10};
	@Override
	public void saveSycnEnd(String cmdstr, byte[] byteData) {
		super.saveSycnEnd(cmdstr,  byteData);
	}

	@Override
	protected void saveSycning(String cmdstr, byte[] data) {
		// A command string that isExist already reports is not saved again.
		if(!isExist(cmdstr)){
			saveSnore(cmdstr, data, true);
		}
	}
	@Override
	protected void setLastDate(String cmdstr, byte[] byteData) {
		try {
			// Counts the start-packet counter back from now; a result whose FlyUtil minute value
			// is below 720 is dated to the day before.
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.SECOND, -lastDateSecond);
			if(FlyUtil.getMinuteByDate(calendar.getTime()) < 720){
				calendar.add(Calendar.DATE, -1);
			}
			lastdate = DateUtil.toDateYYYYMMDD(calendar.getTime());
			PrintLog.getInstance().printLog(mContext, "setLastDate="+lastdate + " cmd="+ cmdstr);
		} catch (Exception e) {
			e.printStackTrace();
			PrintLog.getInstance().printLog(mContext, "date error : lastdate="+lastdate + " cmd="+ cmdstr);
		}
	}

	@Override
	public void saveSyncStart(String cmdstr, byte[] data) {
		super.saveSyncStart(cmdstr,data);
		// Bytes 4-7 are read as one big-endian hex number; values of 0x80000000 or more do not fit
		// an int and make parseInt throw.
		lastDateSecond = Integer.parseInt(ByteDataConvertUtil.bytesToHexString(new byte[]{data[4],data[5],data[6],data[7]}), 16);
		calendar = Calendar.getInstance();
	}

	protected void saveSnore16(String cmdstr,byte[] data, boolean isSleepData) {
		SnoreDetails sd = new SnoreDetails();
		sd.setUserid((int) CurrentApp.user.getId());
		int time = Integer.parseInt(ByteDataConvertUtil.bytesToHexString(new byte[]{data[4],data[5],data[6],data[7]}), 16);
		// Record time is sync-start time plus the counter difference, e.g. lastDateSecond 1000 and
		// time 400 move the calendar back 600 s.
		calendar.add(Calendar.SECOND, time - lastDateSecond);
		Date date = calendar.getTime();
		Log.i(TAG, sdf.format(date));
		sd.setDatadate(DateUtil.toDateYYYYMMDDhhmmss(date));
		int min =calendar.get(Calendar.MINUTE) + calendar.get(Calendar.HOUR_OF_DAY) * 60;
		String recordDate = "";
		// Hours before noon belong to the night that began the day before: 02:30 gives min 150 and
		// yesterday's date, 13:00 gives 780 and today's.
		if(min < 720){
			recordDate = DateUtil.toDateYYYYMMDD(DateUtil.dateAddDay(date, -1));
		}else{
			recordDate = DateUtil.toDateYYYYMMDD(date);
		}
		// Undoes the shift so the shared calendar is back at sync-start time for the next record
		// and for systemTime below.
		calendar.add(Calendar.SECOND, lastDateSecond - time);
		sd.setRecordDate(recordDate);

		// The first record of each record date keeps the start counter (hex) and sync-start time
		// in its command string.
		if(isfirstdate || !recordDate.equals(oldRecordDate)){
			String rtcTime = String.format("%X", (Object) lastDateSecond);
			String systemTime = DateUtil.toDateYYYYMMDDhhmmss2(calendar.getTime());
			sd.setCmdstr(String.format(cmdstr+"-[%s]-[%s]", rtcTime, systemTime));
			Log.i(TAG, "firstCmd:" + sd.getCmdstr());
			isfirstdate = false;
		}else{
			sd.setCmdstr(cmdstr);
		}
		oldRecordDate = recordDate;

		sd.setMinute(min);
		sd.setClientype(1);
		sd.setUpflag(0);
		sd.setProid(proId);
		sd.setDeviceid(deviceId);
		sd.setDeviceType(getDeviceType());
		int delay = getDeviceModel(mContext).getDelayTimes();
		// A delay of -1 is stored as 0.
		if(delay == -1){
			delay = 0;
		}
		sd.setDelayState(delay);

		// 0xA1 records carry sound, sensor, posture and stop level; 0xA0 records carry a snore
		// value; other flags are logged and the row is still saved without these fields.
		if ((data[8] & 0xFF) == 0xA1) {
			sd.setSound(data[9] & 0XFF);
			sd.setGsensor(data[10] & 0XFF);
			String format = byte2binrayString(data[11]);
			// Posture is the low three bits of data[11] and source its top two bits, e.g. 0xC5
			// gives "11000101", posture 5, source 3.
			int posture = Integer.valueOf(format.substring(5,8),2).intValue();
			sd.setPosture(posture);
			int source = Integer.valueOf(format.substring(0,2),2).intValue();
			sd.setSource(source);
			String levelStr = byte2binrayString(data[12]);
			int s = Integer.valueOf(levelStr.substring(0,1)).intValue();
			// s is the top bit of data[12]; binray2int also skips the first character of its
			// input, so the level is the low six bits, e.g. 0x89 gives s 1 and level 9.
			int flaglevel = binray2int(levelStr.substring(1));
			// A nonzero level with the top bit clear is stored as 100, e.g. 0x09 gives 100.
			if(flaglevel != 0 && s == 0 ){
				flaglevel = 100;
			}
			sd.setStopLevel(flaglevel);
			if(getDeviceType() == 10){
				if (flaglevel > 0 && (flaglevel % 6 == 0)) {
					sd.setAnitsnoreSta(6);
				}
			}else{
				if(flaglevel > 0  &&  (flaglevel % 9 == 0)){
					sd.setAnitsnoreSta(9);
				}
			}
		} else if ((data[8] & 0xFF) == 0xA0) {
			// Only snore value 6 carries sound and posture and gets stop level 0; any other value
			// gets -1.
			if(data[9] == 6){
				sd.setSound(data[10] & 0XFF);
				String format = byte2binrayString(data[11]);
				int posture = Integer.valueOf(format.substring(5,8),2).intValue();
				sd.setPosture(posture);
				int source = Integer.valueOf(format.substring(0,2),2).intValue();
				sd.setSource(source);
				sd.setStopLevel(0);
			}else{
				sd.setStopLevel(-1);
			}
			sd.setSnore(data[9]);
		}else {
			PrintLog.getInstance().printlnLog(mContext, "flag error="+(data[8] & 0xFF));
		}
		if (sddb == null) {
			sddb = new SnoreDetailsDB();
		}
		sddb.saveSnoreDatetail(sd);

	}

	protected void saveSnore128(String cmdstr,byte[] data, boolean isSleepData) {
		int offs = 4;
		int len = 16;
		// cmdstr holds two hex characters per byte; chunks start at byte 4 and step by 16, so a
		// 132-byte packet gives 8 chunks at bytes 4, 20, … 116.
		for (int i = offs; 2 * i < cmdstr.length(); i += len) {
			int end = i + len;
			if(end > cmdstr.length()/2){
				end = cmdstr.length()/2;
			}
			String cmd = cmdstr.substring(i * 2, end * 2);
			// copyOfRange pads with zeros when the last chunk runs past the end of data.
			byte[] datas= Arrays.copyOfRange(data, i, i + len);
			byte[] dataStart = addArrays(bytes,0,datas,0,datas.length);
			saveSnore16("A0240210" + cmd, dataStart, isSleepData);
		}
	}

	/**
	 * Returns data followed by lenght bytes of datas from startDstIndex; callers here pass 0 and
	 * the full length.
	 */
	public static byte[] addArrays(byte[] data, int startIndex , byte[] datas,int startDstIndex, int lenght) {
		byte[] objects = new byte[data.length + datas.length];
		for (int i = 0; i < data.length; i++) {
			objects[startIndex + i] = data[i];
		}
		for (int i = 0; i < lenght; i++) {
			objects[data.length + startIndex + i] = datas[startDstIndex + i];
		}
		return objects;
	}


	@Override
	public void saveDay1(String date, int score){
		if(statisticsDB == null){
			statisticsDB = new StatisticsDB();
		}
		// With no Statistics row for the date, only a log line is written and nothing is saved.
		Statistics statistics = statisticsDB.getStatistics(date, getDeviceType());
		if(statistics == null){
			PrintLog.getInstance().printlnLog(mContext, "insert statistics table size "+date+": data is null");
		}else{
			statistics.setSleep_mark(score);
			if(getDeviceType() == 11){
				// 计算打鼾成功有效率
				List<SnoreDetails> list = new SnoreDetailsDB().getSnoreDetails(date, getDeviceType());
				if(list != null && list.size() >0){
					// Walks stop levels in stored order: 0 is skipped, 1 starts a new sequence,
					// rises add to the count, and a drop within 13 s of the row before adds the
					// count to the failures. For example, levels 1,2,3 then 2 shortly after give
					// fialsum 3. A drop can't happen at j=0, because oldlevel starts equal to the
					// first level, so j-1 is never negative.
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
							if(!morethan13s(list.get(j).getDatadate(), list.get(j-1).getDatadate())){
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
					statistics.setFail_snore(fialsum);
					int snoreCount = statistics.getSnore_count();
					if(snoreCount != 0){
						// Success rate is the share of snore_count that did not fail; it is 0 when
						// snore_count is 0.
						float su = (statistics.getSnore_count() - fialsum) * 1.0f / statistics.getSnore_count();
						statistics.setSuccess_rate(su);
					}else {
						statistics.setSuccess_rate(0.0f);
					}
				}
			}
			// Deleting before saving replaces the day's row.
			statisticsDB.deletaDay(date, getDeviceType());
			statisticsDB.saveStatistics(statistics);
			PrintLog.getInstance().printlnLog(mContext, "insert statistics table size "+date+": id="+statistics.getId()+ " time="+statistics.getSleep_time()
					+ " startTime="+ statistics.getStart_time()+ " endTime="+ statistics.getEnd_time());
		}
	}

	@Override
	protected void saveSnore(String cmdstr, byte[] data, boolean isSleepData) {
		try {
			// Byte 3 selects one 16-byte record (0x10) or a batch (0x80); other values are
			// ignored, and any exception drops the packet with a stack trace.
			if ((data[3] & 0xFF) == 0x10) {
				saveSnore16(cmdstr, data, isSleepData);
			} else if ((data[3] & 0xFF) == 0x80) {
				saveSnore128(cmdstr, data, isSleepData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String byte2binrayString(byte data){
		// %02X on a byte prints its unsigned value, so 0x89 becomes "10001001"; shorter results
		// are left-padded, e.g. 0x05 gives "101", then "00000101".
		String format = Integer.toBinaryString(Integer.valueOf(String.format("%02X", data),16));
		if(format.equals("0")){
			format = "00000000";
		}
		if(format.length()<8){
			format = new DecimalFormat("00000000").format(Integer.valueOf(format));
		}
		return format;
	}

	public  int binray2int(String binaryNumber) {
		// 从二进制数字符串的末位开始计算,定义起始权值和累加和
		int index = binaryNumber.length(), p = 0, sum = 0;
		// 首位字符不参与计算
		while (--index > 0) {
			int temp = Integer.parseInt(binaryNumber.substring(index, index + 1));
			sum += temp * Math.pow(2, p++);
		}
		return sum;
	}

	private boolean morethan13s(String date1, String date2){
		try {
			// True only when date1 is more than 13 s after date2; a parse failure gives false.
			if(sdf.parse(date1).getTime() - sdf.parse(date2).getTime() > 13 * 1000){
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void saveBluetooth(Context mContext, BluetoothDevice device) {
		SharedPreferences_DJ.saveBluetoothDevice(mContext, device);
	}
	@Override
	public void saveBluetoothName(Context mContext, String name) {
		// The name argument is ignored and a fixed name is stored.
		SharedPreferences_DJ.saveBluetoothName(mContext, "DRASARA");
	}
	@Override
	public String getBindDeviceAddress(Context mContext) {
		return SharedPreferences_DJ.getBindDeviceAddress(mContext);
	}

	@Override
	public DeviceModle getDeviceModel(Context mContext) {
		return SharedPreferences_DJ.getDeviceModel(mContext);
	}

	@Override
	public Deviceinfor getDeviceInfor(Context mContext) {
		return SharedPreferences_DJ.getDeviceInfor(mContext);
	}
	@Override
	public void saveDeviceInfor(Context mContext, Deviceinfor deviceinfor) {
		SharedPreferences_DJ.saveDeviceInfor(mContext, deviceinfor);
	}

	@Override
	public void saveLastSyncData(Context mContext) {
		SharedPreferences_DJ.saveLastSyncData(mContext);
	}

	@Override
	protected int getDeviceType() {
		// Type 11 selects this device's rows in both databases and the level-9 anti-snore check.
		return 11;
	}

	@Override
	protected void saveDeviceInforofDate(Context context, String time) {
		SharedPreferences_DJ.saveDeviceInforofDate(context, time);
	}

	@Override
	protected void savePower(Context context, int power) {
		SharedPreferences_DJ.saveBluetoothPower(context, power);
	}

	@Override
	protected void saveDeviceChange(Context context, boolean b) {
		SharedPreferences_DJ.saveDeviceChange(context, b);
	}

	@Override
	protected void saveProductInfor(Context context, String time) {
		SharedPreferences_DJ.saveProductInfor(context, time);
	}

}
