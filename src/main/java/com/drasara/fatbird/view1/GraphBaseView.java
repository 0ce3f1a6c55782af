/*
 * Abstract chart view that plots one integer per list item as a smoothed curve, with an optional
 * gradient fill under it, scaled between the bounds that subclasses return from initYMax and
 * initYMin. Callers pass data through notfiyDateChange, which stores the list, recomputes the
 * bounds, clears the selection and schedules onDraw. onDraw turns each value into a pixel point
 * through getValue and the scales hscla and wscla, then draws the axis labels and a tooltip for
 * the selected item. A touch maps its x position back to an index, stores it in currselectindex,
 * notifies the listener and redraws; subclasses also supply getDialogText for the tooltip text.
 */
package com.drasara.fatbird.view1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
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

public abstract class GraphBaseView<T> extends View {

	/**
	 * Drawing area size in pixels, refreshed on every onDraw; height leaves out the bottom margin
	 * and is also read by dispatchTouchEvent, so it stays 0 until the first draw.
	 */
	private int height;
	private int width;
	/**
	 * Pixels per value unit on the y axis and pixels per data slot on the x axis, recomputed in
	 * onDraw and reused by onTouchEvent to turn a touch x back into an index.
	 */
	private float hscla;
	private float wscla;

	protected Paint paint;
	protected Paint paints;
	private List<T> list;
	
	protected int maxY;
	private int minY = 0;

	protected TextPaint paintexttime;
	protected float x, y;
	/**
	 * Half a slot width; adding it to a slot's left edge puts each point in the middle of its
	 * slot.
	 */
	private float centent;
	/**
	 * 当前选中的数据索引
	 */
	protected int currselectindex = -1;
	/**
	 * Bounds of the sample text "100" measured in init; the tooltip box is that size plus 8dp in
	 * each direction.
	 */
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
	/**
	 * Two-stop colour pairs, a faint tint fading to fully transparent; getColor picks which pair
	 * fills under the curve.
	 */
	protected int[] greencolors = { Color.argb(38, 80, 227, 149), Color.argb(0, 49, 50, 68) };
	protected int[] yellowcolors = { Color.argb(38, 255, 247, 127), Color.argb(0, 49, 50, 68) };
	protected Path pathShader = new Path();
	/**
	 * Horizontal padding in pixels on both sides of the plotted slots; touches inside it are
	 * ignored.
	 */
	protected int painddata = dp2px(20);
	protected int dialogpaddingheight=dp2px(4);
	public interface onSelectChangeListener {
		/**
		 * 触屏选中的数据发生改变时间回调
		 * @param view 图像控件
		 * @param selectindex 选中帧索引
		 * @param event 触屏事件
		 */
		void onSelectChange(GraphBaseView view, int selectindex, MotionEvent event);
	}

	protected onSelectChangeListener monSelectChangeListener;

	private boolean isGradient = true;
	protected boolean isPathEffect = false;
	/**
	 * Slot count used when the list is shorter, so a few points keep a fixed spacing instead of
	 * stretching across the whole width.
	 */
	private int minDataNumber;

	public GraphBaseView(Context context) {
		super(context);
		init();
	}

	public GraphBaseView(Context context, AttributeSet attrs) {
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
		Rect rect = new Rect();
		paintexttime.getTextBounds("100", 0, "100".length(), rect);
		textwidth = rect.width();
		textheight = rect.height();
		dialogwidth = textwidth + dp2px(8);
		dialogheight = textheight + dp2px(8);
	}

	/**
	 * 设置选中的数据发现改变时回调，可以在listener中启动dialog
	 * @param monSelectChangeListener  触屏点击发现变化时间监听
	 */
	public void setonSelectChangeListener(onSelectChangeListener monSelectChangeListener) {
		this.monSelectChangeListener = monSelectChangeListener;

	}

	/**
	 * 数据源变化，在initYMax、initYMin方法里获取最大刻度和最小刻度
	 * @param list 数据源
	 */
	public void notfiyDateChange(List<T> list) {
		// Bounds are recomputed only here, and resetting the selection and nullNumber keeps state
		// from an earlier list out of the next draw.
		this.list = list;
		maxY = initYMax(list);
		minY = initYMin(list);
		currselectindex=-1;
		nullNumber=1;
		invalidate();
	}

