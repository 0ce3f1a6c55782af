/*
 * Holds one night's minute totals for each of the three sleep types in separate ints that default
 * to 0. There is no total field, so a caller that needs total sleep must add durationss,
 * durationqs and durationqx.
 */
package com.drasara.fatbird.entity;

/**
 * Minutes of one night per sleep type.
 */
public class SleepModel {
    /** 深睡 */
    private int durationss;
    /** 浅睡 */
    private int durationqs;
    /** 清醒 */
    private int durationqx;

    public int getDurationss() {
        return durationss;
    }

    public void setDurationss(int durationss) {
        this.durationss = durationss;
    }

    public int getDurationqs() {
        return durationqs;
    }

    public void setDurationqs(int durationqs) {
        this.durationqs = durationqs;
    }

    public int getDurationqx() {
        return durationqx;
    }

    public void setDurationqx(int durationqx) {
        this.durationqx = durationqx;
    }
}
