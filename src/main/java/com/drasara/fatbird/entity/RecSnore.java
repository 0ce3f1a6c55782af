/*
 * A mutable bean for one recorded sound event: a nullable id, the date as a string, the minute it
 * falls in, whole-number measures such as hz, peak, ratio and flags, a float sound level and the
 * owning user id. The no-arg constructor leaves every number 0 and the id and date null. The
 * eleven-argument constructor sets each field in declaration order, so argument order matters when
 * one is built by hand.
 */
package com.drasara.fatbird.entity;

/**
 * One detected sound event of the phone recorder (RecorderSnore table); also the upload item of URL_REC_DATA.
 */
public class RecSnore {
    /**
     * A boxed Long, so it can be null, which is how the no-arg constructor leaves it.
     */
    private Long id;
    private String snoreDate;
    private int minute;
    private int hz;
    private int peak;
    private int flag;
    private int issnore;
    private int ratio;
    /**
     * The only float measure here; every other reading is a whole number.
     */
    private float sound;
    private int packSize;
    private long userid;

    public RecSnore() {
    }

    /**
     * The parameters follow field order exactly, so swapping two adjacent ints such as hz and peak
     * compiles without error but stores each value in the other field.
     */
    public RecSnore(Long id, String snoreDate, int minute, int hz, int peak, int flag, int issnore, int ratio, float sound, int packSize, long userid) {
        this.id = id;
        this.snoreDate = snoreDate;
        this.minute = minute;
        this.hz = hz;
        this.peak = peak;
        this.flag = flag;
        this.issnore = issnore;
        this.ratio = ratio;
        this.sound = sound;
        this.packSize = packSize;
        this.userid = userid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSnoreDate() {
        return snoreDate;
    }

    public void setSnoreDate(String snoreDate) {
        this.snoreDate = snoreDate;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getHz() {
        return hz;
    }

    public void setHz(int hz) {
        this.hz = hz;
    }

    public int getPeak() {
        return peak;
    }

    public void setPeak(int peak) {
        this.peak = peak;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getIssnore() {
        return issnore;
    }

    public void setIssnore(int issnore) {
        this.issnore = issnore;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public float getSound() {
        return sound;
    }

    public void setSound(float sound) {
        this.sound = sound;
    }

    public int getPackSize() {
        return packSize;
    }

    public void setPackSize(int packSize) {
        this.packSize = packSize;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }
}
