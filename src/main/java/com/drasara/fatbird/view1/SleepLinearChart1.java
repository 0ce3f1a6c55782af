/*
 * Draws sleep segments as bottom-aligned coloured bars whose widths are proportional to their
 * durations, and shows a popup with the time range, stage duration and snore count for the touched
 * bar. notfiyDateChange stores the SleepLinear list and clears the selection. Each onDraw calls
 * dataInit to rebuild the running duration totals in indexs and the scale xspace, then records
 * each bar's left edge in wList. Touches map an x position through xspace and indexs to a bar
 * index, notify OnSelectChangeListener and request a redraw, which places the popup from wList.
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

public class SleepLinearChart1 extends FrameLayout {
    private Paint paintdialog;//弹窗矩形
    private Paint paintexttime;//弹窗文字

    private List<SleepLinear> list;
    private Paint snorePaint;
    private float xspace;
    private int width;
    private int height;
    private int currselectindex = -1;
    private int oldselectindex = -1;
    /**
     * Bar heights as fractions of the view height, for models 3, 2 and 1.
     */
    private float heightqx = 0.78f;
    private float heightqs = 0.5f;
    private float heightss = 0.3f;
    private int x, y;
    private DecimalFormat format = new DecimalFormat("00");
    private Rect rect = new Rect();
    private Rect rectDialog = new Rect();


    int dialogwidth;
    int dialogheight;
    /**
     * Popup sizes in pixels; dialogpaddingheight is also the offset of the first text baseline
     * from the popup top.
     */
    float dialogmarginheight = dp2px(8);
    float dialogpaddingheight = dp2px(18);
    float dialogpaddingwidth = dp2px(8);
    float dialogtextspacing = dp2px(6);
    private int textwidth;
    private int textheight;
    private int paindleftdata = 0;
    private int paindrightdata = 0;
    private int color1;
    private int color2;
    private int color3;
    private Path path = new Path();
    /**
     * Width and height of the triangular pointer under the popup.
     */
    int pathwidth = dp2px(10);
    int pathheight = dp2px(6);
    private OnSelectChangeListener onSelectChangeListener;
    /**
     * Left and right chart padding, both taken from the same dimension; bars start at paddindleft
     * and touches inside either padding are ignored.
     */
    private int paddindleft;
    private int paddindright;
    private int textpaddingtop;
    private int dialogpadding;
    private int dialogpaddingtop;
    private int dialogpaddingleft;
    private int dialogpaddingbottom;
    private int dialogpaddingright;
    private float centent;
    /**
     * Running totals of durations, one per bar; the touch lookup picks the first total at or
     * beyond the touch position.
     */
    private float[] indexs;
    private int Xheight;

    public SleepLinearChart1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void notfiyDateChange(List<SleepLinear> list) {
        this.list = list;
        oldselectindex = -1;
        currselectindex = -1;
        invalidate();
    }

    private void init() {
        // Software rendering lets the shadow layer on the popup rectangle show, and
        // setWillNotDraw(false) makes this ViewGroup call onDraw.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        snorePaint = new Paint();
        snorePaint.setAntiAlias(true);


        color1 = getResources().getColor(R.color.orange3);
        color2 = getResources().getColor(R.color.blue3);
        color3 = getResources().getColor(R.color.blue4);

        paddindleft = paddindright = (int) getResources().getDimension(R.dimen.x40);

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
        initMaxWidth();

        // The popup is as wide as the longest measured line plus side padding, and tall enough for
        // three lines with two gaps.
        dialogwidth = (int) (textwidth + dialogpaddingwidth + dp2px(10));
        dialogheight = (int) (textheight * 3 + dialogtextspacing * 2f + dialogpaddingheight * 1f);

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        height = getHeight();
        width = getWidth();
        if (list != null && list.size() > 0) {
            // The scale and lookup table are rebuilt on every draw from the current width and
            // list.
            dataInit();
            int itemwidht;
            int startX = paddindleft;
            centent = xspace / 2.0f;
            wList.clear();
            for (int i = 0; i < list.size(); i++) {
                SleepLinear sleepLinear = list.get(i);
                int y = getLevelY(sleepLinear.getModel());
                snorePaint.setColor(getColor(sleepLinear.getModel()));
                // Bar width is duration times xspace, truncated to whole pixels, and bars are laid
                // side by side from paddindleft.
                itemwidht = (int) (xspace * sleepLinear.getDuraton());
                // Bars grow up from the bottom edge, so getLevelY supplies a bar height, not a y
                // coordinate.
                canvas.drawRect(startX, height - y, (startX + itemwidht), height, snorePaint);
                // wList keeps each bar's left edge, used below to centre the popup.
                wList.add(startX);
                startX += itemwidht;
            }

            if (currselectindex == -1 || currselectindex >= list.size()) {
                return;
            }
            if (currselectindex >= 0 && currselectindex < list.size()) {
                snorePaint.setColor(getResources().getColor(R.color.gray_8f));
                snorePaint.setStrokeWidth(3);
                int scuryselectY = height - getLevelY(list.get(currselectindex).getModel()) - Xheight;

                int xstartx = (int) (xspace * list.get(currselectindex).getDuraton());
                // The popup and pointer centre on the middle of the selected bar: a bar 80 px wide
                // starting at 120 gives 160.
                int currselectCenten = xstartx / 2 + wList.get(currselectindex);

                RectF rectdialog;
                // Near either edge the popup is pinned flush to that side, otherwise it is centred
                // on the bar; paindleftdata shifts all three cases.
                if (currselectCenten - dialogwidth / 2 < 0) {
                    rectdialog = new RectF(0 + paindleftdata, dialogmarginheight, (paindleftdata + dialogwidth), (dialogmarginheight + dialogheight));
                } else if (currselectCenten + dialogwidth / 2 > width) {
                    rectdialog = new RectF(paindleftdata + (width - dialogwidth), dialogmarginheight, paindleftdata + (width), (dialogheight + dialogmarginheight));
                } else {
                    rectdialog = new RectF(paindleftdata + (currselectCenten - dialogwidth / 2), dialogmarginheight, paindleftdata + (currselectCenten + dialogwidth / 2), (dialogheight + dialogmarginheight));
                }

                // Draws a white rounded rectangle with a soft grey glow.
                snorePaint.setShadowLayer(20, 0, 0, getResources().getColor(R.color.gray_e0));
                snorePaint.setStyle(Paint.Style.FILL);
                snorePaint.setColor(getResources().getColor(R.color.white_ff));
                canvas.drawRoundRect(rectdialog, 6, 6, snorePaint);


                // dialogBottom lies pathheight below the popup.
                int dialogBottom = (int) (rectdialog.bottom + pathheight);
                path.reset();
                // The first branch, taken when the popup bottom is above dialogheight, puts the
                // triangle's tip at the top just below dialogBottom. With a positive
                // dialogmarginheight the else branch runs instead: the tip sits one pixel above
                // dialogBottom and the base lies on the popup bottom, pointing down at the bar.
                if (dialogBottom - pathheight < dialogheight) {
                    path.moveTo(currselectCenten, dialogBottom + 1);
                    path.lineTo(currselectCenten - pathwidth / 2, pathheight + dialogBottom);
                    path.lineTo(pathwidth / 2 + currselectCenten, pathheight + dialogBottom);
                } else {
                    path.moveTo(currselectCenten, dialogBottom - 1);
                    path.lineTo(currselectCenten - pathwidth / 2, dialogBottom - pathheight);
                    path.lineTo(pathwidth / 2 + currselectCenten, dialogBottom - pathheight);
                }
                path.close();
                // The shadow is cleared so the pointer is drawn flat in the same white fill.
                snorePaint.clearShadowLayer();
                canvas.drawPath(path, snorePaint);


                SleepLinear sleepLinear = list.get(currselectindex);

                paintexttime.setTextSize(sp2px(11));
                int statrtMinut = sleepLinear.getStatrMinut();
                int endMinut = sleepLinear.getEndMinut();
                // Start and end minutes become HH:MM: 400 gives "06:40".
                String dateSatar = format.format(statrtMinut / 60) + ":"
                        + format.format(statrtMinut % 60);
                String dataend = format.format(endMinut / 60) + ":"
                        + format.format(endMinut % 60);
                String datetime = dateSatar + " - " + dataend;
                // The first baseline sits dialogpaddingheight below the popup top; each later line
                // moves down by textheight plus dialogtextspacing.
                canvas.drawText(datetime, rectdialog.left + dialogpaddingwidth, rectdialog.top + (dialogpaddingheight), paintexttime);


                String texts = "";
                // The second line is the stage label for model 3, 2 or 1, followed by the duration
                // in hours and minutes: 135 gives 2 and 15. Any other model leaves the line empty.
                int duraton = sleepLinear.getDuraton();
                if (sleepLinear.getModel() == 3) {
                    texts = getResources().getString(R.string.qingxing) + (duraton / 60) + getResources().getString(R.string.xiaoshi) + (duraton % 60) + getResources().getString(R.string.fen_time);
                } else if (sleepLinear.getModel() == 2) {
                    texts = getResources().getString(R.string.qs) + (duraton / 60) + getResources().getString(R.string.xiaoshi) + (duraton % 60) + getResources().getString(R.string.fen_time);
                } else if (sleepLinear.getModel() == 1) {
                    texts = getResources().getString(R.string.ss) + (duraton / 60) + getResources().getString(R.string.xiaoshi) + (duraton % 60) + getResources().getString(R.string.fen_time);
                }
                canvas.drawText(texts, rectdialog.left + dialogpaddingwidth, rectdialog.top + (dialogpaddingheight + textheight) + dialogtextspacing, paintexttime);

                // The third line is the snore count between its label strings.
                String snoreCount = getResources().getString(R.string.dahan) + sleepLinear.getSnoreCount() + getResources().getString(R.string.ci);
                canvas.drawText(snoreCount, rectdialog.left + dialogpaddingwidth, rectdialog.top + (dialogpaddingheight + (textheight + dialogtextspacing) * 2f), paintexttime);


                canvas.save();
            }

        }
    }

    List<Integer> wList = new ArrayList<>();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks every ancestor not to intercept, so drags across the chart reach this view rather
        // than a scrolling parent.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            // DOWN is handled like MOVE, so a tap selects a bar just as a drag does.
            case MotionEvent.ACTION_MOVE:
                x = (int) event.getX();
                y = (int) event.getY();

                // Touches inside the padding are consumed and leave the selection unchanged.
                if (x < paddindleft || x > width - paddindright) {
                    return true;
                }

                if (xspace == Float.NaN || xspace == 0) {
                    return false;
                }
                // The touch is converted back to duration units and matched against the running
                // totals. With durations 100, 234, 566 and 43 the totals are 100, 334, 900 and
                // 943, so a position of 350 selects index 2.
                float sss = (x - paddindleft) * 1.0f / (xspace);
                // If no total is reached, currselectindex keeps its previous value.
                for (int i = 0; i < this.indexs.length; i++) {
                    if (this.indexs[i] >= sss) {
                        currselectindex = i;
                        break;
                    }
                }
                if (currselectindex >= 0 && currselectindex < list.size()) {
                    // The listener call and the redraw happen only when the selection changes, and
                    // the listener runs first.
                    if (oldselectindex != currselectindex) {
                        oldselectindex = currselectindex;
                        if (onSelectChangeListener != null) {
                            onSelectChangeListener.onSelectChange(list.get(currselectindex));
                        }
                        invalidate();
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                return true;
        }
        return true;
    }


    /**
     * Returns the bar height in pixels: model 3 gives 78% of the view height, 2 gives 50%, 1 gives
     * 30% and any other model 0.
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
        }
        return y;
    }

    /**
     * Picks the colour for a model; unknown models use color1, the same as model 3.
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
        }
        return color;
    }

    /**
     * Rebuilds the running totals and xspace, the pixels per duration unit across the width
     * between the paddings.
     */
    private void dataInit(){
        if (list != null) {
            float totalWidth = 0;
            indexs = new float[list.size()];
            for (int i = 0; i < list.size(); i++) {
                totalWidth += list.get(i).getDuraton();
                indexs[i] = totalWidth;
            }
            // With a 943 px inner width and durations totalling 943, xspace is 1.
            xspace = (width - paddindleft-paddindright) / totalWidth;
        }
    }

    /**
     * Rounds dp to pixels. Field initializers call it after the super constructor has run, so the
     * context is available.
     */
    private int dp2px(int dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Rounds sp to pixels using the font scale, so the popup text follows the user's font setting.
     */
    private int sp2px(int spValue) {
        float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);

    }

    /**
     * Clears the selection and hides the popup without calling the listener.
     */
    public void dimess() {
        oldselectindex = -1;
        currselectindex = -1;
        invalidate();
    }

    /**
     * Builds four sample segments with models 1, 2, 3 and 2 and durations 100, 234, 566 and 43.
     */
    private void getlist() {

        list = new ArrayList<>();
        SleepLinear sleepLinear = new SleepLinear();
        sleepLinear.setDuraton(100);
        sleepLinear.setModel(1);
        sleepLinear.setStatrMinut(400);
        sleepLinear.setEndMinut(900);
        sleepLinear.setSnoreCount(4);
        list.add(sleepLinear);

        SleepLinear sleepLinear1 = new SleepLinear();
        sleepLinear1.setDuraton(234);
        sleepLinear1.setModel(2);
        sleepLinear1.setStatrMinut(40);
        sleepLinear1.setEndMinut(330);
        sleepLinear1.setSnoreCount(2);
        sleepLinear1.setTurnCount(7);
        list.add(sleepLinear1);

        SleepLinear sleepLinear3 = new SleepLinear();
        sleepLinear3.setDuraton(566);
        sleepLinear3.setModel(3);
        sleepLinear3.setStatrMinut(400);
        sleepLinear3.setEndMinut(900);
        sleepLinear3.setSnoreCount(4);
        list.add(sleepLinear3);

        sleepLinear = new SleepLinear();
        sleepLinear.setDuraton(43);
        sleepLinear.setModel(2);
        sleepLinear.setStatrMinut(700);
        sleepLinear.setEndMinut(1100);
        sleepLinear.setSnoreCount(24);
        list.add(sleepLinear);

    }

    /**
     * Candidates are compared by character count, not pixel width. The longest of the three
     * candidates is measured.
     */
    public void initMaxWidth() {
        // The three candidates follow the popup's three lines, using fixed sample numbers: a time
        // range, a stage duration and a snore count.
        String maxText = "01:23 - 03:55";
        String text1 = getResources().getString(R.string.qs) + "01" + getResources().getString(R.string.xiaoshi) + "01" + getResources().getString(R.string.fen_time);
        String text2 = getResources().getString(R.string.dahan) + "999" + getResources().getString(R.string.ci);
        if (maxText.length() < text1.length()) {
            maxText = text1;
        }
        if (maxText.length() < text2.length()) {
            maxText = text2;
        }
        // The measured bounds become textwidth and textheight, which size the popup and space its
        // lines; the text size must already be set, as init does before calling this.
        paintexttime.getTextBounds(maxText, 0, maxText.length(), rect);
        textwidth = rect.width();
        textheight = rect.height();
    }

    /**
     * Replaces any previous listener; null stops notifications.
     */
    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    /**
     * Receives the newly selected segment each time a touch moves the selection to another bar.
     */
    public interface OnSelectChangeListener {
        void onSelectChange(SleepLinear sr);
    }
}
