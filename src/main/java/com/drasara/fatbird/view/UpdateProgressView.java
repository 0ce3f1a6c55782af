/*
 * Draws a circular percentage ring: a black disc, then a green wedge sweeping clockwise from the
 * top by value × 3.6 degrees. A smaller black disc on top leaves only a green ring sockt pixels
 * wide, and value followed by % is drawn in green near the centre.
 */
package com.drasara.fatbird.view;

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

/**  
 * 系统更新进度条view
 */ 
public class UpdateProgressView extends View{

	private int sockt = dp2px(4);//画笔宽度
	private int width;//控件宽度
	private int height;//控件高度
	private int radius;//圆半径
	private Paint paint = new Paint();//画笔
	private Rect rec = new Rect();//获取文字长宽区域
	private int value = 70;//显示值
	private int textSize = dp2px(30);//显示值的字体大小
	private float scale = 0.25f;//背景圆占view的百分比
	private Bitmap bitmap;//背景图

	public UpdateProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void setValue(int value){
		this.value = value;
		invalidate();
	}

	public void setTextSize(int value){
		// Takes pixels and does not invalidate, so the new size shows at the next redraw.
		this.textSize = value;
	}
	
	public void setBackgroundReCircer(int resId){
		bitmap = BitmapFactory.decodeResource(getResources(), resId);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		width = getWidth();
		height = getHeight();
		int size = height;
		if(height>width) size = width;
		// 40% of the shorter side, e.g. 200 by 300 px gives radius 80.
		radius = (int) (size*0.4f);
		paint.setColor(Color.parseColor("#000000"));
		paint.setAntiAlias(true);
		canvas.drawCircle(width/2, height/2, radius, paint);
		RectF rectf = new RectF((width-radius*2)/2f, (height-radius*2)/2f, (width-radius*2)/2f+radius*2, (height-radius*2)/2f+radius*2);
		paint.setColor(Color.parseColor("#6bb849"));
		// Canvas angle 270 points straight up; value 25 sweeps 90 degrees to the right side and
		// 100 closes the ring.
		canvas.drawArc(rectf, 270, value*3.6f,true,paint);
		paint.setColor(Color.parseColor("#000000"));
		canvas.drawCircle(width/2, height/2, radius-sockt, paint);
		String text = value+"%";

		paint.setTextSize(textSize);
		paint.getTextBounds(text,0,text.length(),rec);
		int textwidth = rec.width();
		int textheight = rec.height();
		paint.setColor(Color.parseColor("#6bb849"));
		// With the paint's default left alignment this centres the text horizontally; the extra
		// tenth of size lowers the baseline towards the middle.
		canvas.drawText(text, (width-textwidth)/2, (float) ((height-textheight)/2+size*0.1), paint);

		super.onDraw(canvas);
	}

	public int dp2px(int dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round: 4 dp at density 2.625 is 10.5, giving 11.
		return (int) (dpValue * scale + 0.5);
	}

}
