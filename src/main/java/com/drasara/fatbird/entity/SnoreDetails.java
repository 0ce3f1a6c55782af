/*
 * A mutable bean of twenty-four fields for one device record: a nullable id, two date strings, the
 * minute, integer readings and states, user and product ids, a command string, an upload flag,
 * device settings, a java.util.Date and a device type. The no-arg constructor leaves them all at
 * their defaults. The twenty-two-argument constructor sets every field except the last two, which
 * have setters and no getters.
 */
package com.drasara.fatbird.entity;

/**
 * One record synced from a device (SnoreDataInfo table); also the upload item of URL_DEV_DATA.
 * clientype and deviceid are sent with the upload but not stored.
 */
public class SnoreDetails {
    /**
     * A boxed Long, so it is null until it is set.
     */
    private Long id;
    /**
     * recordDate and datadate are both strings that nothing here parses or links, and their
     * accessors differ in capitalisation, getRecordDate against getDatadate.
     */
    private String recordDate;
    private int minute;
    private String datadate;
    private int snore;
    private int stopLevel;
    private int eng;
    private int peak;
    private int ratio;
    /**
     * Held as a whole number, so casting a float reading into it drops the fraction.
     */
    private int gsensor;
    private int posture;
    private int sound;
    private int source;
    private int anitsnoreSta;
    /**
     * Held as an int, so the setter takes values only up to Integer.MAX_VALUE, while RecSnore and
     * RecSnoreMinute hold userid as a long.
     */
    private int userid;
    private int proid;
    private String cmdstr;
    private int upflag;
    private int deviceSet;
    private int delayState;
    /**
     * The only mutable reference field: getAdddate and setAdddate pass the same Date object
     * through, so changing that object after a get or set also changes this record.
     */
    private java.util.Date adddate;
    private int deviceType;
    private int clientype;
    private String deviceid;

    public SnoreDetails() {
    }

    /**
     * Takes twenty-two arguments in field order and stops at deviceType, so clientype stays 0 and
     * deviceid stays null until their setters run.
     */
    public SnoreDetails(Long id, String recordDate, int minute, String datadate, int snore, int stopLevel, int eng, int peak, int ratio, int gsensor, int posture, int sound, int source, int anitsnoreSta, int userid, int proid, String cmdstr, int upflag, int deviceSet, int delayState, java.util.Date adddate, int deviceType) {
        this.id = id;
        this.recordDate = recordDate;
        this.minute = minute;
        this.datadate = datadate;
        this.snore = snore;
        this.stopLevel = stopLevel;
        this.eng = eng;
        this.peak = peak;
        this.ratio = ratio;
        this.gsensor = gsensor;
        this.posture = posture;
        this.sound = sound;
        this.source = source;
        this.anitsnoreSta = anitsnoreSta;
        this.userid = userid;
        this.proid = proid;
        this.cmdstr = cmdstr;
        this.upflag = upflag;
        this.deviceSet = deviceSet;
        this.delayState = delayState;
        this.adddate = adddate;
        this.deviceType = deviceType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getDatadate() {
        return datadate;
    }

    public void setDatadate(String datadate) {
        this.datadate = datadate;
    }

    public int getSnore() {
        return snore;
    }

    public void setSnore(int snore) {
        this.snore = snore;
    }

    public int getStopLevel() {
        return stopLevel;
    }

    public void setStopLevel(int stopLevel) {
        this.stopLevel = stopLevel;
    }

    public int getEng() {
        return eng;
    }

    public void setEng(int eng) {
        this.eng = eng;
    }

    public int getPeak() {
        return peak;
    }

    public void setPeak(int peak) {
        this.peak = peak;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getGsensor() {
        return gsensor;
    }

    public void setGsensor(int gsensor) {
        this.gsensor = gsensor;
    }

    public int getPosture() {
        return posture;
    }

    public void setPosture(int posture) {
        this.posture = posture;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getAnitsnoreSta() {
        return anitsnoreSta;
    }

    public void setAnitsnoreSta(int anitsnoreSta) {
        this.anitsnoreSta = anitsnoreSta;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getProid() {
        return proid;
    }

    public void setProid(int proid) {
        this.proid = proid;
    }

    public String getCmdstr() {
        return cmdstr;
    }

    public void setCmdstr(String cmdstr) {
        this.cmdstr = cmdstr;
    }

    public int getUpflag() {
        return upflag;
    }

    public void setUpflag(int upflag) {
        this.upflag = upflag;
    }

    public int getDeviceSet() {
        return deviceSet;
    }

    public void setDeviceSet(int deviceSet) {
        this.deviceSet = deviceSet;
    }

    public int getDelayState() {
        return delayState;
    }

    public void setDelayState(int delayState) {
        this.delayState = delayState;
    }

    /**
     * Returns the stored Date object itself, so the caller shares it with this record.
     */
    public java.util.Date getAdddate() {
        return adddate;
    }

    public void setAdddate(java.util.Date adddate) {
        this.adddate = adddate;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Write-only: with no getter, code outside the class can read clientype and deviceid back only
     * by reflection.
     */
    public void setClientype(int clientype) {
        this.clientype = clientype;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}
