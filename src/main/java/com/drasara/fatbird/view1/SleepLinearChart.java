/*
 * Draws a stepped sleep-stage chart over a list of per-minute SnoreMinute samples and shows the
 * touched sample's minute as a clock time. notfiyDateChange stores the list and clears the
 * selection. onDraw splits the width evenly among samples, fills gradient blocks for each run of
 * equal levels, and traces a cyan step line over them. getLevelY maps a sleep mode to one of four
 * band heights cached in levelBounds, which onDraw drops when the view height changes. Horizontal
 * drags set currselectindex, and the next draw adds a marker line, a dot and a time popup for that
 * sample.
 */
package com.drasara.fatbird.view1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.drasara.fatbird.R;
import com.drasara.fatbird.entity.SnoreMinute;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SleepLinearChart extends FrameLayout {

    private Paint paintdialog;//弹窗矩形
    private Paint snorePaint;
    private Paint paintexttime;//弹窗文字
    private Paint PaintCurrent;
    private Context context;
    private List<SnoreMinute> list;
    private int width;
    private int height;
    /**
     * Index of the sample under the finger, or -1 for none; set by onTouchEvent and reset by
     * notfiyDateChange.
     */
    private int currselectindex = -1;
    /**
     * Last touch position; x also decides whether the popup is pinned to an edge.
     */
    private int x, y;
    /**
     * Holds the start of the current level run in the fill pass and the previous step point in the
     * line pass; each pass sets it at its first sample.
     */
    PointF oldPoint = new PointF();
    /**
     * Pixel width of one sample, width / list.size(); it stays 0 until a draw with data, which
     * makes onTouchEvent reject touches.
     */
    float xspace;
    float xspace2;
    int dialogwidth;
    int dialogheight;
    private int textwidth;
    private int textheight;
    Path path = new Path();
    /**
     * Gradient colours shared by every fill block, running from an outer band towards
     * levelBounds[1].
     */
    int[] shader = {Color.parseColor("#1B4D43"), Color.parseColor("#50E3C2")};
    float dialogpaddingheight = dp2px(4);
    float linheight = 0.4f;
    /**
     * Y values of four bands, each a fifth of the height: for a 500 px view they are 100, 200, 300
     * and 400. getLevelY builds them lazily.
     */
    int[] levelBounds = null;
    Shader mShader;


    public SleepLinearChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void notfiyDateChange(List<SnoreMinute> list) {
        this.list = list;
        currselectindex = -1;
        invalidate();
    }


    private void init() {
        snorePaint = new Paint();
        snorePaint.setAntiAlias(true);
        PaintCurrent = new Paint();


        paintdialog = new Paint();
        paintdialog.setStyle(Paint.Style.FILL);
        paintdialog.setColor(Color.parseColor("#B3000000"));
        paintdialog.setAntiAlias(true);


        paintexttime = new Paint();
        paintexttime.setColor(getResources().getColor(R.color.green1));
        paintexttime.setTextSize(sp2px(12));
        paintexttime.setTypeface(Typeface.DEFAULT_BOLD);
        paintexttime.setAntiAlias(true);
        Rect rect = new Rect();
        String maxText = "09:08";
        paintexttime.getTextBounds(maxText, 0, maxText.length(), rect);
        textwidth = rect.width();
        textheight = rect.height();
        // The popup fits the measured sample text plus 8 dp; onDraw later centres the real text
        // using these sizes.
        dialogwidth = textwidth + dp2px(8);
        dialogheight = textheight + dp2px(8);


    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A new height makes the cached band positions stale, so they are dropped and rebuilt by
        // the next getLevelY call.
        if (height != getHeight()) {
            levelBounds = null;
        }
        height = getHeight();
        width = getWidth();
        if (list != null && list.size() > 0) {

            // Each sample gets an equal slice: 300 samples on a 600 px view give xspace 2 and a
            // half step xspace2 of 1.
            xspace = width * 1.0f / list.size();
            xspace2 = xspace / 2;
            path.reset();
            for (int i = 0; i < list.size(); i++) {
                float xfrom = xspace * (i);
                // getLevelY builds levelBounds when it is missing, from the current height; it
                // must run before levelBounds is read below.
                int y = getLevelY((int) list.get(i).getSleepMode());
                // The first entry fills its own half step at its own level, then resets the
                // path so the next block starts at xspace2.
                if (i == 0) {
                    oldPoint.set(xfrom, y);
                    path.moveTo(1, levelBounds[1]);
                    path.lineTo(1, y);
                    path.lineTo(1 + xspace2, y);
                    path.lineTo(1 + xspace2, levelBounds[1]);
                    path.lineTo(1, levelBounds[1]);
                    // y grows downward, so a level below levelBounds[1] gets a gradient from the
                    // bottom band up to that line, and a level above it gets one from the top band
                    // down; every block is closed against levelBounds[1].
                    if (y > levelBounds[1]) {
                        mShader = new LinearGradient(xfrom, levelBounds[3], xfrom, levelBounds[1], shader, null, Shader.TileMode.REPEAT);
                    } else {
                        mShader = new LinearGradient(xfrom, levelBounds[0], xfrom, levelBounds[1], shader, null, Shader.TileMode.REPEAT);
                    }
                    PaintCurrent.setShader(mShader);

                    canvas.drawPath(path, PaintCurrent);
                    path.reset();
                    path.moveTo(xfrom + xspace2, y);
                    oldPoint.set(xfrom, y);
                } else if (i == list.size() - 1) {
                    // The last sample closes the open block, from half a step past the run start
                    // to half a step past its own slot, at its own level.
                    y = getLevelY((int) list.get(i).getSleepMode());
                    path.lineTo(oldPoint.x + (xspace2), oldPoint.y);
                    path.lineTo(oldPoint.x + (xspace2), y);
                    path.lineTo(xfrom + xspace2, y);
                    path.lineTo(xfrom + xspace2, levelBounds[1]);
                    path.lineTo(oldPoint.x + (xspace2), levelBounds[1]);

                    if (y > levelBounds[1]) {
                        mShader = new LinearGradient(xfrom, levelBounds[3], xfrom, levelBounds[1], shader, null, Shader.TileMode.REPEAT);
                    } else {
                        mShader = new LinearGradient(xfrom, levelBounds[0], xfrom, levelBounds[1], shader, null, Shader.TileMode.REPEAT);
                    }
                    PaintCurrent.setShader(mShader);

                    canvas.drawPath(path, PaintCurrent);
                    path.reset();
                } else {
                    // Middle samples draw nothing while the next sample has the same level; when
                    // the level changes, one rectangle covers the whole run, from half a step past
                    // the run start to half a step past this sample.
                    int nextY = getLevelY((int) list.get(i + 1).getSleepMode());
                    if (y != nextY) {
                        path.lineTo(oldPoint.x + (xspace2), oldPoint.y);
                        path.lineTo(oldPoint.x + (xspace2), y);
                        // The extra pixel on the right edge makes neighbouring blocks overlap by
                        // one pixel.
                        path.lineTo(xfrom + xspace2 + 1, y);
                        path.lineTo(xfrom + xspace2 + 1, levelBounds[1]);
                        path.lineTo(oldPoint.x + (xspace2), levelBounds[1]);

                        if (y > levelBounds[1]) {
                            mShader = new LinearGradient(xfrom, levelBounds[3], xfrom, levelBounds[1], shader, null, Shader.TileMode.REPEAT);
                        } else {
                            mShader = new LinearGradient(xfrom, levelBounds[0], xfrom, levelBounds[1], shader, null, Shader.TileMode.REPEAT);
                        }
                        PaintCurrent.setShader(mShader);
                        canvas.drawPath(path, PaintCurrent);
                        path.reset();
                        // The next run starts at this sample's midpoint, and oldPoint marks it.
                        path.moveTo(xfrom + xspace2, y);
                        oldPoint.set(xfrom, y);
                    }
                }
            }

            // Second pass draws a step line over the fills. For each sample it draws half a step
            // at the previous level, a vertical jump, then a run to the current slot start. With
            // xspace 10, sample 1 draws (0,y0)-(5,y0), (5,y0)-(5,y1) and (5,y1)-(10,y1).
            snorePaint.setStrokeWidth(2);
            snorePaint.setColor(Color.parseColor("#00fffd"));
            for (int i = 0; i < list.size(); i++) {
                float xfrom = xspace * (i);
                int y = getLevelY((int) list.get(i).getSleepMode());
                if (i == 0) {
                    oldPoint.set(xfrom, y);
                }
                canvas.drawLine(oldPoint.x, oldPoint.y, oldPoint.x + xspace2, oldPoint.y, snorePaint);
                canvas.drawLine(oldPoint.x + xspace2, oldPoint.y, oldPoint.x + xspace2, y, snorePaint);
                if (i == list.size() - 1) {
                    // The last sample extends the line to its own midpoint instead of stopping at
                    // its slot start.
                    canvas.drawLine(oldPoint.x + xspace2, y, xfrom + xspace2, y, snorePaint);
                } else {
                    canvas.drawLine(oldPoint.x + xspace2, y, xfrom, y, snorePaint);
                }
                oldPoint.set(xfrom, y);

            }

            // With no selection, or an index past the end of the list, only the chart is drawn.
            if (currselectindex == -1 || currselectindex >= list.size()) {
                return;
            }
            // The marker sits at the left edge of the selected slot.
            int xpostionsel = (int) (xspace * (currselectindex));
            RectF rectdialog;
            // The edge tests use the raw touch x, while the centred case uses the slot position;
            // near either edge the popup is pinned flush to that side.
            if (x - dialogwidth / 2 < 0) {
                rectdialog = new RectF(0, dialogpaddingheight, dialogwidth, dialogpaddingheight + dialogheight);
            } else if (x + dialogwidth / 2 > width) {
                rectdialog = new RectF(width - dialogwidth, dialogpaddingheight, (width), (dialogheight + dialogpaddingheight));
            } else {
                rectdialog = new RectF(xpostionsel - dialogwidth / 2, dialogpaddingheight, (xpostionsel + dialogwidth / 2), (dialogheight + dialogpaddingheight));
            }

            snorePaint.setColor(getResources().getColor(R.color.yel1ow2));
            snorePaint.setStrokeWidth(3);
            canvas.drawLine(xpostionsel, 0, xpostionsel, height, snorePaint);
            // The dot is drawn on the marker line at the selected sample's band height.
            int currselectY = getLevelY((int) list.get(currselectindex).getSleepMode());
            canvas.drawCircle(xpostionsel, currselectY, 4, snorePaint);


            canvas.drawRoundRect(rectdialog, 10, 10, paintdialog);
            SnoreMinute snoreMinute = list.get(currselectindex);
            DecimalFormat format = new DecimalFormat("00");
            // The minute count becomes hours and minutes with two digits each: 545 gives "09:05".
            String text = format.format(snoreMinute.getMinute() / 60) + ":"
                    + format.format(snoreMinute.getMinute() % 60);
            // Text is centred using the space left around the measured sample text, with its
            // baseline textheight below the top padding.
            int dialogpadding = (dialogheight - textheight) / 2;
            int paddingwidth = (dialogwidth - textwidth) / 2;
            canvas.drawText(text, rectdialog.left + paddingwidth, rectdialog.top + (dialogpadding + textheight), paintexttime);

            canvas.save();


        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                x = (int) event.getX();
                y = (int) event.getY();

                // Touches outside the view are consumed and leave the selection unchanged.
                if (x < 0 || x > width) {
                    return true;
                }

                if (xspace == Float.NaN || xspace == 0) {
                    return false;
                }
                // The finger position is rounded half up to the nearest slot: with xspace 4, x 10
                // gives 2.5 and then index 3.
                float sss = (x * 1.0f) / (xspace);
                BigDecimal bigDecimal = new BigDecimal(sss);
                int index = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                if (index >= 0 && index < list.size()) {
                    // The view redraws only when the selection actually moves.
                    if (currselectindex != index) {
                        currselectindex = index;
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
     * Maps a sleep mode to a y coordinate. Any value 0 or above goes to levelBounds[0], -1 and -2
     * go to levelBounds[2], -3 and -4 go to levelBounds[3], and anything else returns -1.
     */
    public int getLevelY(int level) {
        int y = -1;

        if (levelBounds == null) {
            levelBounds = new int[4];
            int leavel = height / 5;
            levelBounds[0] = leavel * 1;//清醒
            levelBounds[1] = leavel * 2;
            levelBounds[2] = leavel * 3;
            levelBounds[3] = leavel * 4;//深睡
        }

        if (level == 0 || level >= 0) {//清醒
            y = levelBounds[0];
        } else if (level == 1) {
            y = levelBounds[2];
        } else if (level == -1 || level == -2) {//浅睡
            y = levelBounds[2];
        } else if (level == -3 || level == -4) { //深睡
            y = levelBounds[3];
        }
        return y;
    }

    /**
     * Converts dp to whole pixels by rounding: 4 dp at density 2.0 gives 8.5, which is truncated
     * to 8.
     */
    private int dp2px(int dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses the same rounding with the font scale, so the text size follows the user's font
     * setting.
     */
    private int sp2px(int spValue) {
        float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);

    }

    /**
     * Fills list with 140 sample minutes starting at minute 100. The mode changes every 30 entries
     * as i / 30 % 3, with 0 replaced by -1, giving the pattern -1, 1, 2, -1, 1.
     */
    private void getlist() {

        list = new ArrayList<>();
        for (int i = 0; i < 140; i++) {
            SnoreMinute snoreMinute = new SnoreMinute();
            snoreMinute.setMinute(i + 100);
            int type = i / 30 % 3;
            if (type == 0) {
                type = -1;
            }
            snoreMinute.setSleepMode(type);
            list.add(snoreMinute);
        }
    }

}
