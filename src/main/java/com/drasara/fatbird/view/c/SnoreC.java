package com.drasara.fatbird.view.c;

/**
 * Snore detection for the phone recorder (11025 Hz, 16-bit mono): an onset detector fed with the
 * mean |sample| of every 100 samples, a spectral check of a captured event, and a spectral
 * similarity used for template matching.
 */
public class SnoreC {
    private static final int RATE = 11025;
    private static final int MIN_LEVEL = 200;     // 触发最低音量(平均绝对值)
    private static final int MIN_WINDOWS = 35;    // 最短事件窗口数
    private static final int MAX_WINDOWS = 500;   // 最长事件窗口数
    private static final int END_WINDOWS = 20;    // 连续安静窗口数即事件结束
    private static final int LOW_HZ = 40;
    private static final int SNORE_HZ = 800;      // 鼾声能量集中在800Hz以下
    private static final float MIN_RATIO = 0.5f;

    private static final int IDLE = 0, ACTIVE = 1, BLOCKED = 2;
    private int state;
    private float background;
    private int threshold;
    private int length;
    private int quiet;
    private int last;
    private float[] cos;
    private float[] sin;
    private float[] hann;

    public int init(int x, int y) {
        state = IDLE;
        background = 0;
        length = 0;
        quiet = 0;
        last = 0;
        return 0;
    }

    /**
     * @param level mean |sample| of the last window
     * @return 1 event starts, 2 event ended and should be evaluated, 3 event discarded, 0 nothing
     */
    public int istrigger(int level) {
        // 读缓冲开头的窗口只有一个采样, 取相邻两个窗口的较大值
        int v = Math.max(level, last);
        last = level;
        switch (state) {
            case IDLE:
                threshold = Math.max(MIN_LEVEL, (int) (background * 2));
                if (v > threshold) {
                    state = ACTIVE;
                    length = 0;
                    quiet = 0;
                    return 1;
                }
                background += (v - background) / 64;
                return 0;
            case ACTIVE:
                length++;
                quiet = v < threshold / 2 ? quiet + 1 : 0;
                if (quiet >= END_WINDOWS) {
                    state = IDLE;
                    return length - quiet >= MIN_WINDOWS ? 2 : 3;
                }
                if (length - quiet > MAX_WINDOWS) {
                    // 持续的声音不是鼾声, 当作新的背景噪音
                    state = BLOCKED;
                    return 3;
                }
                return 0;
            default:
                background += (v - background) / 16;
                if (background * 2 > v) {
                    state = IDLE;
                }
                return 0;
        }
    }

    /**
     * Fills result with peak, dominant frequency (Hz) and the share of energy below 800 Hz.
     *
     * @return 1 when the capture sounds like a snore
     */
    public int issnore(float[] samples, float[] result) {
        int n = samples.length;
        float peak = 0;
        for (float v : samples) {
            peak = Math.max(peak, Math.abs(v));
        }
        double[] mag = magnitudes(samples, n);
        int from = LOW_HZ * n / RATE;
        int to = SNORE_HZ * n / RATE;
        double total = 0, low = 0, max = 0;
        int maxBin = 0;
        for (int k = from; k < mag.length; k++) {
            double p = mag[k] * mag[k];
            total += p;
            if (k <= to) {
                low += p;
            }
            if (p > max) {
                max = p;
                maxBin = k;
            }
        }
        float hz = (float) maxBin * RATE / n;
        float ratio = total > 0 ? (float) (low / total) : 0;
        result[0] = peak;
        result[1] = hz;
        result[2] = ratio;
        return peak > 0 && hz <= SNORE_HZ && ratio >= MIN_RATIO ? 1 : 0;
    }

    /**
     * Similarity 0..100 of two sounds: correlation of the magnitude spectra of their first n
     * samples, so it does not depend on level or phase. A silent template gives 0.
     */
    public int getSemblance(float[] template, float[] model, int n) {
        double[] a = magnitudes(template, n);
        double[] b = magnitudes(model, n);
        double ma = 0, mb = 0;
        for (int k = 1; k < a.length; k++) {
            ma += a[k];
            mb += b[k];
        }
        ma /= a.length - 1;
        mb /= b.length - 1;
        double ab = 0, aa = 0, bb = 0;
        for (int k = 1; k < a.length; k++) {
            ab += (a[k] - ma) * (b[k] - mb);
            aa += (a[k] - ma) * (a[k] - ma);
            bb += (b[k] - mb) * (b[k] - mb);
        }
        if (aa == 0 || bb == 0 || ab <= 0) {
            return 0;
        }
        return (int) (100 * ab / Math.sqrt(aa * bb));
    }

    // |DFT| of the first n samples (mean removed, Hann window), bins 0..n/2-1
    private double[] magnitudes(float[] x, int n) {
        if (cos == null || cos.length != n) {
            cos = new float[n];
            sin = new float[n];
            hann = new float[n];
            for (int i = 0; i < n; i++) {
                hann[i] = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * i / (n - 1)));
                cos[i] = (float) Math.cos(2 * Math.PI * i / n);
                sin[i] = (float) Math.sin(2 * Math.PI * i / n);
            }
        }
        double mean = 0;
        for (int i = 0; i < n; i++) {
            mean += x[i];
        }
        mean /= n;
        double[] mag = new double[n / 2];
        for (int k = 1; k < n / 2; k++) {
            double re = 0, im = 0;
            int j = 0;
            for (int i = 0; i < n; i++) {
                double v = (x[i] - mean) * hann[i];
                re += v * cos[j];
                im -= v * sin[j];
                j += k;
                if (j >= n) {
                    j -= n;
                }
            }
            mag[k] = Math.sqrt(re * re + im * im);
        }
        return mag;
    }
}
