package com.drasara.fatbird.entity;

/**
 * Parallel arrays of one night's minute rows: row ids, accelerometer sums and sleep types.
 */
public class Model {
    private long[] ids;
    private float[] gsum;
    private int[] model;

    public long[] getIds() {
        return ids;
    }

    public void setIds(long[] ids) {
        this.ids = ids;
    }

    public float[] getGsum() {
        return gsum;
    }

    public void setGsum(float[] gsum) {
        this.gsum = gsum;
    }

    public int[] getModel() {
        return model;
    }

    public void setModel(int[] model) {
        this.model = model;
    }
}
