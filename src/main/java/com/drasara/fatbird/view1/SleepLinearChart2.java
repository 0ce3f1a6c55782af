/*
 * Draws a sleep timeline as a row of adjacent bars, one per SleepLinear segment, each as wide as
 * its share of the total duration and as tall as its sleep level, and lets the user pick a segment
 * by touch. Each onDraw recomputes a pixels-per-unit scale and the cumulative duration ends from
 * the list, then records each bar's left edge. Touch handling maps a finger x back through those
 * ends to a selected index. The selected segment gets a white rounded popup near the top, with its
 * time range, its level duration and its turn count, and a pointer triangle at the bar's centre.
 * New data comes through notfiyDateChange, which also clears the selection, and a listener is told
 * each time the selected index changes.
 */
package com.drasara.fatbird.view1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.drasara.fatbird.R;
import com.drasara.fatbird.entity.SleepLinear;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SleepLinearChart2 extends FrameLayout {

    private int width;
    private int height;
    /**
     * Pixels per duration unit across the width between the side paddings; dataInit sets it.
     */
    private float xspace;

    /**
     * Cumulative duration at the end of each segment, rebuilt by dataInit; touch handling searches
     * it to find which segment a finger x falls in.
     */
    private float[] indexs;

    private Paint snorePaint;
    private int x;
    private int y;
    /**
     * currselectindex is the segment whose popup is drawn, or -1 for none; oldselectindex is the
     * last index reported to the listener, so repeated moves over one segment fire it once.
     */
    private int currselectindex = -1;
    private int oldselectindex = -1;

    private List<SleepLinear> list;
    /**
     * Bar heights as fractions of the view height for levels 3, 2 and 1; see getLevelY.
     */
    private float heightqx = 0.78f;
    private float heightqs = 0.5f;
    private float heightss = 0.3f;
    private DecimalFormat format = new DecimalFormat("00");
    private int color1;
    private int color2;
    private int color3;
    private Rect rect = new Rect();
    private Paint paintexttime;
    private OnSelectChangeListener onSelectChangeListener;
    private int paddindleft;
    private int paddindright;
    private int textpaddingtop;
    private int textwidth;
    private int textheight;
    private int dialogpadding;
    private int dialogpaddingtop;
    private int dialogpaddingleft;
    private int dialogpaddingbottom;
    private int dialogpaddingright;
    /**
     * Popup size in pixels, fixed in init from the measured text block.
     */
    int dialogwidth;
    int dialogheight;
    private Rect rectDialog = new Rect();
    /**
     * These initializers run after the super constructor, so dp2px can already reach the context's
     * display metrics.
     */
    float dialogmarginheight = dp2px(8);
    float dialogpaddingheight = dp2px(18);
    float dialogpaddingwidth = dp2px(8);
    float dialogtextspacing = dp2px(6);
    private Paint paintdialog;
    /**
     * Horizontal shift added to every popup rectangle; 0 leaves popups at the computed x.
     */
    private int paindleftdata = 0;
    private int paindrightdata = 0;
    private Path path = new Path();
    private int pathwidth = dp2px(10);
    private int pathheight = dp2px(6);
    private boolean isShowPopGuide = false;
    /**
     * Left x of each bar from the last onDraw, indexed like list; used to centre the popup on the
     * selected bar.
     */
    List<Integer> wList = new ArrayList<>();

    public SleepLinearChart2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Swaps in new data and clears both selection indices, so an index from the old list is
     * neither drawn nor treated as already reported.
     */
    public void notfiyDateChange(List<SleepLinear> list) {
        this.list = list;
        oldselectindex = -1;
        currselectindex = -1;
        invalidate();

    }

    private void init() {
        // Software layer, because setShadowLayer on shapes other than text, such as the popup's
        // rounded rect, is only rendered in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // FrameLayout skips onDraw by default; clearing the flag lets the chart draw.
        setWillNotDraw(false);

        snorePaint = new Paint();
        snorePaint.setAntiAlias(true);
        color1 = getResources().getColor(R.color.orange3);
        color2 = getResources().getColor(R.color.blue3);
        color3 = getResources().getColor(R.color.blue4);

        paddindright = paddindleft = (int) getResources().getDimension(R.dimen.x40);
        textpaddingtop = (int) getResources().getDimension(R.dimen.y16);
        dialogpadding = (int) getResources().getDimension(R.dimen.y18);
        dialogpaddingtop = dialogpadding + (int) getResources().getDimension(R.dimen.y14);
        dialogpaddingleft = dialogpadding + (int) getResources().getDimension(R.dimen.y16);
        dialogpaddingbottom = dialogpadding + (int) getResources().getDimension(R.dimen.y26);
        dialogpaddingright = dialogpadding + (int) getResources().getDimension(R.dimen.y10);
        paintexttime = new Paint();
        paintexttime.setColor(getResources().getColor(R.color.black5));
        paintexttime.setTextSize(sp2px(11));
        paintexttime.setAntiAlias(true);


        // Must run after paintexttime's text size is set, since it measures with that paint, and
        // before the popup size below is derived from textwidth and textheight.
        initMaxWidth();
        dialogwidth = (int) (textwidth + dialogpaddingwidth + dp2px(10));

        // Three text lines, two gaps and one padding; e.g. textheight 30, spacing 12 and padding
        // 36 give 90 + 24 + 36 = 150 px.
        dialogheight = (int) (textheight * 3 + dialogtextspacing * 2f + dialogpaddingheight * 1f);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //展示指引
        if (isShowPopGuide) {
            // Guide mode draws only the sample popup and returns before any chart data is used.
            showPopGuide(canvas);
            return;
        }
        // Size is read on every draw, so the bars and the touch mapping follow the current layout.
        height = getHeight();
        width = getWidth();

        if (list == null || list.size() <= 0) {
            return;
        }

        /**
         * 根据数据算好的平均宽度
         */
        dataInit();
        // Bars are laid edge to edge from the left padding. Each width is truncated to int, so the
        // row can end a few pixels short of the right padding.
        int startX = paddindleft;
        centent = xspace / 2f;
        wList.clear();
        for (int i = 0; i < list.size(); i++) {
            SleepLinear snore = list.get(i);
            // Bar height depends on the level, and the rect runs from height - ysnore down to the
            // bottom edge.
            int ysnore = getLevelY(snore.getModel());
            snorePaint.setColor(getColor(snore.getModel()));
            // Example: xspace 0.9756 and duration 234 give a 228 px bar.
            int w = (int) (xspace * snore.getDuraton());
            canvas.drawRect(startX, height - ysnore, startX + w, height, snorePaint);
            // The left edge is stored before startX advances, so wList.get(i) is the start of bar
            // i.
            wList.add(startX);
            startX = startX + w;
        }

        // Nothing more is drawn when no segment is selected or the index is past the end of a
        // shorter list.
        if (currselectindex == -1 || currselectindex >= list.size()) {

        } else if (currselectindex >= 0 && currselectindex < list.size()) {
            snorePaint.setColor(getResources().getColor(R.color.gray_8f));
            snorePaint.setStrokeWidth(3);
            int yindex = height - getLevelY(list.get(currselectindex).getModel());

            yindex -= Xheight;
            float xspace1 = xspace;
            // xindex becomes the bar's horizontal centre, its left edge plus half its width; e.g.
            // left 137 and width 228 give 251.
            int xindex = (int) (list.get(currselectindex).getDuraton() * xspace1);
            xindex = wList.get(currselectindex) + xindex / 2;

            RectF dialogRect;
            // The popup is clamped by the bar's centre x. It sits flush left or flush right when centring
            // would cross an edge, and otherwise it is centred on the bar.
            if (xindex - dialogwidth / 2 < 0) {
                // Example: dialogwidth 200 and centre 60 give 60 - 100 < 0, so the box spans 0 to
                // 200.
                dialogRect = new RectF(paindleftdata + 0,
                        dialogmarginheight,
                        paindleftdata + dialogwidth,
                        dialogmarginheight + dialogheight);
            } else if (xindex + dialogwidth / 2 > width) {
                dialogRect = new RectF(paindleftdata + width - dialogwidth,
                        dialogmarginheight,
                        paindleftdata + width,
                        dialogheight + dialogmarginheight);
            } else {
                dialogRect = new RectF(paindleftdata + xindex - dialogwidth / 2,
                        dialogmarginheight,
                        paindleftdata + xindex + dialogwidth / 2,
                        dialogheight + dialogmarginheight);
            }

            // The grey shadow around the white box renders because of the software layer chosen in
            // init.
            snorePaint.setShadowLayer(20, 0, 0, getResources().getColor(R.color.gray_e0));
            snorePaint.setStyle(Paint.Style.FILL);
            snorePaint.setColor(getResources().getColor(R.color.white_ff));
            canvas.drawRoundRect(dialogRect, 6, 6, snorePaint);

            // ydialog is pathheight below the box bottom, the level of the pointer's tip.
            int ydialog = (int) (dialogRect.bottom + pathheight);

            path.reset();
            // With a non-negative top margin the box bottom is at least dialogheight, so the else
            // branch draws: base on the box bottom, tip pointing down toward the bar.
            if (ydialog - pathheight < dialogheight) {
                path.moveTo(xindex, ydialog + 1);
                path.lineTo(xindex - pathwidth / 2, ydialog + pathheight);
                path.lineTo(xindex + pathwidth / 2, ydialog + pathheight);
            } else {
                path.moveTo(xindex, ydialog - 1);
                path.lineTo(xindex - pathwidth / 2, ydialog - pathheight);
                path.lineTo(xindex + pathwidth / 2, ydialog - pathheight);
            }
            path.close();

            // The shadow is cleared before the triangle so the pointer blends into the box, and so
            // the next draw's bars carry no shadow.
            snorePaint.clearShadowLayer();
            canvas.drawPath(path, snorePaint);

            SleepLinear snore = list.get(currselectindex);

            paintexttime.setTextSize(sp2px(11));
            // Start and end are minutes, shown as hh:mm with two-digit fields; e.g. 400 and 900
            // give 06:40 - 15:00.
            int min = snore.getStatrMinut();

            int max = snore.getEndMinut();
            String time = format.format(min / 60) + ":" + format.format(min % 60) + " - ";
            time += format.format(max / 60) + ":" + format.format(max % 60);
            canvas.drawText(time, dialogRect.left + dialogpaddingwidth, dialogRect.top + dialogpaddingheight, paintexttime);
            // The second line names the level and splits the duration into hours and minutes, e.g.
            // 234 becomes 3 and 54. Levels other than 1 to 3 leave it empty.
            int duration = snore.getDuraton();
            String timer = "";
            if (snore.getModel() == 3) {
                timer = getResources().getString(R.string.qingxing) + " " + duration / 60 + " " + getResources().getString(R.string.xiaoshi) + " " + duration % 60 + " " + getResources().getString(R.string.fen_time);
            } else if (snore.getModel() == 2) {
                timer = getResources().getString(R.string.qs) + " " + duration / 60 + " " + getResources().getString(R.string.xiaoshi) + " " + duration % 60 + " " + getResources().getString(R.string.fen_time);
            } else if (snore.getModel() == 1) {
                timer = getResources().getString(R.string.ss) + " " + duration / 60 + " " + getResources().getString(R.string.xiaoshi) + " " + duration % 60 + " " + getResources().getString(R.string.fen_time);
            }

            // Each further line sits one textheight plus dialogtextspacing below the line above.
            canvas.drawText(timer, dialogRect.left + dialogpaddingwidth, dialogRect.top + dialogpaddingheight + textheight + dialogtextspacing, paintexttime);

            String turn = String.format(getResources().getString(R.string.fanshen), snore.getTurnCount() + "");

            canvas.drawText(turn, dialogRect.left + dialogpaddingwidth, dialogRect.top + dialogpaddingheight + (textheight + dialogtextspacing) * 2f, paintexttime);

            canvas.save();
        }
    }

    /**
     * Draws the popup at the view's horizontal centre with fixed sample text, using the same box,
     * pointer and line layout as the popup for a selected segment.
     */
    private void showPopGuide(Canvas canvas) {
        snorePaint.setColor(getResources().getColor(R.color.gray_8f));
        snorePaint.setStrokeWidth(3);
        int yindex = getHeight() / 2;

        int xindex = getWidth() / 2;

        RectF dialogRect;
        dialogRect = new RectF(paindleftdata + xindex - dialogwidth / 2,
                dialogmarginheight,
                paindleftdata + xindex + dialogwidth / 2,
                dialogheight + dialogmarginheight);

        snorePaint.setShadowLayer(20, 0, 0, getResources().getColor(R.color.gray_e0));
        snorePaint.setStyle(Paint.Style.FILL);
        snorePaint.setColor(getResources().getColor(R.color.white_ff));
        canvas.drawRoundRect(dialogRect, 6, 6, snorePaint);

        int ydialog = (int) (dialogRect.bottom + pathheight);

        path.reset();
        if (ydialog - pathheight < dialogheight) {
            path.moveTo(xindex, ydialog + 1);
            path.lineTo(xindex - pathwidth / 2, ydialog + pathheight);
            path.lineTo(xindex + pathwidth / 2, ydialog + pathheight);
        } else {
            path.moveTo(xindex, ydialog - 1);
            path.lineTo(xindex - pathwidth / 2, ydialog - pathheight);
            path.lineTo(xindex + pathwidth / 2, ydialog - pathheight);
        }
        path.close();

        snorePaint.clearShadowLayer();
        canvas.drawPath(path, snorePaint);


        paintexttime.setTextSize(sp2px(11));
        String time = "12:30-02:53";
        canvas.drawText(time, dialogRect.left + dialogpaddingwidth, dialogRect.top + dialogpaddingheight, paintexttime);

        String timer = getResources().getString(R.string.ss) + "1" + getResources().getString(R.string.xiaoshi) + "30" + getResources().getString(R.string.fen_time);

        canvas.drawText(timer, dialogRect.left + dialogpaddingwidth, dialogRect.top + dialogpaddingheight + textheight + dialogtextspacing, paintexttime);

        String turn = String.format(getResources().getString(R.string.fanshen), "5");
        canvas.drawText(turn, dialogRect.left + dialogpaddingwidth, dialogRect.top + dialogpaddingheight + (textheight + dialogtextspacing) * 2f, paintexttime);


    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks the parent not to intercept on every event, so a scrolling parent does not take
        // over a horizontal scrub across the bars.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                x = (int) event.getX();
                y = (int) event.getY();
                // Touches inside the side paddings leave the selection unchanged but are still
                // consumed.
                if (x < paddindleft || x > width - paddindright) {
                    break;
                }
                if (xspace == Float.NaN || xspace == 0) {
                    return false;
                }
                // Converts x to duration units; e.g. x 400, padding 40 and xspace 0.9756 give
                // about 369, and with ends 100, 334, 900, 943 the first end not below it is index
                // 2.
                float xp = (x - paddindleft) * 1f / xspace;
                // indexs and width come from the last onDraw, so the mapping matches the bars on
                // screen.
                for (int i = 0; i < indexs.length; i++) {
                    if (indexs[i] >= xp) {
                        currselectindex = i;
                        break;
                    }
                }
                // The listener and the redraw fire only when the index changes, so moving within
                // one bar does nothing new.
                if (currselectindex >= 0 && currselectindex < list.size() && oldselectindex != currselectindex) {
                    oldselectindex = currselectindex;
                    if (onSelectChangeListener != null) {
                        onSelectChangeListener.onSelectChange(list.get(currselectindex));
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Returning true for DOWN keeps the following MOVE events coming to this view.
        return true;
    }

    private int Xheight;

    /**
     * Maps a sleep level to a bar height in pixels from the current view height: 3 uses 0.78, 2
     * uses 0.5, 1 uses 0.3 and anything else 0. E.g. height 200 gives 156, 100 and 60.
     */
    public int getLevelY(int level) {

        int y = 0;
        switch (level) {
            case 3:
                y = (int) (height * heightqx);
                break;
            case 2:
                y = (int) (height * heightqs);
                break;
            case 1:
                y = (int) (height * heightss);
                break;
            case 0:
                break;
            default:
                break;
        }
        return y;
    }

    /**
     * Picks the bar colour for a level; level 3 and any unknown level share color1.
     */
    public int getColor(int level) {

        int color = color1;
        switch (level) {
            case 3:
                color = color1;
                break;
            case 2:
                color = color2;
                break;
            case 1:
                color = color3;
                break;
            case 0:
                break;
            default:
                break;
        }
        return color;
    }

    /**
     * Builds the cumulative ends and the scale; e.g. durations 100, 234, 566, 43 give ends 100,
     * 334, 900, 943, and width 1000 with 40 px paddings gives 920 / 943 ≈ 0.9756 px per unit.
     */
    private void dataInit() {

        if (list == null) {
            return;
        }

        indexs = new float[list.size()];
        float allxxs = 0f;
        for (int i = 0; i < list.size(); i++) {
            SleepLinear point = list.get(i);
            allxxs += point.getDuraton();
            indexs[i] = allxxs;
        }
        // Float division: a zero total gives an infinite or NaN xspace instead of throwing.
        xspace = (width - paddindleft - paddindright) / allxxs;

    }


    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    public interface OnSelectChangeListener {
        void onSelectChange(SleepLinear sleepLinear);
    }

    private float centent;

    /**
     * Rounds half up by adding 0.5 before truncating; e.g. 8 dp at density 2.75 gives 22.
     */
    private int dp2px(int value) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (value * density + 0.5F);
    }

    /**
     * Same rounding with scaledDensity, which also follows the user's font scale.
     */
    private int sp2px(int value) {
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (value * scaledDensity + 0.5F);
    }

    /**
     * Clears the selection and redraws, which hides the popup.
     */
    public void dimess() {
        oldselectindex = -1;
        currselectindex = -1;
        invalidate();
    }

    /**
     * Replaces list with four fixed sample segments of levels 1, 2, 3 and 2.
     */
    private void getlist() {
        list = new ArrayList<>();

        SleepLinear snore;
        snore = new SleepLinear();
        snore.setDuraton(100);
        snore.setModel(1);
        snore.setStatrMinut(400);
        snore.setEndMinut(900);
        snore.setSnoreCount(4);
        list.add(snore);

        snore = new SleepLinear();
        snore.setDuraton(234);
        snore.setModel(2);
        snore.setStatrMinut(40);
        snore.setEndMinut(330);
        snore.setSnoreCount(2);
        snore.setTurnCount(7);
        list.add(snore);

        snore = new SleepLinear();
        snore.setDuraton(566);
        snore.setModel(3);
        snore.setStatrMinut(400);
        snore.setEndMinut(900);
        snore.setSnoreCount(4);
        list.add(snore);


        snore = new SleepLinear();
        snore.setDuraton(43);
        snore.setModel(2);
        snore.setStatrMinut(700);
        snore.setEndMinut(1100);
        snore.setSnoreCount(24);
        list.add(snore);
    }


    /**
     * Measures a sample duration line and a turn line with 99 turns, keeps the one with more
     * characters, and stores its pixel bounds as the size of one popup text line.
     */
    public void initMaxWidth() {

        String sstime = getResources().getString(R.string.qs) + " 01 " + getResources().getString(R.string.xiaoshi) + " 01 " + getResources().getString(R.string.fen_time);
        String turn = String.format(getResources().getString(R.string.fanshen), "99");
        String time = sstime;
        // The line is chosen by character count, not by measured pixel width.
        if (time.length() < turn.length()) {
            time = turn;
        }
        paintexttime.getTextBounds(time, 0, time.length(), rect);
        textwidth = rect.width();
        textheight = rect.height();
    }


    /**
     * Turns on guide mode. This class has no call that turns it off, so later draws keep showing
     * the sample popup.
     */
    public void showPopGuide() {
        isShowPopGuide = true;
        invalidate();
    }
}
