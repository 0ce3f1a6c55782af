/*
 * Turns reply packets from a Bluetooth snore device into stored records and derived tables.
 * deviceInfo and produInfo parse identity and maker data, saveDevice and savePower handle settings
 * and battery replies, and saveSyncStart, saveSycning and saveSycnEnd handle a data sync. During a
 * sync, each data packet passes a time gate and a duplicate check and becomes a detail row. The
 * end marker then rebuilds the minute table and day statistics for each date from lastdate on, and
 * starts the upload service. Subclasses supply device-info storage, settings, battery and the
 * device type through the abstract methods.
 */
package com.drasara.fatbird.app.sync;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.service.UpLoadService;
import com.drasara.fatbird.db.SnoreDetailsDB;
import com.drasara.fatbird.db.SnoreMinuteDB;
import com.drasara.fatbird.db.StatisticsDB;
import com.drasara.fatbird.entity.DeviceModle;
import com.drasara.fatbird.entity.Deviceinfor;
import com.drasara.fatbird.entity.SnoreDetails;
import com.drasara.fatbird.entity.SnoreMinute;
import com.drasara.fatbird.entity.Statistics;
import com.drasara.fatbird.entity.device;
import com.drasara.fatbird.utils.ByteDataConvertUtil;
import com.drasara.fatbird.utils.DateUtil;
import com.drasara.frame.Utils.FlyUtil;
import com.drasara.fatbird.view.c.SleepC;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.NetResponseImpl;
import com.drasara.frame.net.ResultData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds sync state shared across the packets of one connection: lastdate, proId, deviceId, the
 * recent-command list and the time-gate fields; a subclass binds it to one device type through
 * getDeviceType.
 */
public abstract class DataHelper {

    /**
     * Only the context is stored; lastdate stays null until initId or setLastDate sets it.
     */
    public DataHelper(Context mContext) {
        this.mContext = mContext;
        getLastDate();
    }

    protected String TAG = "BluetoothService";
    protected Context mContext;
    protected String lastdate;
    protected SnoreMinuteDB minuteDB;
    protected SnoreDetailsDB sddb;
    protected StatisticsDB statisticsDB;
    /**
     * sysnTime and isSave form a one-way gate in saveSnore: while sysnTime is nonzero and isSave
     * is false, packets dated before sysnTime are dropped. The first packet at or after it clears
     * sysnTime and opens the gate.
     */
    protected long sysnTime = 0;
    protected boolean isSave = false;
    protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Recent command strings used by isExist for duplicate checks, oldest first, kept at no more
     * than 16.
     */
    protected ArrayList<String> cmdlist = new ArrayList<String>();
    /**
     * Cached last detail id; a value below 1 means not loaded, so getLastid asks the store again.
     */
    protected long lastid = -1;

    protected String deviceId;

    /**
     * Parses the device identity reply: firmware version from bytes 4-5, hardware version from
     * bytes 6-7 and the serial from bytes 8-15, each through ByteDataConvertUtil.to16String, then
     * stores them and tries to register the device with the server.
     */
    public void deviceInfo(byte[] recevieByte) {
        // 解析固件
        String[] fwversions = ByteDataConvertUtil.to16String(recevieByte, 4, 2).split("");
        // Splitting on the empty string gives one element per character, and each gets a dot after
        // it, so the text "0102" becomes "0.1.0.2." before trimming.
        String fwversion = "";
        int i = 0;
        for (i = 0; i < fwversions.length; i++) {
            fwversion += fwversions[i] + ".";
        }
        if (fwversion.length() > 0) {
            // Drops the trailing dot, and a leading dot when the split produced an empty first
            // element.
            fwversion = fwversion.substring(fwversion.startsWith(".") ? 1 : 0, fwversion.length() - 1);
        }
        // 解析设备序列号
        String deviceid = ByteDataConvertUtil.to16String(recevieByte, 8, 8);
        Deviceinfor device = getDeviceInfor(mContext);
        String[] hwversions = ByteDataConvertUtil.to16String(recevieByte, 6, 2).split("");
        String hwversion = "";
        for (i = 0; i < hwversions.length; i++) {
            hwversion += hwversions[i] + ".";
        }
        if (hwversion.length() > 0) {
            hwversion = hwversion.substring(hwversion.startsWith(".") ? 1 : 0, hwversion.length() - 1);
        }
        device.setFwversion(fwversion);
        device.setHwversions(hwversion);
        device.setDevice_id(deviceid);
        // Marks the info as not uploaded; updataDevice posts only when this flag is not 1.
        device.setUp_flag(0);
        // Without a logged-in user the user id stays as getDeviceInfor returned it.
        if (CurrentApp.user != null) {
            device.setUserId(CurrentApp.user.getId());
        }
        saveDeviceInfor(mContext, device);
        updataDevice();
    }

