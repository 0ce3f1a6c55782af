/*
 * Draws the same progress ring and centred number as a circle-plus-wedge view, with the palette
 * reversed. A translucent disc is painted first, then a white_ff wedge sweeping clockwise from the
 * top, then a blue6 inner disc that leaves the wedge visible only as a ring, then the number in
 * white_ff. setValue stores the value and invalidates. setTextSize and setBackgroundReCircer only
 * store their input.
 */
package com.drasara.fatbird.view1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drasara.fatbird.R;

public class UpdateProgressView2 extends View {
    private int radius;
    /**
     * Gap between the outer radius and the inner disc, which sets the ring's thickness. It is
     * converted from 4 dp, and the call works here because fields are set after the View
     * constructor.
     */
    private int sockt = dp2px(4);
    private Paint paint = new Paint();
    private Rect rec = new Rect();
    private int height;
    private int width;
    private Bitmap bitmap;
    /**
     * Progress units, each worth 3.6 degrees of sweep. Fifty units fill half the ring.
     */
    private int value = 70;
    private int textSize = dp2px(20);
    private float scale = (float) 0.25;//缩放比例
    public UpdateProgressView2(Context context, AttributeSet attrs) {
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
        // The smaller side sets size. A 400 wide by 240 high view keeps size 240, giving a radius
        // of 96.
        if (height>width){
            size = width;
        }
        radius = (int) (0.4f*size);
        //画背景白色
        paint.setColor(Color.parseColor("#0EFFFFFF"));
        paint.setAntiAlias(true);
        canvas.drawCircle(width/2, height/2, radius, paint);

        RectF rectf = new RectF((width - radius*2)/2f, (height - radius*2)/2f, (width - radius*2)/2f + radius*2,(height - radius*2)/2f + radius*2);
        //在画个扇形
        paint.setColor(getResources().getColor(R.color.white_ff));
        // The wedge starts at 270 degrees, which is the top, and grows clockwise. It is filled to
        // the centre and then partly covered by the inner disc.
        canvas.drawArc(rectf,270,3.6f*value,true,paint);
        //画内圆
        paint.setColor(getResources().getColor(R.color.blue6));
        // The inner disc must come after the wedge. Drawn first, it would be hidden under the
        // wedge.
        canvas.drawCircle(width / 2, height / 2, radius-sockt, paint);
        //计算内部文字
        String value = this.value +"";
        paint.setTextSize(textSize);
        // The measured bounds give the text width and height used to centre the number.
        paint.getTextBounds(value, 0, value.length(), rec);
        int textwidth = rec.width();
        int textheight = rec.height();
        paint.setColor(getResources().getColor(R.color.white_ff));
        //画文字
        canvas.drawText(value,(width - textwidth) / 2, (float) (size*0.1 + (height - textheight) / 2) , paint);
        super.onDraw(canvas);
    }
   public int dp2px(int dp){
       // Multiplies by the screen density and adds 0.5 before the int cast truncates, so 20 dp at
       // density 1.5 gives 30.
       float d = getResources().getDisplayMetrics().density;
       return (int)(dp*d + 0.5);
   }
}
