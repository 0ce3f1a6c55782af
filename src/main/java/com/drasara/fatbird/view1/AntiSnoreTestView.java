/*
 * Draws a 270-degree gauge open at the bottom: a gray ring, a gradient arc starting at the lower
 * left and sweeping value × 270/MaxValue degrees, and a thin inner circle closed by a chord. It
 * adds a green dot marking the value, the integer value centred in a gradient, and five outside
 * ticks labelled 1/6 to 5/6 of MaxValue. onDraw paints into an offscreen layer and uses DST_OUT
 * fills to erase the strip below the gap and the disc inside the arc. Gradients and rectangles are
 * built on first draw and dropped by onSizeChanged, so the next draw rebuilds them.
 */
package com.drasara.fatbird.view1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.drasara.fatbird.R;

public class AntiSnoreTestView extends View{

	private int sockt = dp2px(6);//画笔宽度
	private int width;//控件宽度
	private int height;//控件高度
	private int radius;//圆半径
	private Paint paint = new Paint();//画笔
	private Rect rec = new Rect();//获取文字长宽区域
	private float value = 0;//显示值
	private int textSize = dp2px(48);//显示值的字体大小
	private float scale = 0.25f;//背景圆占view的百分比
	private Bitmap bitmap;//背景图
	private int MaxValue = 36;
	private float dentsy ;//度数密度
	private int textPadding = dp2px(12);//文字距离圆的距离
	private int grade = 6;//刻度分配
	private int pointTextWidth;//默认字体的宽度
	private int pointTextHight;//默认字体的高度 
	private PorterDuffXfermode porterDuffXfermode;

	private float circlesize = 0.3f;//刻度盘占view比例
	private float circlesmallsize = 0.85f;//刻度盘的内圆占圆比例
	private float pointradius = dp2px(2);//刻度点半径
	private float pointtextsizes = dp2px(14);//刻度点字体尺寸

	private TextPaint  textPaint;;

	private LinearGradient linearGradientcircle;
	private LinearGradient linearGradienttext;

	private RectF rectfcover;
	private RectF rectf;

	public AntiSnoreTestView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
		// Degrees per unit, e.g. 270/36 = 7.5; this is float division, so MaxValue 0 yields
		// Infinity rather than an exception.
		dentsy = 270f/MaxValue;
		porterDuffXfermode = new PorterDuffXfermode(  
				PorterDuff.Mode.DST_OUT);  