    /**
     * 解析厂商信息
     *
     * @param recevieByte
     */
    public void produInfo(byte[] recevieByte) {
        // Only a reply whose byte 2 is zero is parsed; an exception thrown while parsing is logged
        // instead of propagating, and nothing after it is saved.
        if (recevieByte[2] == 0) {
            try {
                String time = product(recevieByte);
                saveDeviceInforofDate(mContext, time);
                // Joins the signed decimal values of bytes 3 and 4 as text and masks the result to
                // 8 bits: bytes 1 and 2 give "12", so 12 is saved.
                int time1 = Integer.valueOf("" + ((int) recevieByte[3]) + ((int) recevieByte[4]))
                        & 0xff;
                saveProductInfor(mContext, time1 + "");
                PrintLog.getInstance().printLog(mContext, "\n设备信息厂商信息" + time1);
            } catch (Exception e) {
                PrintLog.getInstance().printLog(mContext, "\n设备信息厂商信息异常");
            }
        }
    }

    /**
     * Receives the maker date text built by product.
     */
    abstract protected void saveDeviceInforofDate(Context mContext, String time);

    /**
     * Receives, as text, the number built from bytes 3 and 4 in produInfo.
     */
    abstract protected void saveProductInfor(Context mContext, String time);

    /**
     * 设备设置回复
     *
     * @param recevieByte 设备回复的数据
     */
    public void saveDevice(byte[] recevieByte) {
        // Byte 4 is sensitivity, 5 intensity, 6 delay count and the optional byte 7 delay minutes,
        // each read unsigned; a 7-byte reply leaves delayMins at the model's default.
        DeviceModle deviceModle = new DeviceModle();
        deviceModle.setSensitivity(recevieByte[4] & 0xff);
        deviceModle.setIntensity(recevieByte[5] & 0xff);
        deviceModle.setDelayTimes(recevieByte[6] & 0xff);
        if (recevieByte.length > 7) {
            deviceModle.setDelayMins(recevieByte[7] & 0xff);
        }
        // Subscribers are told the settings reply arrived, and the pending-change mark is cleared
        // through saveDeviceChange.
        EventBus.getDefault().post("SnoreCircledelay_complete");
        // 修改设备设置监听
        saveDeviceChange(mContext, false);
        PrintLog.getInstance().printLog(
                mContext,
                "\n返回" + " sen:" + deviceModle.getSensitivity() + " in "
                        + (deviceModle.getIntensity() + 1) + "delayMins" + deviceModle.getDelayMins()
                        + " delayTimes" + deviceModle.getDelayTimes());
    }

    /**
     * 设备回复，电量信息
     *
     * @param recevieByte
     */
    public void savePower(byte[] recevieByte) {
        // Battery level is byte 4 read unsigned, 0 to 255, and handed to the subclass's savePower.
        int power = recevieByte[4] & 0xff;
        PrintLog.getInstance().printLog(mContext, "\n电池 " + power);
        savePower(mContext, power);
    }

