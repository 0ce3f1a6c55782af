/*
 * Draws a zigzag line from a sliding window of the last twelve values. notifyDataChange drops the
 * oldest value, appends the new one and redraws. onDraw runs a flat segment from the left edge to
 * paddingLeft, then one vertex per value, then returns to the centreline and runs flat to the
 * right edge. Even-indexed values go above the centreline and odd ones below, at a distance
 * proportional to their excess over 20.
 */
package com.drasara.fatbird.view1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.drasara.fatbird.R;

import java.util.ArrayList;
import java.util.List;

public class WaveformChart1 extends View {
    public final int max = 12;
    /**
     * init adds max entries and notifyDataChange always removes one before adding one, so the size
     * stays 12 and remove(0) always has an element.
     */
    private List<Integer> dbs = new ArrayList<>(max);
    private final int dbMax = 110;
    private final int dbMin = 20;
    private float dentistY;
    private float dentistX;
    private Paint paint;
    private int backgourd;
    private int linearWidth;
    private int linearColor;
    private Path path;
    private int startLeft;
    private int paddingLeft;
    private int startRight;
    private int paddingRight;

    public WaveformChart1(Context context) {
        super(context);
        init();
    }

    public WaveformChart1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        test();
    }

    public WaveformChart1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void notifyDataChange(int value) {
        // Index 0 is the oldest value, so the window shifts left by one.
        dbs.remove(0);
        dbs.add(value);
        invalidate();
    }

    private void init() {
        linearWidth = (int) getResources().getDimension(R.dimen.x2);
        paddingLeft = (int) getResources().getDimension(R.dimen.x40);
        paddingRight = paddingLeft;
        startLeft = (int) getResources().getDimension(R.dimen.x20);
        startLeft = startRight;
        linearColor = getResources().getColor(R.color.white_ff);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(linearColor);
        paint.setStrokeWidth(linearWidth);
        paint.setStyle(Paint.Style.STROKE);
        path = new Path();
        for (int i = 0; i < max; i++) {
            dbs.add(20);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();

        float h = height / 2f;
        // The inner width is split into size + 2 = 14 steps. For width 1080 and paddingLeft 60 the
        // step is about 68.6, so vertex i sits at 60 + 68.6*(i+1).
        dentistX = 1.0f * (width - paddingLeft - paddingRight) / (dbs.size() + 2);
        // Scales 20..110 onto 0..h. A value of 20 lies on the centreline and 110 reaches the top
        // or bottom edge, while values below 20 flip to the other side.
        dentistY = h / (dbMax - dbMin);
        path.reset();
        path.moveTo(width-width, h);
        path.lineTo(paddingLeft, h);
        for (int i = 0; i < dbs.size(); i += 1) {
            // Alternating the sign by index is what makes the line zigzag.
            if (i % 2 == 0) {
                path.lineTo(dentistX * (i + 1) + paddingLeft, h - (dbs.get(i) - dbMin) * dentistY);
            } else {
                path.lineTo(dentistX * (i + 1) + paddingLeft, h + (dbs.get(i) - dbMin) * dentistY);
            }
        }
        // The line returns to the centreline at width - paddingLeft and then runs flat to the
        // right edge.
        path.lineTo(width - paddingLeft, h);
        path.lineTo(width , h);
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    private void test() {
    }
}
