/*
 * Draws a battery icon scaled to the view's size: a gray cap and outline, and an inner bar whose
 * length follows the level passed to setPower.
 */
package com.drasara.fatbird.view1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drasara.fatbird.R;

/**
 * 设备电量：电池外框加按电量(0~100)填充的内部，电量低于20时填充为红色
 */
public class PowerView extends View {
    private int power;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public PowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //设置电量
    public void setPower(int power) {
        // Out-of-range levels are clamped, so the bar never overflows the outline or goes
        // negative.
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float stroke = Math.max(1, h / 10);
        float cap = w / 10;
        // The cap is drawn with the style left by the previous draw, which ends at FILL, the same
        // style a new Paint starts with.
        paint.setColor(getResources().getColor(R.color.gray_8f));
        //电池头
        canvas.drawRect(w - cap, h / 3, w, h * 2 / 3, paint);
        //外框
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // The outline is inset by half a stroke so the whole stroke lies inside the view and stops
        // before the cap.
        rect.set(stroke / 2, stroke / 2, w - cap - stroke / 2, h - stroke / 2);
        canvas.drawRect(rect, paint);
        //电量
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(power < 20 ? R.color.red4 : R.color.green7));
        // The fill keeps a one-stroke gap inside the outline: w=100 and h=40 give stroke 4, cap 10
        // and inner 78, so level 50 fills x from 6 to 45.
        float inner = w - cap - stroke * 3;
        canvas.drawRect(stroke * 1.5f, stroke * 1.5f, stroke * 1.5f + inner * power / 100, h - stroke * 1.5f, paint);
    }
}