    /**
     * 从详情表读取该设备类型的最后日期，记录lastdate
     */
    public void initId() {
        // The details store is created on first use here, as in the save methods.
        if (sddb == null) {
            sddb = new SnoreDetailsDB();
        }
        // lastdate becomes the latest stored date for this device type; saveSycnEnd and saveDay
        // rebuild tables from that date on.
        lastdate = sddb.getLastDateOfType(getDeviceType());
    }

    /**
     * Chooses the duplicate check in isExist: true queries the database, false compares with
     * cmdlist.
     */
    protected boolean isstartsync = false;
    /**
     * Server id of the bound device, copied into each detail row; it is -1 until loaded from
     * stored info or returned by the bind request.
     */
    protected int proId = -1;

    /**
     * 同步设备数据时，接受到的开始标识
     *
     * @param cmd
     * @param byteDatas
     */
    public void saveSyncStart(String cmd, byte[] byteDatas) {
        // Reloads proId and deviceId from stored device info when either is missing, so the rows
        // of this sync carry them.
        if (proId <= 0 || TextUtils.isEmpty(deviceId)) {
            Deviceinfor deviceInfor = getDeviceInfor(mContext);
            proId = deviceInfor.getProId();
            deviceId = deviceInfor.getDevice_id();

        }
        if (byteDatas.length >= 0) {
            // A start marker is stored as a detail row with stop level -2, and its source holds
            // bytes 4-5 read by BinToInt.
            SnoreDetails sd = new SnoreDetails();
            sd.setStopLevel(-2);
            int binToLong = ByteDataConvertUtil.BinToInt(byteDatas, 4, 2);
            sd.setSource(binToLong);
            sd.setUpflag(0);
            sd.setCmdstr(cmd);
            sd.setClientype(1);
            sd.setUpflag(0);
            sd.setDeviceType(getDeviceType());
            sd.setProid(proId);
            sd.setDeviceid(deviceId);
            if (sddb == null) {
                sddb = new SnoreDetailsDB();
            }
            sddb.saveSnoreDatetail(sd);
        }
    }

    /**
     * 接受到同步数据的结束标识
     *
     * @param cmd
     * @param byteDatas
     */
    public void saveSycnEnd(String cmd, byte[] byteDatas) {
        // The end marker also has stop level -2 but source 65535, and unlike the start row it
        // carries the user id and the current time as data date.
        SnoreDetails sd = new SnoreDetails();
        sd.setStopLevel(-2);
        sd.setUpflag(0);
        sd.setCmdstr(cmd);
        sd.setSource(65535);

        // Requires CurrentApp.user to be set.
        sd.setUserid((int) CurrentApp.user.getId());

        sd.setClientype(1);
        sd.setUpflag(0);

        sd.setProid(proId);
        sd.setDeviceid(deviceId);

        sd.setDeviceType(getDeviceType());
        sd.setDatadate(sdf.format(new Date()));
        if (sddb == null) {
            sddb = new SnoreDetailsDB();
        }
        sddb.saveSnoreDatetail(sd);
        PrintLog.getInstance().printLog(
                mContext,
                "\n本次同步详情表开始Id:" + getLastid() + "到结束Id:"
                        + sddb.getLastId(getDeviceType()));

        // 接受到同步数据的结束标识后生成minute表，日统计表的数据
        List<String> dates = sddb.getCurrentSyncDate(getLastDate(), getDeviceType());
        if (dates != null) {
            for (int i = 0; i < dates.size(); i++) {
                String date = dates.get(i);
                // 生产minute表
                int score = saveMinuteDate(date);

                saveDay1(date, score);
            }
            // 上传详情
            updateDetails();
            // 保存最后同步时间
            saveLastSyncData(mContext);
        }
    }

    /**
     * 同步数据中
     *
     * @param cmd
     * @param byteDatas
     */
    protected void saveSycning(String cmd, byte[] byteDatas) {
        // Byte 8 picks the packet kind: 0xA1 sleep data is stored without a duplicate check, 0xA0
        // data only when isExist finds no match, and any other value is ignored.
        if ((byteDatas[8] & 0xff) == 0xA1) {
            saveSnore(cmd, byteDatas, true);
        } else if ((byteDatas[8] & 0xff) == 0xA0 && !isExist(cmd)) { // 计算数据
            saveSnore(cmd, byteDatas, false);
        }
    }

