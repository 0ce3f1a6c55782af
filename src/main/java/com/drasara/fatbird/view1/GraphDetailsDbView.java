/*
 * Concrete curve chart for SnoreMinute items that plots the value DBUtils.getDb returns for each
 * item's getVoxAvg on a fixed 25 to 95 scale, in the green line colour. It labels the selected
 * point with the item's minute shown as hours and minutes.
 */
package com.drasara.fatbird.view1;

import android.content.Context;
import android.util.AttributeSet;

import com.drasara.fatbird.R;
import com.drasara.fatbird.entity.SnoreMinute;
import com.drasara.fatbird.utils.DBUtils;

import java.util.List;

public class GraphDetailsDbView extends GraphBaseView {

    public GraphDetailsDbView(Context context) {
        super(context);
        init();
    }

    public GraphDetailsDbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * This runs after the base constructor, so it replaces the base's default unit text and line
     * colour.
     */
    private void init() {
        setRightText("dB");
        setLinearColor(getResources().getColor(R.color.green1));
    }

    @Override
    protected int initYMax(List list) {
        return 95;
    }

    @Override
    protected int initYMin(List list) {
        return 25;
    }

    @Override
    protected int getValue(Object t) {
        SnoreMinute db = (SnoreMinute) t;
        return DBUtils.getDb(db.getVoxAvg());
    }

    @Override
    protected void getTouch() {
    }

    @Override
    protected String getDialogText(Object t) {
        SnoreMinute db = (SnoreMinute) t;
        int time = db.getMinute();
        // Example: minute 125 gives 2 and 5, which the two-digit pattern formats as "02:05".
        int h = time / 60;
        int m = time % 60;
        String txCenterTime = format.format(h) + ":" + format.format(m);
        return txCenterTime;
    }
}
