/*
 * Abstract chart view that joins non-negative values with straight segments, draws a dot at each
 * point and fills a gradient under each segment. notfiyDateChange stores the list and recomputes
 * the bounds from initYMax and initYMin, and onDraw maps each value to a pixel point through
 * getValue. Nothing is plotted unless a subclass sets isPoint, and touch selection and the tooltip
 * work only when isTouch is set, both usually from the setisPoint and getTouch hooks that the
 * constructor calls. A selected index is taken from the touch x, passed to the listener and drawn
 * as a ringed dot with a tooltip sized to its text.
 */
package com.drasara.fatbird.view1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.drasara.fatbird.R;

import java.text.DecimalFormat;
import java.util.List;

public abstract class GraphBaseView1<T> extends View {

	private int height;
	private int width;
	private float hscla;
	/**
	 * Y pixels per value unit and x pixels per slot, recomputed in each onDraw and reused by
	 * onTouchEvent.
	 */
	private float wscla;

	protected Paint paint;
	protected Paint paints;
	private List<T> list;
	protected int maxY;
	private int minY = 0;

	protected TextPaint paintexttime;
	/**
	 * Starting previous point for onDraw; while its x is 0, the first plotted item gets a dot but
	 * no segment.
	 */
	protected float x, y;
	private float centent;
	/**
	 * 当前选中的数据索引
	 */
	protected int currselectindex = -1;
	protected int textwidth;
	protected int textheight;
	protected int dialogwidth;
	protected int dialogheight;

	private int bottom;
	private int LinearColor;
	private float pointSize;
	private String RightText = "dB";
	protected DecimalFormat format = new DecimalFormat("00");
	protected Path path = new Path();
	protected int[] greencolors = { Color.argb(38, 80, 227, 149), Color.argb(0, 49, 50, 68) };
	protected int[] yellowcolors = { Color.argb(38, 255, 247, 127), Color.argb(0, 49, 50, 68) };
	protected Path pathShader = new Path();
	protected int painddata = dp2px(20);
	protected int dialogpaddingheight = dp2px(4);

	public interface onSelectChangeListener {
		void onSelectChange(GraphBaseView1 view, int selectindex, MotionEvent event);
	}

	protected onSelectChangeListener monSelectChangeListener;

	private boolean isGradient = true;
	private int minDataNumber;
	/**
	 * Bounds buffer reused for measuring the sample text in init and the tooltip text in onDraw.
	 */
	private Rect rect;

	public GraphBaseView1(Context context) {
		super(context);
		init();
	}