    /**
     * 判断两个数据是否相同
     *
     * @param cmd1
     * @return
     */
    protected boolean isExist(String cmd1) {
        boolean isExist = false;
        // Memory mode compares the first 33 characters with each recent command; the loop ends at
        // the first command shorter than 33, and a cmd1 shorter than 33 is never reported as a
        // duplicate here.
        if (!isstartsync) {
            // 遇到长度不足33的命令时停止比较
            for (int i = 0; i < cmdlist.size() && cmd1.length() >= 33 && cmdlist.get(i).length() >= 33; i++) {
                if (cmdlist.get(i).substring(0, 33).equals(cmd1.substring(0, 33))) {
                    System.out.println("接受到重复数据已经过滤");
                    PrintLog.getInstance().printLog(mContext, "     ==memory");
                    isExist = true;
                    break;
                }
            }
        } else {
            // 查询数据库
            if (sddb.queryExist(cmd1)) {
                isExist = true;
                PrintLog.getInstance().printLog(mContext, "     ==db");
                System.out.println("接受到重复数据已经过滤（数据库）");
            } else {
                isstartsync = false;
            }
        }
        if (!isExist) {
            // New commands are appended and the oldest is dropped at 16, so a 17th distinct
            // command evicts the first.
            if (cmdlist.size() >= 16) {
                cmdlist.remove(0);
            }
            cmdlist.add(cmd1);
        }
        return isExist;
    }

    protected long getLastid() {
        // A stored id of 0 keeps the cache empty, so the store is queried again on the next call.
        if (lastid < 1) {
            if (sddb == null) {
                sddb = new SnoreDetailsDB();
            }
            lastid = sddb.getLastId(getDeviceType());
        }
        return lastid;
    }

    protected String getLastDate() {

        return lastdate;
    }

    /**
     * 设置lastdate
     *
     * @param cmd
     * @param byteDatas
     */
    protected void setLastDate(String cmd, byte[] byteDatas) {
        // Set only once, while lastdate is empty; later packets don't move it.
        if (TextUtils.isEmpty(lastdate)) {
            Date date = null;
            try {
                date = FlyUtil.convertDateByByte(byteDatas);
                // Minute values below 720 belong to the previous day's record, the same rule as
                // saveSnore: a minute value of 150 gives the day before, 800 gives the same day.
                if (FlyUtil.getMinuteByDate(date) < 720) {
                    lastdate = DateUtil.toDateYYYYMMDD(DateUtil.dateAddDay(date, -1));
                } else {
                    lastdate = DateUtil.toDateYYYYMMDD(date);
                }
                PrintLog.getInstance().printLog(mContext, "\nsetLastDate=" + lastdate + " cmd=" + cmd);
            } catch (Exception e) {
                e.printStackTrace();
                PrintLog.getInstance().printLog(mContext, "date error : lastdate=" + lastdate + " date=" + date);
            }
        }
    }

    public void saveDay() {
        // Requires statisticsDB to be set, since it is not created here. For each synced date it
        // deletes that type's day rows from the date on, then rebuilds and saves one; the first
        // date with no statistics ends the whole loop.
        List<String> dates = sddb.getCurrentSyncDate(getLastDate(), getDeviceType());
        if (dates != null) {
            for (int i = 0; i < dates.size(); i++) {
                String date = dates.get(i);
                statisticsDB.deletaDayAfter(date, getDeviceType());
                Statistics statistics = statisticsDB.getStatistics(date, getDeviceType());
                if (statistics == null) {
                    return;
                }
                statisticsDB.saveStatistics(statistics);
                Log.i(TAG, statistics.getRecord_date() + "的数据保存到了统计表");
            }
        }
    }

