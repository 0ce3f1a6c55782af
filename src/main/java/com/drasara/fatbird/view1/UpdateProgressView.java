/*
 * Draws a circular progress ring with the progress number in the middle. A gray_f1 disc is painted
 * first, then a blue6 wedge that sweeps clockwise from the top in proportion to value, then a
 * smaller white_ff disc that covers the wedge's centre so only a ring of it shows, then the number
 * in blue6. setValue stores the number and calls invalidate, so onDraw repaints with it.
 * setTextSize only stores the size, which shows on the next redraw.
 */
package com.drasara.fatbird.view1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drasara.fatbird.R;

/**
 * 自定义view
 *
 */

public class UpdateProgressView extends View {
    private int radius;
    /**
     * Ring thickness in pixels, 4 dp converted by dp2px. Field initializers run after the View
     * constructor returns, so getResources is usable here.
     */
    private int sockt = dp2px(4);
    private Paint paint = new Paint();
    private Rect rec = new Rect();
    private int height;
    private int width;
    private Bitmap bitmap;
    /**
     * Progress, with 3.6 degrees of sweep per unit: 100 gives a full 360-degree ring and 70 gives
     * 252 degrees.
     */
    private int value = 70;
    /**
     * Used as raw pixels by Paint.setTextSize, so setTextSize callers pass pixels, not dp.
     */
    private int textSize = dp2px(20);
    private float scale = (float) 0.25;//缩放比例
    public UpdateProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    //设置值
    public void setValue(int value) {
        this.value =value;
        invalidate();
    }
    //设置文字大小
    public void setTextSize(int value){
        this.textSize = value;
    }
    //设置背景图片
    public void setBackgroundReCircer(int bitmap){
        this.bitmap = BitmapFactory.decodeResource(getResources(),bitmap);
    }
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        width = getWidth();
        int size = getHeight();
        height = size;
        //如果高大于宽就用宽算radius否咋用高
        if (height>width){
            size = width;
        }
        radius = (int) (0.4f*size);
        //画背景
        paint.setColor(getResources().getColor(R.color.gray_f1));
        paint.setAntiAlias(true);
        canvas.drawCircle(width/2, height/2, radius, paint);
        //在画个圆形的
        RectF rectf = new RectF((width - radius*2)/2f, (height - radius*2)/2f, (width - radius*2)/2f + radius*2,(height - radius*2)/2f + radius*2);
        paint.setColor(getResources().getColor(R.color.blue6));
        // On Android canvases 270 degrees is the top. A positive sweep runs clockwise, and
        // useCenter true fills a pie wedge rather than a bare arc.
        canvas.drawArc(rectf,270,3.6f*value,true,paint);


        paint.setColor(getResources().getColor(R.color.white_ff));

        // This must be drawn after the wedge so it hides the wedge's centre and leaves a ring
        // sockt pixels wide.
        canvas.drawCircle(width / 2, height / 2, radius-sockt, paint);
        //计算内部文字
        String value = this.value +"";
        paint.setTextSize(textSize);
        paint.getTextBounds(value, 0, value.length(), rec);
        //获取文字高度,长度
        int textwidth = rec.width();
        int textheight = rec.height();
        paint.setColor(getResources().getColor(R.color.blue6));
        //画文字
        canvas.drawText(value,(width - textwidth) / 2, (float) (size*0.1 + (height - textheight) / 2) , paint);
        super.onDraw(canvas);
    }
   public int dp2px(int dp){
       float d = getResources().getDisplayMetrics().density;
       // Rounds half up, for example 4 dp at density 2.75 gives 11.0 + 0.5, which truncates to 11.
       return (int)(dp*d + 0.5);
   }
}