	public void setSelectPossion(int possion) {
		// Ignores a null list, an out-of-range index and the index already selected, so the view
		// redraws only for a real change.
		if (list != null && possion >= 0 && possion <= list.size() - 1 && currselectindex != possion) {
			currselectindex = possion;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For a null or empty list nothing is drawn, not even the axis labels.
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
		// Example: width 440px, 20px padding on each side and 10 slots give wscla = 40 and centent
		// = 20, so item i is centred at x = 40 + 40i.
		wscla = (width - painddata * 2) * 1.0f / size;
		centent = wscla / 2.0f;

		// Each segment runs from the last drawn point to the current one; index 0 only serves as a
		// start point.
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				Log.i("i=", "" + i);
				// 根据分区值获取绘图坐标点，间距为wscla
				if (getValue(list.get(i))<=0&&i!=list.size()-1) {
					nullNumber++;
				} else {
					float oldx = (painddata + (i - nullNumber) * wscla + centent);
					float oldy = height - (getValue(list.get(i - nullNumber)) - minY) * hscla;
					float x = (painddata + (i) * wscla + centent);
					float y = height - (getValue(list.get(i)) - minY) * hscla;
					path.reset();
					// Dashes mark only a segment that bridges skipped items, and only when
					// isPathEffect is on; otherwise any dash effect left on the shared paint is
					// cleared.
					if (isPathEffect && nullNumber > 1) {
						PathEffect effects = new DashPathEffect(new float[] { PathEffectLenght, PathEffectLenght },
								0);
						paint.setPathEffect(effects);
					}else {
						paint.setPathEffect(null);
					}
					nullNumber=1;
					path.moveTo(offs + oldx, oldy);
					paint.setColor(LinearColor);
					paint.setStyle(Paint.Style.STROKE);

					// For neighbouring points in slots wider than 10px, both control points sit
					// halfway between the points, giving an S-curve that is flat at each end;
					// narrower slots use the end points' x values as the control x values.
					if (wscla>10) {
						path.cubicTo((x - wscla / 2), oldy, (oldx + wscla / 2), y, (x - offs), y);
					}else {
						path.cubicTo(x, oldy, oldx, y, (x - offs), y);
					}
					canvas.drawPath(path, paint);
					if (isGradient) {

						// The fill outline follows the same curve, then drops to the baseline and
						// returns, closing the region under the segment.
						pathShader.reset();
						if (wscla>10) {
							pathShader.moveTo(oldx, oldy);
							pathShader.cubicTo(x - wscla / 2, oldy, oldx + wscla / 2, y, x, y);
							pathShader.lineTo(x, y);
							pathShader.lineTo(x, height);
							pathShader.lineTo(oldx, height);
						}else{
							pathShader.moveTo(oldx, oldy);
							pathShader.cubicTo(x, oldy, oldx, y, x, y);
							pathShader.lineTo(x, y);
							pathShader.lineTo(x, height);
							pathShader.lineTo(oldx, height);
						}
						// The gradient is centred at the top middle with a radius reaching the
						// bottom corners, so the tint fades towards the bottom; it is rebuilt for
						// each segment.
						int radiu = (int) Math.sqrt(Math.pow(width / 2, 2) + Math.pow(height, 2));
						Shader shader = new RadialGradient(width / 2, 0, radiu,getColor(), null, Shader.TileMode.REPEAT);
						paints.setShader(shader);
						paints.setStyle(Paint.Style.FILL);
						canvas.drawPath(pathShader, paints);
					
						
					}

				}
			}
		}
		// Axis labels: the unit text at the top right, maxY at the top left, minY near the bottom,
		// and the integer midpoint at half height, e.g. 60 for bounds 25 and 95.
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
		// The size check covers an index stored by onTouchEvent that falls in a padded slot beyond
		// the list.
		if (currselectindex != -1 && currselectindex < list.size()) {
			RectF oval3 = null;
			T voice = list.get(currselectindex);
			String text = getDialogText(voice);
			if (!TextUtils.isEmpty(text)) {
				// Left edge of the selected slot; the centred box is shifted right by centent so
				// it sits over the point.
				int xsnore = (int) (painddata + (wscla) * currselectindex);
				float y = height - (getValue(list.get(currselectindex)) - minY) * hscla;
				paint.setColor(getResources().getColor(R.color.yel1ow2));
				canvas.drawLine(painddata + (wscla) * currselectindex + centent, y, painddata + (wscla) * currselectindex + centent, height, paint);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(painddata + (wscla) * currselectindex + centent, y, dp2px(2), paint);
				// Near either edge the box is placed flush with the left or right side of the view
				// instead of being centred.
				if ((xsnore - dialogwidth / 2) < 0) {
					oval3 = new RectF(0, dialogpaddingheight, dialogwidth, dialogpaddingheight + dialogheight);// 设置个新的长方形
				} else if ((dialogwidth / 2 + xsnore) > width) {
					oval3 = new RectF(width - dialogwidth, dialogpaddingheight, width, dialogheight +dialogpaddingheight);// 设置个新的长方形
				} else {
					oval3 = new RectF(xsnore - dialogwidth / 2+centent, dialogpaddingheight, dialogwidth / 2 + xsnore+centent, dialogheight+dialogpaddingheight);// 设置个新的长方形
				}
				paints.setColor(Color.parseColor("#327D85"));
				paints.setShader(null);
				canvas.drawRoundRect(oval3, 10, 10, paints);// 第二个参数是x半径，第三个参数是y半径
				// Text is centred horizontally in the box, and its baseline sits offsY below the
				// box's vertical middle.
				int offsY = (dialogheight - textheight) / 2;
				paintexttime.setColor(getResources().getColor(R.color.white_80));
				paintexttime.setTextSize(sp2px(10));
				paintexttime.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(text, oval3.left + dialogwidth / 2, oval3.top + (offsY) + dialogheight / 2, paintexttime);
			}

			Log.i("GraphView onDraw 次数:", "====");
		}
	}

	@Override
	 public boolean dispatchTouchEvent(MotionEvent event) {
		  // While the finger is within the plotted height, the parent is asked not to intercept,
		  // so a scrolling container does not take over a drag across the graph.
		  int y = (int) event.getY();  // 获取y坐标
		  if(y>=0 && y<=height){   // 当我们想要的区域moive
		   getParent().requestDisallowInterceptTouchEvent(true);  // 不让父组件处理事件
		  }else{
		   getParent().requestDisallowInterceptTouchEvent(false);  // 父组件拦截事件
		  }
		  Log.i("GraphBaseView","y="+y);
		  return super.dispatchTouchEvent(event);
	}
	/**
	 * 设置折线图形中的阴影是否显示
	 * @param isOpen true 阴影显示  false 阴影不显示
	 */
	public void setGradient(boolean isOpen) {
		isGradient = isOpen;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_DOWN falls through into the ACTION_MOVE handling when the list has items;
		// returning false on an empty list declines the gesture, so the view gets no later events
		// of it.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (list == null || (list != null && list.isEmpty())) {
					return false;
				}
			case MotionEvent.ACTION_MOVE:
				int x = (int) event.getX();
				if (x >= painddata && x <= width-painddata) {
					// Truncating the slot position gives the index; e.g. with 20px padding and
					// 40px slots, a touch at x = 135 gives 115/40 = 2.875, so index 2.
					float currfloatindex = (x-painddata)*1.0f / wscla;
					int currselectindex = (int) (currfloatindex);
					// The new index is stored even when it lies beyond the list, but the listener
					// is called and a redraw requested only for an index inside the list.
					if (this.currselectindex != currselectindex) {
						this.currselectindex = currselectindex;
						if ((this.currselectindex) >= 0 && (this.currselectindex) < list.size()) {
							if (monSelectChangeListener != null) {
								monSelectChangeListener.onSelectChange(GraphBaseView.this, currselectindex, event);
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
		return true;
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
	 * @param rightText the rightText to set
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
	 * @param value
	 * @return
	 */
	private int dp2px(int value) {
		// Rounds to the nearest pixel; e.g. 20dp at density 1.5 gives 30.5, stored as 30.
		float v = getContext().getResources().getDisplayMetrics().density;
		return (int) (value * v + 0.5f);
	}
	private int sp2px(int value) {
		// Uses the font-scaled density, so text sizes follow the user's font size setting.
		float v = getContext().getResources().getDisplayMetrics().scaledDensity;
		return (int) (value * v + 0.5f);
	}

	protected abstract String getDialogText(T t);

	/**
	 * onDraw treats a result of zero or below as a gap.
	 */
	protected abstract  int getValue(T t);

	public void setPathEffect() {

	}

	protected void setisPoint() {
		
		
	}

	protected int getStatue(Object t) {
		return 0;
	}
	
	/**
	 * 是否支持点击
	 */
	protected void getTouch() {
		
	
	}

	/**
	 * Colour pair for the fill under the curve; an override can return greencolors instead.
	 */
	protected int[] getColor() {
		return yellowcolors;

	}

	/**
	 * 支持的最小的数据个数，低于这个数的时候将自己填充，设置为绘制的数据个数
	 * @param minDataNumber 支持的最小数据个数
	 */
	public void setMinDataNumber(int minDataNumber) {
		this.minDataNumber = minDataNumber;

	}

	/**
	 * Distance back from the current index to the last drawn point; it is 1 between segments.
	 */
	int nullNumber=1;
	/**
	 * Dash and gap length, 2dp, used for segments that bridge gaps.
	 */
	private int PathEffectLenght;
	
	/**
	 * Inset applied to a stroke's start and end; at 0 the stroke meets the fill exactly.
	 */
	private float offs=0;


}
