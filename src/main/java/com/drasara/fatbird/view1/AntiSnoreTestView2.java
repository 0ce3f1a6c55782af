/*
 * Draws a gauge. It shows a gray ring with a gradient arc whose lower part is cut away, a thin
 * inner circle closed by a chord, a dot on the current step, the value as large text followed by a
 * unit string, and numbered tick labels 1..MaxValue around the outside. The ring, arc and chord
 * are drawn into an offscreen layer, where DST_OUT fills erase whatever lies under rectfcover or
 * inside the ring. Angles follow the Canvas convention of degrees clockwise from 3 o'clock, so
 * start 150 with a 240-degree span runs from lower left, over the top, to lower right. setValue
 * and setMaxValue trigger a redraw.
 */
package com.drasara.fatbird.view1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.drasara.fatbird.R;

public class AntiSnoreTestView2 extends View{
	private Paint paint;
	/**
	 * Stroke width of the ring and arc, also used to lift the gradient's start above the ring.
	 * dp2px works here because field initialisers run after the View superconstructor has set up
	 * resources.
	 */
	private int sockt=dp2px(6);//控制宽度
	
	// 圆弧半径
	private int radius;
	private int width;
	private int height;	
	private Bitmap bitmap;
	
	private PorterDuffXfermode porterDuffXfermode;
	/**
	 * Both gradients are built lazily on the first onDraw from the size at that moment and are
	 * reused on later draws.
	 */
	private LinearGradient linearGradientcircle,linearGradienttext;
	private int pointTextWidth;
	private int pointTextHight;

	//起点 
	int start;

	/**
	 * Covers the area from the cut line down to the bottom. The cut line is at height/2 +
	 * radius·cos45°, because cos(3π/4) is negative. Filling this area with DST_OUT erases the
	 * lower part of the ring, arc and chord.
	 */
	private RectF rectfcover;

	private RectF rectf;
	private int MaxValue;
	private TextPaint textPaint;
	private int textPadding;

	private float circlesize;
	private float circlesmallsize;

	private float pointradius;
	/**
	 * Degrees between adjacent ticks: 240 spread over MaxValue-1 gaps. For example, 8 steps give
	 * 240/7 ≈ 34.29. A MaxValue of 1 makes this a float division by zero, which gives Infinity.
	 */
	private float stepAngle;
	private float pointtextsizes;

