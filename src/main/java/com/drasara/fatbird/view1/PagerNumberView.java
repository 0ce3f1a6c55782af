/*
 * Draws a row of dots, one per page, centered in the view; setSize and setCurrItem store the count
 * and the selected index and redraw.
 */
package com.drasara.fatbird.view1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator of a pager: one dot per page, the current one drawn solid white.
 */
public class PagerNumberView extends View {
    private int size;
    private int currItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public PagerNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot radius of 3 dp, converted to pixels.
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setSize(int size) {
        this.size = size;
        // Keeps the selection inside the new page count, falling back to the first page.
        if (currItem >= size) {
            currItem = 0;
        }
        invalidate();
    }

    public void setCurrItem(int currItem) {
        this.currItem = currItem;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = radius * 4;
        // Dots are four radii apart and centered: width 100, radius 6 and three pages give a gap
        // of 24 and centers at 26, 50 and 74.
        float x = (getWidth() - gap * (size - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < size; i++) {
            // Every other page gets half-transparent white.
            paint.setColor(i == currItem ? Color.WHITE : 0x80ffffff);
            canvas.drawCircle(x + gap * i, y, radius, paint);
        }
    }
}
