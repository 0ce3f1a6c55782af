/*
 * Draws a history chart of the average sound level per RecStatistics record on GraphBaseView1,
 * with a fixed Y range of 25 to 95 and a yellow line. It also turns on points and touch and turns
 * off the path effect through the base class's flags. Records without a usable level map to -1,
 * and getDialogText gives null for those.
 */
package com.drasara.fatbird.view1;

import android.content.Context;
import android.util.AttributeSet;

import com.drasara.fatbird.R;
import com.drasara.fatbird.entity.RecStatistics;
import com.drasara.fatbird.utils.DBUtils;

import java.util.List;

/**
 * Des:
 * 声音趋势
 */

public class RecorderGraphHistoryDbView extends GraphBaseView1 {


    public  RecorderGraphHistoryDbView(Context context) {
        super(context);
        init();
    }

    public RecorderGraphHistoryDbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init() {
        setRightText("dB");
        setLinearColor(getResources().getColor(R.color.yel1ow2));
    }

    @Override
    protected String getDialogText(Object object) {
        // A negative value from getValue means a record without a level, so no popup text is
        // produced.
        return getValue(object) < 0?null:getValue(object) +"";
    }
    @Override
    protected int initYMax(List list) {
        int yMax = 90 + 5;
        return yMax;
    }

    @Override
    protected int initYMin(List list) {
        int yMin = 25;
        return yMin;
    }
    @Override
    protected int getValue(Object object) {
        RecStatistics rec =(RecStatistics)object;
        // A zero sound average or a negative sleep time gives -1 (for example sound_avg 0). Other
        // records are converted through DBUtils.getDb.
        return rec.getSleep_time()>=0&&rec.getSound_avg()!=0?DBUtils.getDb(((RecStatistics) object).getSound_avg()):-1;
    }
    @Override
    public void setPathEffect() {
        isPathEffect = false;
    }
    @Override
    protected int[] getColor() {
        return yellowcolors;
    }

    @Override
    protected void setisPoint() {
        isPoint = true;
    }

    @Override
    protected void getTouch() {
        isTouch = true;
    }
}