	public AntiSnoreTestView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}	


	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
	}
	private void init() {
		paint = new Paint();
		rec=new Rect();
		value=0;
		textSize=dp2px(48);
		scale=0.25f;
		porterDuffXfermode=new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
		// Default of 8 steps, with stepAngle and start set to match, as setMaxValue does.
		MaxValue=8;
		stepAngle= 240/(MaxValue-1f);
		start=150;
		textPadding=dp2px(12);
		circlesize=.3f;
		circlesmallsize=.85f;
		pointradius=dp2px(2);
		pointtextsizes=dp2px(14);
		
		
		textPaint=new TextPaint();
		textPaint.setTextSize(pointtextsizes);
		textPaint.setColor(getResources().getColor(R.color.gray_8f));
		textPaint.setTextAlign(Align.CENTER);
		
		Rect rectText=new Rect();
		// The height of one digit is used to centre side labels vertically on their tick, with
		// baseline = tick y + half that height.
		textPaint.getTextBounds("1",0, 1, rectText);
		pointTextWidth=rectText.width();
		pointTextHight=rectText.height();
		
	}

	private Rect rec;
	
	/**
	 * value is a step number counted from 1, so value n ends the arc and places the dot on tick n.
	 * Fractional values are drawn proportionally on the arc, but the text truncates them, so 2.5
	 * shows "2".
	 */
	public void setValue(float value) {
		this.value = value;
		invalidate();
	}
	
	/**
	 * Recomputes the tick spacing so the ticks still span 240 degrees starting at 150.
	 */
	public void setMaxValue(int MaxValue) {
		this.MaxValue = MaxValue;
		stepAngle= 240/(MaxValue-1f);
		start=150;
		invalidate();
	}
	
	private float value;
	private int textSize;
	private float scale;
	
	/**
	 * Sets the value text size in pixels. It does not invalidate, so the change shows on the next
	 * redraw.
	 */
	public void setTextSize(int value) {
		textSize = value;
	}
	
	public void setBackgroundReCircer(int resId){
		bitmap=BitmapFactory.decodeResource(getResources(), resId);
	}
	@Override
	protected void onDraw(Canvas canvas) {

		
		width=getWidth();
		height=getHeight();
		// The smaller side bounds the ring, and radius is 30% of it. For example, a 600×800 view
		// gives a radius of 180.
		int size=height>width?width:height;
		radius=(int) (size*circlesize);
		
		if(linearGradientcircle==null){
			linearGradientcircle=new LinearGradient(0,height/2-radius-sockt, 0, (float) (height/2-radius*Math.cos(Math.PI*3/4)),  Color.argb(255, 80, 227, 193), Color.argb(255, 80, 227, 139), Shader.TileMode.REPEAT);
		}
		if(rectfcover==null){
			rectfcover=new RectF(0,(float) (height/2-radius*Math.cos(Math.PI*3/4)) , width, height);
		}
		// Drawing into an offscreen layer means the DST_OUT fills below clear only this layer's
		// pixels, not what lies beneath the view.
		canvas.saveLayerAlpha(0,0, width , height, 255, Canvas.MATRIX_SAVE_FLAG|Canvas.CLIP_SAVE_FLAG|Canvas.HAS_ALPHA_LAYER_SAVE_FLAG|Canvas.FULL_COLOR_LAYER_SAVE_FLAG|Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		paint.setColor(getResources().getColor(R.color.gray_f5));
		paint.setAntiAlias(true);// 抗锯齿

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(sockt);
		canvas.drawCircle(width/2, height/2, radius, paint);
		
		paint.setXfermode(porterDuffXfermode);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(rectfcover, paint);
		paint.setXfermode(null);
		
		if (rectf==null) {
			rectf=new RectF((width-radius*2)/2f, (height-radius*2)/2f, (width-radius*2)/2f+radius*2, (height-radius*2)/2f+radius*2);
		}
		paint.setShader(linearGradientcircle);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(sockt);
		// The arc starts one step before tick 1 and sweeps value steps, so it ends at
		// start+(value-1)·stepAngle, the same angle as the dot. With 8 steps it begins near
		// 115.7°, inside the 45°–135° band erased by the cover rect. useCenter adds radii to the
		// centre; these are removed by the inner erase below.
		canvas.drawArc(rectf, start-stepAngle, value*stepAngle, true, paint);
		paint.setShader(null);
	
		paint.setXfermode(porterDuffXfermode);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(rectfcover, paint);
		paint.setXfermode(null);
		
		
		paint.setStyle(Paint.Style.FILL);
		paint.setXfermode(porterDuffXfermode);
		// Erases everything inside the stroke's inner edge, including the arc's centre lines.
		canvas.drawCircle(width/2, height/2, radius-sockt/2, paint);
		paint.setXfermode(null);
		paint.setColor(getResources().getColor(R.color.gray_f5));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		
		canvas.drawCircle(width/2, height/2, radius*circlesmallsize, paint);
		
		// Draws a chord on the inner circle at the cut line's height. RO is the vertical offset
		// and CO the half-width from Pythagoras. For example, radius 180 gives RO ≈ 127.3, an
		// inner radius of 153 and CO ≈ 84.9. circlesmallsize must stay above cos45 (about 0.707),
		// or CO becomes NaN.
		double RO=radius*Math.cos(Math.PI/4);
		double CO=Math.sqrt(Math.pow(radius*circlesmallsize, 2)-Math.pow(RO, 2));
		int startX = (int) (width/2-CO);
		int endX = (int) (width/2+CO);
		int startY = (int) (height/2+RO);
		
		canvas.drawLine(startX, startY , endX, startY, paint);
		paint.setXfermode(porterDuffXfermode);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(rectfcover, paint);
		paint.setXfermode(null);
		
		// Angle in radians of tick value. The dot is placed at 90% of the radius, inside the ring,
		// and is drawn after the last erase, so it is never cut.
		float jiaodu=(float) ((Math.PI/180)*((start+(stepAngle*(value-1)))));
	
		float x=(float) (width/2+radius*0.9* Math.cos(jiaodu));
		float y=(float) (height/2+Math.sin(jiaodu)*radius*0.9);


		paint.setColor(Color.parseColor("#6bb849"));
		canvas.drawCircle(x, y, pointradius, paint);
		
		
		// The value's bounds at textSize drive the layout. start1 centres the number horizontally,
		// and the baseline (height+textheight)/2 centres its bounds vertically. The unit string
		// follows directly after the number on the same baseline, at 14dp.
		String v="" +(int)value;
		paint.setTextSize(textSize);
		paint.getTextBounds(v, 0, v.length(), rec);
		paint.setTextAlign(Align.LEFT);
		int textwidth=rec.width();
		int textheight=rec.height();
		
		String dang=getResources().getString(R.string.dang);
		paint.setTextSize(dp2px(14));
		
		paint.getTextBounds(dang, 0, dang.length(), rec);
		
		int start1= (width-textwidth)/2;
		if (linearGradienttext==null) {
			linearGradienttext=new LinearGradient(0,(height - textheight) / 2 ,0,(height + textheight) / 2 , Color.argb(255, 80, 227, 193), Color.argb(255, 80, 227, 139), Shader.TileMode.CLAMP);
		}
		paint.setShader(linearGradienttext);
		canvas.drawText(dang,start1+textwidth, (height+textheight)/2, paint);
		
		paint.setTextSize(textSize);
		canvas.drawText(v,start1, (height+textheight)/2, paint);
		paint.setShader(null);
		

		// Labels sit outside the ring, offset by textPadding plus one dot diameter.
		float radius2=radius+textPadding+pointradius*2f;
		for (int i = 1; i <= MaxValue; i++) {
			double p=(Math.PI/180)*(start+(stepAngle*(i-1)));
			float x1=(float) (width/2+radius2* Math.cos(p));			
			float y1=(float) (height/2+ Math.sin(p)*radius2);
			// Ticks before the midpoint (MaxValue+1)/2 get right-aligned labels to their left, and
			// ticks after it get left-aligned labels to their right. Only an odd MaxValue has a
			// tick exactly at the midpoint; for example, with 7 ticks, tick 4 sits at 270° (the
			// top) with its label centred above it.
			if (i<(float)(MaxValue+1)/2f) {
				textPaint.setTextAlign(Align.RIGHT);
				canvas.drawText(""+i, x1-textPadding, pointTextHight/2+y1, textPaint);	
			}
			else if (i>(float)(MaxValue+1)/2f) {
				textPaint.setTextAlign(Align.LEFT);
				canvas.drawText(""+i, x1+textPadding, pointTextHight/2+y1, textPaint);
			}
			else {
				textPaint.setTextAlign(Align.CENTER);
				canvas.drawText(""+i, x1, y1-textPadding, textPaint);
			}
			// Tick dots use textPaint, so they share the label colour.
			canvas.drawCircle(x1, y1, pointradius, textPaint);
		
		}
		super.onDraw(canvas);
	}
	
	public int dp2px(int dpVal) {
		// Rounds to the nearest pixel by adding 0.5 before truncation. For example, 6dp at density
		// 2.75 gives 16.5+0.5, which truncates to 17.
		return (int) (getResources().getDisplayMetrics().density * dpVal + 0.5);
	}
}
