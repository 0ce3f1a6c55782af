/*
 * Draws a chart of the average sound level per minute from RecSnoreMinute records, using
 * GraphBaseView for the drawing. It fixes the Y range at 25 to 95 and labels the right side "dB".
 * notfiyDateChange1 smooths the levels with a five-point moving average before it hands the list
 * to the base class.
 */
package com.drasara.fatbird.view1;

import android.content.Context;
import android.util.AttributeSet;

import com.drasara.fatbird.R;
import com.drasara.fatbird.entity.RecSnoreMinute;

import java.util.List;

/**
 * Des:
 * 声音趋势
 */

public class RecoderGraphDetailsDbView<T> extends GraphBaseView {


    public  RecoderGraphDetailsDbView(Context context) {
        super(context);
        init();
    }

    public RecoderGraphDetailsDbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    /**
     * Both constructors call this after super, so the base view exists before the style setters
     * run.
     */
    private void init() {
        setGradient(false);
        setRightText("dB");
        setLinearColor(getResources().getColor(R.color.green1));
    }

    @Override
    protected String getDialogText(Object object) {
        // Assumes every item handed to the base view is a RecSnoreMinute; any other type fails the
        // cast.
        int db = ((RecSnoreMinute) object).getSoundAvg();
        return  db + "";
    }
    @Override
    protected int initYMax(List list) {
        // Ignores the list, so the top of the axis stays at 95 whatever values the data holds.
        int yMax = 90 + 5;
        return yMax;
    }

    @Override
    protected int initYMin(List list) {
        int yMin = 25;
        return yMin;
    }
    /**
     * 对原有数据处理后更新，重绘背景和图表
     * 将db更改为slider中的五个点做一个均值处理
     */

    public void notfiyDateChange1(List<RecSnoreMinute> list) {
        //数据不能少过5个
        if (list != null && list.size() >= 5) {
            // The smoothed values are written back into the caller's entries through setSoundAvg.
            // For example, raw levels 40,50,60,70,80,90 become 40,50,60,70,80,90 with index 2 set
            // to 60 and index 3 set to 70; the division result is truncated to int.
            int[] raw = new int[list.size()];
            for (int k = 0; k < raw.length; k++) {
                raw[k] = list.get(k).getSoundAvg();
            }
            // Smoothing reads from a copy of the raw values, so each window is a true five-point
            // mean. The first two and last two entries keep their raw values.
            for (int i = 2; i < list.size() - 2; i++) {
                float f = 0.0f;
                for (int j = -2; j <= 2; j++) {
                    f += raw[i + j];
                }
                list.get(i).setSoundAvg((int) (f / 5.0f));
            }
        }
        // Runs for null or short lists too; those reach the base class unsmoothed.
        super.notfiyDateChange(list);
    }
    @Override
    protected int getValue(Object object) {
        return ((RecSnoreMinute) object).getSoundAvg();
    }

    @Override
    protected void getTouch() {}
}
