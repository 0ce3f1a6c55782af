/*
 * A mutable bean for one minute of phone recording. It holds two date strings, the minute, counts
 * and an average for that minute, the path of a sound file with its own flag, the user id, an
 * envelope kept as a string, a trigger count, a float motion reading and a sleep state. The no-arg
 * constructor leaves numbers 0 and references null. The fourteen-argument constructor copies each
 * argument into the field of the same position.
 */
package com.drasara.fatbird.entity;

/**
 * One minute of the phone recorder (RecorderSnoreMinute table); also the upload item of URL_REC_MINUTEDATA.
 */
public class RecSnoreMinute {
    /**
     * A boxed Long, so null is a valid value, and the no-arg constructor leaves it null.
     */
    private Long id;
    /**
     * recDate and dataDate are separate strings that nothing here compares or parses, so each must
     * be set on its own.
     */
    private String recDate;
    private String dataDate;
    private int minute;
    private int snoreCount;
    private int flag;
    private int soundAvg;
    /**
     * filePath and fileFlag are independent, and setting one never changes the other.
     */
    private String filePath;
    private int fileFlag;
    private long userid;
    /**
     * Held as one String rather than an array, so whatever format the caller encodes into it
     * passes through unchanged.
     */
    private String envelope;
    private int triggerCount;
    /**
     * The only float field, while the other readings of the minute are ints.
     */
    private float gsensor;
    private int sleepState;

    public RecSnoreMinute() {
    }

    /**
     * Fourteen positional parameters, with ints next to ints and Strings next to Strings, so a
     * swapped pair compiles silently; check the order against the field list when calling it.
     */
    public RecSnoreMinute(Long id, String recDate, String dataDate, int minute, int snoreCount, int flag, int soundAvg, String filePath, int fileFlag, long userid, String envelope, int triggerCount, float gsensor, int sleepState) {
        this.id = id;
        this.recDate = recDate;
        this.dataDate = dataDate;
        this.minute = minute;
        this.snoreCount = snoreCount;
        this.flag = flag;
        this.soundAvg = soundAvg;
        this.filePath = filePath;
        this.fileFlag = fileFlag;
        this.userid = userid;
        this.envelope = envelope;
        this.triggerCount = triggerCount;
        this.gsensor = gsensor;
        this.sleepState = sleepState;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRecDate() {
        return recDate;
    }

    public void setRecDate(String recDate) {
        this.recDate = recDate;
    }

    public String getDataDate() {
        return dataDate;
    }

    public void setDataDate(String dataDate) {
        this.dataDate = dataDate;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSnoreCount() {
        return snoreCount;
    }

    public void setSnoreCount(int snoreCount) {
        this.snoreCount = snoreCount;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getSoundAvg() {
        return soundAvg;
    }

    public void setSoundAvg(int soundAvg) {
        this.soundAvg = soundAvg;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileFlag() {
        return fileFlag;
    }

    public void setFileFlag(int fileFlag) {
        this.fileFlag = fileFlag;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getEnvelope() {
        return envelope;
    }

    public void setEnvelope(String envelope) {
        this.envelope = envelope;
    }

    public int getTriggerCount() {
        return triggerCount;
    }

    public void setTriggerCount(int triggerCount) {
        this.triggerCount = triggerCount;
    }

    public float getGsensor() {
        return gsensor;
    }

    public void setGsensor(float gsensor) {
        this.gsensor = gsensor;
    }

    public int getSleepState() {
        return sleepState;
    }

    public void setSleepState(int sleepState) {
        this.sleepState = sleepState;
    }
}