		textPaint =   new  TextPaint(); // 新建刻度文字的画笔
		textPaint.setTextSize(pointtextsizes); // 设置字体大小 
		textPaint.setColor(getResources().getColor(R.color.gray_8f)); // 设置文字颜色  
		textPaint.setTextAlign(Paint.Align.CENTER);
		Rect rectText = new Rect();
		// The height of the digit 1 is later halved to centre each tick label vertically on its
		// dot.
		textPaint.getTextBounds("1",0,1,rectText);
		pointTextWidth = rectText.width();
		pointTextHight = rectText.height();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Clearing these makes onDraw rebuild them for the new width and height.
		linearGradientcircle = null;
		linearGradienttext = null;
		rectfcover = null;
		rectf = null;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

	}

	public void setValue(float value){
		this.value = value;
		invalidate();
	}

	public void setMaxValue(int value){
		this.MaxValue = value;
		dentsy = 270f/MaxValue;
		invalidate();
	}

	public void setTextSize(int value){
		this.textSize = value;
	}

	public void setBackgroundReCircer(int resId){
		bitmap = BitmapFactory.decodeResource(getResources(), resId);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		width = getWidth();
		height = getHeight();
		int size = height;
		if(height>width) size = width;
		// 30% of the shorter side, e.g. 400 px gives radius 120.
		radius = (int) (size*circlesize);
		// Built on the first draw after each size change.
		if(linearGradientcircle==null){
			double pp = 3*Math.PI/4;
			// Vertical gradient from the ring's outer top down to the height of the arc's two
			// ends, repeating below that.
			linearGradientcircle = new LinearGradient(0,  height/2-radius-sockt, 
					0, (float) (height/2-radius*Math.cos(pp))
					, Color.argb(255, 80, 227, 193), Color.argb(255, 80, 227, 139),
					Shader.TileMode.REPEAT);
		}
		// 遮住表盘下方缺口的区域
		if(rectfcover==null){
			double pp = 3*Math.PI/4;
			// The top edge sits at centre + radius·cos45°, the height of the arc's ends at 135 and
			// 45 degrees, so erasing this rectangle opens the bottom 90 degrees of the ring.
			rectfcover = new RectF(0, (float) (height/2-radius*Math.cos(pp)), width, height);
		}


		int saveFlags = Canvas.ALL_SAVE_FLAG;// 保存Layer的方法。  
		// 新建一个Layer 
		canvas.saveLayerAlpha(0, 0, width,height,255, saveFlags);  
		// DST_OUT inside this layer clears only pixels drawn into the layer itself.
		paint.setColor(getResources().getColor(R.color.gray_8f));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(sockt);
		canvas.drawCircle(width/2, height/2, radius, paint);

		paint.setXfermode(porterDuffXfermode);  
		paint.setStyle(Paint.Style.FILL);  
		canvas.drawRect(rectfcover, paint); 


		paint.setXfermode(null);

		if(rectf==null)
			rectf = new RectF((width-radius*2)/2f, (height-radius*2)/2f, (width-radius*2)/2f+radius*2, (height-radius*2)/2f+radius*2);

		paint.setShader(linearGradientcircle);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(sockt);
		// Angle 135 is the lower left; with useCenter true the stroke also draws two radii to the
		// centre, which the disc erased below removes.
		canvas.drawArc(rectf, 135, dentsy*value,true,paint);
		paint.setShader(null);

		paint.setXfermode(porterDuffXfermode);  
		paint.setStyle(Paint.Style.FILL);  
		// Erases again to trim any part of the arc stroke that reaches below the gap.
		canvas.drawRect(rectfcover, paint); 
		paint.setXfermode(null);

		paint.setStyle(Paint.Style.FILL);
		paint.setXfermode(porterDuffXfermode);
		// sockt/2 is integer division; the erased disc ends at the ring's inner edge, so only the
		// stroke band remains.
		canvas.drawCircle(width/2, height/2, radius-sockt/2, paint);
		paint.setXfermode(null);



		paint.setColor(getResources().getColor(R.color.gray_8f));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		// Inner circle at 85% of the radius.
		canvas.drawCircle(width/2, height/2, radius*circlesmallsize, paint);

		double  RO = (radius*Math.cos(Math.PI/4));
		// Half-length of the chord where the inner circle meets the line y = centre + RO; radius
		// 120 gives RO ≈ 84.9 and CO ≈ 56.6.
		double  CO =  Math.sqrt(Math.pow(radius*circlesmallsize, 2)-Math.pow(RO, 2));
		int startX = (int) (width/2-CO);
		int endX = (int) (width/2+CO);
		int startY = (int) (height/2+RO);
		canvas.drawLine(startX, startY, endX, startY, paint);

		paint.setXfermode(porterDuffXfermode);  
		paint.setStyle(Paint.Style.FILL);  
		// This erase removes the inner circle below the chord, so the chord closes its open side.
		canvas.drawRect(rectfcover, paint); 
		paint.setXfermode(null);

		paint.setColor(Color.parseColor("#6bb849"));
		float jiaodu = 270f/MaxValue*value;
		// E.g. value 18 of 36 gives 135 degrees, so p is 270 degrees and the dot sits straight up
		// at 0.9 of the radius.
		double p = ((135+jiaodu)*Math.PI/180);
		float  x = (float) (width/2+(radius*0.9)*Math.cos(p));
		float  y = (float) (height/2+Math.sin(p)*(radius*0.9));
		canvas.drawCircle(x, y, pointradius, paint);
		String text = (int)value+"";

		paint.setTextSize(textSize);
		paint.getTextBounds(text,0,text.length(),rec);
		paint.setTextAlign(Paint.Align.CENTER);
		int textwidth = rec.width();
		int textheight = rec.height();
		// Its span comes from the text height at the first draw after a size change and is kept
		// when later values change the text.
		if(linearGradienttext==null){
			linearGradienttext = new LinearGradient(0,  (height-textheight)/2, 
					0, (height+textheight)/2
					, Color.argb(255, 80, 227, 193), Color.argb(255, 80, 227, 139),
					Shader.TileMode.CLAMP); 
		}
		paint.setShader(linearGradienttext);
		canvas.drawText(text, width/2, height/2, paint);
		paint.setShader(null);


		// Ticks at 180 to 360 degrees in 45-degree steps match the arc: 180 lies 45 degrees past
		// the start, which dentsy reaches at MaxValue/6.
		float textCircleR = radius+textPadding+pointradius*2;
		// Left-side labels align right and end textPadding left of their dot; the top label is
		// centred above its dot, and right-side labels align left.
		textPaint.setTextAlign(Paint.Align.RIGHT);
		float x5 = width/2-textCircleR;
		float y5 = height/2;
		canvas.drawCircle(x5, y5, pointradius, textPaint);
		// Rounded: 36/6 gives labels 6 to 30 at 180° to 360° in 45° steps; 40 gives 7, 13, 20,
		// 27, 33.
		canvas.drawText(Math.round(MaxValue*1/(float)grade)+"",x5-textPadding,y5+pointTextHight/2,textPaint);

		double p1 = 5*Math.PI/4;
		float x1 = (float) (width/2+textCircleR*Math.cos(p1));
		float y1 = (float) (height/2+Math.sin(p1)*textCircleR);
		canvas.drawCircle(x1, y1, pointradius, textPaint);
		canvas.drawText(Math.round(MaxValue*2/(float)grade)+"",x1-textPadding,pointTextHight/2+y1,textPaint);

		textPaint.setTextAlign(Paint.Align.CENTER);
		double p2 = 3*Math.PI/2;
		float x2 = width/2;
		float y2 = (float) (height/2+Math.sin(p2)*textCircleR);
		canvas.drawCircle(x2, y2, pointradius, textPaint);
		canvas.drawText(Math.round(MaxValue*3/(float)grade)+"",x2,y2-textPadding,textPaint);
		textPaint.setTextAlign(Paint.Align.LEFT); 

		double p3 = 7*Math.PI/4;
		float x3 = (float) (width/2+textCircleR*Math.cos(p3));
		float y3 = (float) (height/2+Math.sin(p3)*textCircleR);
		canvas.drawCircle(x3, y3, pointradius, textPaint);
		canvas.drawText(Math.round(MaxValue*4/(float)grade)+"",textPadding+x3,pointTextHight/2+y3,textPaint);


		double p4 = 2*Math.PI;
		float x4 = (float) (width/2+textCircleR*Math.cos(p4));
		float y4 = (float) (height/2+Math.sin(p4)*textCircleR);
		canvas.drawCircle(x4, y4, pointradius, textPaint);
		canvas.drawText(Math.round(MaxValue*5/(float)grade)+"",textPadding+x4,pointTextHight/2+y4,textPaint);

		super.onDraw(canvas);
	}

	public int dp2px(int dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5);
	}
}
