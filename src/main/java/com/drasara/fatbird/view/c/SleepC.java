package com.drasara.fatbird.view.c;

import java.util.Arrays;

/**
 * Sleep staging from per-minute movement, judged on the five minutes around each minute: 3 (awake)
 * when the minute itself or the window's mean moves above the awake level, 2 (light) when the
 * mean plus the standard deviation is above the light level, else 1 (deep).
 * The night's score is 0.45 per deep and 0.15 per light minute, as RecStatisticsDB counts it.
 */
public class SleepC {
    private static final int HALF = 2;
    /** Device movement (gsensor per trigger): light from 5, awake from 25 (log5 scale of SleepAlgorithm). */
    private static final float DEVICE_LIGHT = 5, DEVICE_AWAKE = 25;
    /** Phone movement, in multiples of the night's quiet level (its lower quartile). */
    private static final float PHONE_LIGHT = 2, PHONE_AWAKE = 4;

    /** Checks the staging on a fixed night: still minutes are deep, moving ones awake. */
    public void test() {
        int[] out = new int[8];
        stage(new float[]{0, 0, 0, 0, 0, 0, 100, 100}, out, out.length, DEVICE_LIGHT, DEVICE_AWAKE);
        if (out[0] != 1 || out[7] != 3) {
            throw new IllegalStateException("sleep staging");
        }
    }

    /** Phone accelerometer sums, one per minute. */
    public int stdeviation(float[] gsum, int[] out, int n) {
        float[] sorted = Arrays.copyOf(gsum, n);
        Arrays.sort(sorted);
        float quiet = n > 0 ? sorted[n / 4] : 0;
        return stage(gsum, out, n, quiet * PHONE_LIGHT, quiet * PHONE_AWAKE);
    }

    /** Device gsensor values, one per minute; returns the night's score. */
    public int stdeviationDevice(float[] in, int[] out, int n) {
        return stage(in, out, n, DEVICE_LIGHT, DEVICE_AWAKE);
    }

    private int stage(float[] in, int[] out, int n, float light, float awake) {
        float score = 0;
        for (int i = 0; i < n; i++) {
            int from = Math.max(0, i - HALF), to = Math.min(n, i + HALF + 1);
            float sum = 0, sq = 0;
            for (int j = from; j < to; j++) {
                sum += in[j];
                sq += in[j] * in[j];
            }
            float mean = sum / (to - from);
            float level = mean + (float) Math.sqrt(Math.max(0, sq / (to - from) - mean * mean));
            out[i] = mean > awake || in[i] > awake ? 3 : level > light ? 2 : 1;
            score += out[i] == 1 ? 0.45f : out[i] == 2 ? 0.15f : 0;
        }
        return (int) score;
    }
}