	public GraphBaseView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		bottom = dp2px(6);
		pointSize = getResources().getDimension(R.dimen.x4);
		PathEffectLenght = dp2px(2);
		initYMax(null);
		initYMin(null);
		setPathEffect();
		setisPoint();
		getTouch();
		paint = new Paint();
		paint.setStrokeWidth(3);
		// 设置抗锯齿
		paint.setAntiAlias(true);
		paints = new Paint();
		paints.setStrokeWidth(2);
		paints.setAntiAlias(true);
		paintexttime = new TextPaint();
		paintexttime.setTextSize(sp2px(12));
		paintexttime.setTypeface(Typeface.DEFAULT_BOLD);
		// 设置抗锯齿
		paintexttime.setAntiAlias(true);
		rect = new Rect();
		paintexttime.getTextBounds("100", 0, "100".length(), rect);
		textwidth = rect.width();
		textheight = rect.height();
		dialogwidth = textwidth + dp2px(8);
		dialogheight = textheight + dp2px(8);
	}

	public void setonSelectChangeListener(onSelectChangeListener monSelectChangeListener) {
		this.monSelectChangeListener = monSelectChangeListener;

	}

	public void notfiyDateChange(List<T> list) {
		// Bounds are recomputed only here; the selection is cleared and a redraw is scheduled.
		this.list = list;
		maxY = initYMax(list);
		minY = initYMin(list);
		currselectindex = -1;
		nullNumber = 1;
		invalidate();
	}

	public void setSelectPossion(int possion) {
		if (list != null && possion >= 0 && possion <= list.size() - 1 && currselectindex != possion) {
			currselectindex = possion;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (list == null || list != null && list.size() == 0) {
			return;
		}
		height = getHeight() - bottom;
		width = getWidth();
		// 获取Y轴的坐标
		hscla = height * 1.0f / (maxY - minY);
		int size = list.size();
		if (size < minDataNumber) {
			size = minDataNumber;
		}
		// Example: 400px between the paddings and 10 slots give wscla = 40 and centent = 20, so
		// item i is centred 20 + 40i px right of the left padding.
		wscla = (width - painddata * 2) * 1.0f / size;
		centent = wscla / 2.0f;
		// The previous point starts from the x and y fields rather than from the first item.
		float oldx = this.x;
		float oldy = this.y;
		for (int i = 0; i < list.size(); i++) {
			float x = (painddata + (i) * wscla + centent);
			float y = height - (getValue(list.get(i)) - minY) * hscla;
			// Only non-negative values are plotted, so a negative item is skipped and the next
			// plotted point joins the one before the gap with an unbroken line; with isPoint false
			// the loop draws nothing.
			if (isPoint && getValue(list.get(i)) >= 0) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(LinearColor);
				canvas.drawCircle(x,y, pointSize, paint);
				// Draws a line from the previous plotted point to this one, and a fill closed down
				// to the baseline beneath it.
				if (oldx != 0) {
					path.reset();
					nullNumber = 1;
					paint.setColor(LinearColor);
					paint.setStyle(Paint.Style.STROKE);

					canvas.drawLine(oldx + offs, oldy, (x - offs), y, paint); 
					if (isGradient) {

						pathShader.reset();

						pathShader.moveTo(oldx, oldy);
						pathShader.lineTo(x, y);
						pathShader.lineTo(x, height);
						pathShader.lineTo(oldx, height);

						// The radial gradient is centred at the top middle and reaches the bottom
						// corners; it is rebuilt for each segment.
						int radiu = (int) Math.sqrt(Math.pow(width / 2, 2) + Math.pow(height, 2));
						Shader shader = new RadialGradient(width / 2, 0, radiu, getColor(), null,
								Shader.TileMode.REPEAT);
						paints.setShader(shader);
						paints.setStyle(Paint.Style.FILL);
						canvas.drawPath(pathShader, paints);

					}

				}
				// Only plotted points become the start of the next segment.
				oldx = x;
				oldy = y;
			}

		}
		paintexttime.setTextAlign(Paint.Align.RIGHT);
		paintexttime.setTextSize(sp2px(12));
		paintexttime.setTypeface(Typeface.DEFAULT_BOLD);
		paintexttime.setColor(getResources().getColor(android.R.color.white));
		canvas.drawText(RightText, width - dp2px(4), dp2px(18), paintexttime);
		paintexttime.setTextAlign(Paint.Align.LEFT);
		paintexttime.setTypeface(Typeface.DEFAULT);
		paintexttime.setColor(getResources().getColor(R.color.white_80));
		canvas.drawText("" + maxY, dp2px(5), dp2px(15), paintexttime);
		canvas.drawText("" + (minY), dp2px(5), (height - dp2px(5)), paintexttime);
		canvas.drawText("" + (minY + (maxY - minY) / 2), dp2px(5), height / 2, paintexttime);
		// The selection is drawn only when touch is enabled and the stored index lies inside the
		// list.
		if (currselectindex != -1 && currselectindex < list.size() && isTouch) {
			RectF oval3 = null;
			T voice = list.get(currselectindex);
			String text = getDialogText(voice);
			if (!TextUtils.isEmpty(text)) {
				float y = height - (getValue(list.get(currselectindex)) - minY) * hscla;
				int xsnore = (int) (painddata + (wscla) * currselectindex);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(getResources().getColor(R.color.green6));
				// A larger dot in the highlight colour, covered by a smaller dot in the line
				// colour, forms a ring around the point.
				canvas.drawCircle(painddata + (wscla) * currselectindex + centent, y, dp2px(5), paint);
				paint.setColor(LinearColor);
				canvas.drawCircle(painddata + (wscla) * currselectindex + centent, y, dp2px(3), paint);
				// The tooltip width follows the measured text plus 2dp on each side, so
				// dialogwidth changes with each selection while the height stays fixed from init.
				paintexttime.getTextBounds(text, 0, text.length(), rect);
				dialogwidth = rect.width() + dp2px(4);

				// Near either end the box is placed flush with the view edge; otherwise it is
				// centred over the point.
				if ((xsnore - dialogwidth / 2) < 0) {
					oval3 = new RectF(0, dialogpaddingheight, dialogwidth, dialogpaddingheight + dialogheight);// 设置个新的长方形
				} else if ((dialogwidth / 2 + xsnore) > width) {
					oval3 = new RectF(width - dialogwidth, dialogpaddingheight, width,
							dialogheight + dialogpaddingheight);// 设置个新的长方形
				} else {
					oval3 = new RectF(xsnore - dialogwidth / 2 + centent, dialogpaddingheight,
							dialogwidth / 2 + xsnore + centent, dialogheight + dialogpaddingheight);// 设置个新的长方形
				}
				paints.setColor(getResources().getColor(R.color.white_1aff));
				paints.setShader(null);
				canvas.drawRoundRect(oval3, 10, 10, paints);// 第二个参数是x半径，第三个参数是y半径
				// Text is centred horizontally in the box, and its baseline sits offsY below the
				// box's vertical middle.
				int offsY = (dialogheight - textheight) / 2;
				paintexttime.setColor(getResources().getColor(android.R.color.white));
				paintexttime.setTextSize(sp2px(10));
				paintexttime.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(text, oval3.left + dialogwidth / 2, oval3.top + (offsY) + dialogheight / 2,
						paintexttime);
			}

			Log.i("GraphView onDraw 次数:", "====");
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int y = (int) event.getY(); // 获取y坐标
		// While the finger is within the plotted height, the parent is asked not to intercept the
		// gesture; height comes from the last onDraw.
		if (y >= 0 && y <= height) { // 当我们想要的区域moive
			getParent().requestDisallowInterceptTouchEvent(true); // 不让父组件处理事件
		} else {
			getParent().requestDisallowInterceptTouchEvent(false); // 父组件拦截事件
		}
		Log.i("GraphBaseView", "y=" + y);
		return super.dispatchTouchEvent(event);
	}

	public void setGradient(boolean isOpen) {
		isGradient = isOpen;
	}

	protected boolean isPoint = false;

	protected boolean isTouch = false;
	protected boolean Polyline = true;
	protected boolean isPathEffect = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With isTouch false no event is handled and false is returned, so touches go to the
		// parent.
		if (isTouch) {
			switch (event.getAction()) {
			// ACTION_DOWN falls through into the ACTION_MOVE handling when the list has items; an
			// empty list declines the whole gesture.
			case MotionEvent.ACTION_DOWN:
				if (list == null || (list != null && list.isEmpty())) {
					return false;
				}
			case MotionEvent.ACTION_MOVE:
				int x = (int) event.getX();
				if (x >= painddata && x <= width - painddata) {
					// Truncation gives the index; e.g. with 20px padding and 40px slots, a touch
					// at x = 135 gives 2.875, so index 2.
					float currfloatindex = (x - painddata) * 1.0f / wscla;
					int currselectindex = (int) (currfloatindex);
					if (this.currselectindex != currselectindex) {
						this.currselectindex = currselectindex;
						if ((this.currselectindex) >= 0 && (this.currselectindex) < list.size()) {
							// A negative value at the touched index returns before the listener
							// and the redraw, but the index is already stored, so a later redraw
							// shows it.
							if (getValue(list.get(currselectindex)) < 0) {
								return true;
							}
							if (monSelectChangeListener != null) {
								monSelectChangeListener.onSelectChange(GraphBaseView1.this, currselectindex, event);
							}
							invalidate();
						}
					}
				}
				break;
			default:
				Log.i("GraphBaseView", "onTouchEvent=true");
				return true;
			}
			Log.i("GraphBaseView", "onTouchEvent=true");
		}
		return isTouch;

	}

	public int getLinearColor() {
		return LinearColor;
	}

	public void setLinearColor(int linearColor) {
		LinearColor = linearColor;
	}

	/**
	 * @return the rightText
	 */
	public String getRightText() {
		return RightText;
	}

	/**
	 * @param rightText
	 *            the rightText to set
	 */
	public void setRightText(String rightText) {
		RightText = rightText;
	}

	/**
	 * Both methods are also called with null from the constructor, and maxY must come out greater
	 * than minY.
	 */
	protected abstract int initYMax(List<T> list);

	protected abstract int initYMin(List<T> list);

	/**
	 * dp转换px
	 * 
	 * @param value
	 * @return
	 */
	private int dp2px(int value) {
		float v = getContext().getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel; e.g. 20dp at density 1.5 gives 30.5, stored as 30.
		return (int) (value * v + 0.5f);
	}

	private int sp2px(int value) {
		float v = getContext().getResources().getDisplayMetrics().scaledDensity;
		return (int) (value * v + 0.5f);
	}

	protected abstract String getDialogText(T t);

	/**
	 * Negative results are neither plotted nor reported to the listener when touched.
	 */
	protected abstract int getValue(T t);

	public void setPathEffect() {

	}

	protected void setisPoint() {

	}

	protected int getStatue(Object t) {
		return 3;
	}

	/**
	 * 是否支持点击
	 */
	protected void getTouch() {
		isTouch = false;

	}

	protected int[] getColor() {
		return yellowcolors;

	}

	/**
	 * 支持的最小的数据个数，低于这个数的时候将自己填充，设置为绘制的数据个数
	 * 
	 * @param minDataNumber
	 *            支持的最小数据个数
	 */
	public void setMinDataNumber(int minDataNumber) {
		this.minDataNumber = minDataNumber;

	}

	int nullNumber = 1;
	private int PathEffectLenght;

	/**
	 * Inset applied to both ends of each stroke; it is 0 here.
	 */
	private float offs = 0;

}