    /**
     * 生成分钟表
     *
     * @param date
     * @return
     */
    public int saveMinuteDate(String date) {
        if (minuteDB == null) {
            minuteDB = new SnoreMinuteDB();
        }

        // Minutes of the given date for this device type are scored together; a null list saves
        // nothing and returns score 0.
        List<SnoreMinute> list = minuteDB.getSnoreMinuteList(date, getDeviceType());
        int score = 0;
        if (list != null) {
            float[] floats = new float[list.size()];
            int[] results = new int[list.size()];

            for (int i = 0; i < list.size(); i++) {
                SnoreMinute sm = list.get(i);
                // Mean g-sensor value per trigger; a count of 0 or less counts as 1, so sum 30
                // with count 3 gives 10, and sum 30 with count 0 gives 30.
                int count = sm.getTriggerCount() > 0 ? sm.getTriggerCount() : 1;
                floats[i] = sm.getGsensorSum() * 1.0f / count;
            }

            SleepC sleepC = new SleepC();
            // 算法计算
            score = sleepC.stdeviationDevice(floats, results, results.length);

            for (int i = 0; i < list.size(); i++) {
                SnoreMinute sm = list.get(i);
                sm.setSleepMode(results[i]);
            }
            // The date's old rows are deleted before the updated list is saved, so a rerun
            // replaces them rather than adding copies.
            minuteDB.deleteLastMinute(date, getDeviceType());
            minuteDB.saveSnoreMinuteList(list);
            PrintLog.getInstance().printlnLog(
                    mContext,
                    "insert minute table date: " + date + " size:" + list.size() + " score:"
                            + score);
        } else {
            PrintLog.getInstance().printlnLog(mContext,
                    "insert minute table date  " + date + " data is null !!!!");
        }
        return score;
    }

    /**
     * Builds date-like text from bytes 4 and 5 joined as year digits, then bytes 6 and 7, with no
     * zero padding: bytes 20, 1, 3 and 9 give "201-3-9". If reading fails, the default text is
     * returned.
     */
    private String product(byte[] recevieByte) {
        String time = "2015-12-25";
        try {

            time = "" + (recevieByte[4] & 0xff) + (recevieByte[5] & 0xff) + "-"
                    + (recevieByte[6] & 0xff) + "-" + (recevieByte[7] & 0xff);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return time;
    }

    /**
     * Turns one data packet into a detail row, after the time gate described at sysnTime.
     */
    @SuppressLint("DefaultLocale")
    protected void saveSnore(String cmdstr, byte[] byteDatas, boolean isSleepData) {

        Date date = FlyUtil.convertDateByByte(byteDatas);
        if (!isSave && sysnTime != 0) {
            if (date.getTime() < sysnTime) {
                Log.i(TAG, sdf.format(date) + "已经过滤");
                isSave = false;
                return;
            } else {
                sysnTime = 0;
                isSave = true;
            }
        }

        Log.i(TAG, sdf.format(date));
        SnoreDetails sd = new SnoreDetails();
        sd.setUserid((int) CurrentApp.user.getId());
        // Minute values below 720 go to the previous day's record date, the same rule as
        // setLastDate.
        int min = FlyUtil.getMinuteByDate(date);
        if (min < 720) {
            sd.setRecordDate(DateUtil.toDateYYYYMMDD(DateUtil.dateAddDay(date, -1)));
        } else {
            sd.setRecordDate(DateUtil.toDateYYYYMMDD(date));
        }
        sd.setMinute(min);
        // A delay count of -1 from the settings is stored as 0.
        int delay = getDeviceModel(mContext).getDelayTimes();
        if (delay == -1)
            delay = 0;
        sd.setDelayState(delay);
        sd.setClientype(1);
        sd.setUpflag(0);

        sd.setProid(proId);
        sd.setCmdstr(cmdstr);

        sd.setDatadate(DateUtil.toDateYYYYMMDDhhmmss(date));
        // Byte 16 is rendered as binary text, most significant bit first: 0x30 becomes "110000",
        // which is then padded to "00110000".
        String format2 = String.format("%02X", byteDatas[16]);
        int i1 = Integer.parseInt(format2, 16);
        String format = Integer.toBinaryString(i1);
        // Zero is written out as eight zeros directly.
        if (format.equals("0")) {
            format = "00000000";
        }
        if (format.length() < 8) {
            // Padding reads the binary text as a decimal number and formats it to 8 digits, which
            // restores the leading zeros.
            DecimalFormat formate = new DecimalFormat("00000000");
            format = formate.format(Integer.valueOf(format));
        }
        Log.i(TAG, byteDatas[16] + "-" + format);
        // Source is characters 2-3, that is bits 5 and 4: "00110000" gives "11", so source is 3.
        int source = Integer.valueOf(format.substring(2, 4), 2);
        sd.setSource(source);
        sd.setDeviceid(deviceId);

        sd.setDeviceType(getDeviceType());

        if (isSleepData) {
            // Sleep packets map byte 9 to sound, 10 posture, 11 g-sensor, 12 stop level, 13 peak,
            // 14 eng and 15 ratio, all read unsigned.
            sd.setEng(byteDatas[14] & 0xff);
            int flaglevel=HexString(byteDatas[12]);
            // Device type 10 sets anti-snore status 6 when a positive stop level is a multiple of
            // 6, and other types use 9: level 18 gives 6 on type 10 and 9 elsewhere.
            if (getDeviceType() == 10) {
                if (flaglevel >0&&flaglevel % 6 == 0) {
                    sd.setAnitsnoreSta(6);
                }
            } else {
                if (flaglevel >0&& flaglevel % 9 == 0) {
                    sd.setAnitsnoreSta(9);
                }
            }
            // When bit 7 of byte 16 is set and the level is 0, stop level becomes 100.
            if (Integer.valueOf(format.substring(0, 1), 2) == 1) {
                if (flaglevel > 0) {

                } else {
                    flaglevel = 100;
                }
            }
            sd.setStopLevel(flaglevel);
            sd.setPeak(byteDatas[13] & 0xff);
            sd.setRatio(byteDatas[15] & 0xff);
            sd.setSound(byteDatas[9] & 0xff);
            sd.setPosture(byteDatas[10] & 0xff);
            sd.setGsensor(byteDatas[11] & 0xff);
        } else {
            // Other packets get stop level -1 and keep byte 9 signed, so values above 127 are
            // stored as negative.
            sd.setStopLevel(-1);
            sd.setSnore(byteDatas[9]);

        }
        // 正常保存的详情
        if (sddb == null) {
            sddb = new SnoreDetailsDB();
        }
        sddb.saveSnoreDatetail(sd);
    }

    /**
     * Hex to numble
     *
     * @param val
     * @return
     */
    public int HexString(byte val) {
        // Same result as val & 0xff: (byte) -1 formats as "FF" and parses to 255.
        String format = String.format("%02X", val);
        int i1 = Integer.parseInt(format, 16);
        return i1;
    }

    /**
     * Integer convent to bin
     *
     * @param value
     * @return
     */
    @Deprecated
    public String toFullBinaryString(int value) {
        // Keeps the low 6 bits, most significant first: 5 gives "000101", and 69 also gives
        // "000101".
        final int size = 6;
        char[] result = new char[size];
        for (int i = 0; i < size; i++) {
            result[size - i - 1] = (char) ((value >> i & 1) + '0');
        }
        return new String(result);
    }

    /**
     * 设备信息未提交时，将设备信息提交到服务器
     */
    private void updataDevice() {
        // Posts only while the stored upload flag is not 1; deviceInfo sets it to 0 before calling
        // this.
        final Deviceinfor dev = getDeviceInfor(mContext);
        if (dev.getUp_flag() != 1) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("deviceid", dev.getDevice_id());
            map.put("mac", dev.getMac());
            map.put("hdVersion", dev.getHwversions());
            map.put("fwVersion", dev.getFwversion());
            map.put("deviceType", getDeviceType() + "");
            map.put("deviceSerial", dev.getDevice_serial());
            new NetRequest(mContext, new NetResponseImpl() {
                @Override
                public void setData(ResultData obj) {
                    // Responses for other URLs are ignored.
                    if (obj.getUrl().equals(Constants.UrlPost.URL_DEV_BIND)) {
                        if (obj.getRecode() != 1) {
                            Log.w(TAG, "设备信息提交异常:" + obj.getRecode());
                        } else {
                            // On success the returned device id becomes proId, and freshly read
                            // info is saved with upload flag 1 so later calls skip the post; a
                            // non-1 code only logs a warning.
                            device d = (device) obj.getResult();
                            if (d != null) {
                                proId = d.getId();
                                Log.e(TAG, "proId:" + proId);
                                Deviceinfor dev = getDeviceInfor(mContext);
                                dev.setUp_flag(1);
                                dev.setProId(proId);
                                saveDeviceInfor(mContext, dev);
                            }
                        }
                    }
                }

                // Nothing is done here on a failed request.
                @Override
                public void setDataCatch(ResultData obj) {

                }
            }).request(Constants.UrlPost.URL_DEV_BIND, device.class, map, false,
                    false);
        }
    }

    /**
     * 上传本次同步数据
     */
    protected void updateDetails() {
        try {
            // Upload of the pending detail rows is handed to UpLoadService by action; an exception
            // on start is printed and not rethrown.
            Intent in = new Intent(mContext, UpLoadService.class);
            in.setAction("SnoreCircleupload.devicesnoredata");
            mContext.startService(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断数据是否无效（前后三分钟内都无数据），无效则从数据库删除
     *
     * @return
     */
    protected boolean isInvalidData(List<SnoreDetails> listdetails, int i) {
        // Row i is kept when a neighbour lies less than 180000 ms (3 minutes) away, and deleted
        // otherwise: rows at 10:00, 10:05 and 10:06 delete index 0 for its 5-minute gap and keep
        // indexes 1 and 2.
        long afterTime = 0, beforeTime = 0;
        long CurrentTime = 0;
        boolean b = true;
        // A one-row list has no neighbour, so its single row is deleted.
        if (i == 0 && listdetails.size() > 0) {

            CurrentTime = getTime(listdetails.get(i).getDatadate());
            if (listdetails.size() > 1) {
                afterTime = getTime(listdetails.get(i + 1).getDatadate());
            }
            if (listdetails.size() > 1 && afterTime - CurrentTime < 180 * 1000) {
                b = false;
            }
        } else if (i == (listdetails.size() - 1) && listdetails.size() > 0) {
            beforeTime = getTime(listdetails.get(i - 1).getDatadate());
            CurrentTime = getTime(listdetails.get(i).getDatadate());
            if (CurrentTime - beforeTime < 180 * 1000) {
                b = false;
            }
        } else {
            // Middle rows read both i-1 and i+1, so i must lie inside the list.
            afterTime = getTime(listdetails.get(i + 1).getDatadate());
            CurrentTime = getTime(listdetails.get(i).getDatadate());
            beforeTime = getTime(listdetails.get(i - 1).getDatadate());
            if ((afterTime - CurrentTime < 180 * 1000)
                    || (CurrentTime - beforeTime < 180 * 1000)) {
                b = false;
            }
        }
        // 如果疑似穿越前后三分钟都无数据则从数据库中删除
        if (b == true) {
            // Deletion uses a new store instance rather than the sddb field.
            SnoreDetailsDB sddb = new SnoreDetailsDB();
            sddb.deletaDataOfId(listdetails.get(i).getId());
            PrintLog.getInstance().printLog(
                    mContext,
                    "\n" + " 疑似穿越数据已（前后删除）从数据库删除id:" + listdetails.get(i).getId()
                            + " cmd:" + listdetails.get(i).getCmdstr() + " 时间:"
                            + listdetails.get(i).getDatadate() + "\n 上一数据时间："
                            + beforeTime + " 下一数据时间:" + afterTime + " 当前数据时间：" + CurrentTime);
        }
        return b;
    }

    public byte[] getTime() {
        // Fills Constants.Cmd.CMD_TIME in place and returns that same array, so each call
        // overwrites the shared command bytes.
        byte[] time = Constants.Cmd.CMD_TIME;
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        // Each field's decimal text is parsed as hex, giving two BCD-style digits: minute 45
        // becomes 0x45, which is 69. The year is taken modulo 2000.
        time[4] = Byte.valueOf(nowYear % 2000 + "", 16);
        int nowMonth = calendar.get(Calendar.MONTH);
        time[5] = Byte.valueOf((nowMonth + 1) + "", 16);
        int nowday = calendar.get(Calendar.DAY_OF_MONTH);
        time[6] = Byte.valueOf(nowday + "", 16);
        int nowHOUR = calendar.get(Calendar.HOUR_OF_DAY);
        time[7] = Byte.valueOf(nowHOUR + "", 16);
        int nowMinute = calendar.get(Calendar.MINUTE);
        time[8] = Byte.valueOf(nowMinute + "", 16);
        int nowSecond = calendar.get(Calendar.SECOND);
        time[9] = Byte.valueOf(nowSecond + "", 16);
        return time;
    }

    public long getTime(String date) {
        // Parses with sdf's pattern; any failure, including a null date, returns -1, which then
        // skews the gaps in isInvalidData.
        long time = -1;
        try {
            time = sdf.parse(date).getTime();
        } catch (Exception e) {
        }
        return time;
    }

    private boolean isbig3Minutes(List<SnoreDetails> listdetails, int i) {
        // Starting at row i, finds the first row with stop level 0 to 54 and reports whether it is
        // more than 3 minutes after row i. Row i itself can match, giving false; the last row is
        // never examined, and with no match the result is false.
        boolean result = false;
        long CurrentTime = getTime(listdetails.get(i).getDatadate());
        for (int j = i; j < listdetails.size() - 1; j++) {
            int level = listdetails.get(j).getStopLevel();
            // 只比较第一条止鼾等级在0到54之间的数据
            if (level >= 0 && level <= 54) {
                result = (getTime(listdetails.get(j).getDatadate()) - CurrentTime) > 180 * 1000;
                break;
            }
        }
        return result;
    }

    /**
     * get stored device info
     *
     * @param mContext
     * @return
     */
    public abstract Deviceinfor getDeviceInfor(Context mContext);

    /**
     * save device info
     *
     * @param mContext
     * @param infer
     */
    public abstract void saveDeviceInfor(Context mContext, Deviceinfor infer);

    /**
     * save bluetooth device
     *
     * @param mContext
     * @param device
     */
    public abstract void saveBluetooth(Context mContext, BluetoothDevice device);

    /**
     * save bluetooth name
     *
     * @param mContext
     * @param name
     */
    public abstract void saveBluetoothName(Context mContext, String name);

    /**
     * save last sync data time
     *
     * @param context
     */
    public abstract void saveLastSyncData(Context context);

    /**
     * save day statistics
     *
     * @param date
     * @param score
     */
    public abstract void saveDay1(String date, int score);

    /**
     * save device power
     *
     * @param mContext
     * @param power
     */
    protected abstract void savePower(Context mContext, int power);

    /**
     * save who has device Configuration and update
     *
     * @param mContext
     * @param b
     */
    protected abstract void saveDeviceChange(Context mContext, boolean b);

    /**
     * get bind device model
     *
     * @param mContext
     */
    public abstract DeviceModle getDeviceModel(Context mContext);

    /**
     * get bind device address
     *
     * @param sysActivity
     * @return adress
     */
    public abstract String getBindDeviceAddress(Context sysActivity);

    /**
     * set the current DeviceTypeType on DataType
     *
     * @return
     */
    protected abstract int getDeviceType();

}
