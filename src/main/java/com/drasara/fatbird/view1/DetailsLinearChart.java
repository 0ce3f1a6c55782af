/*
 * Draws a per-minute snore chart: each SnoreMinute becomes a bar whose height comes from its anit
 * count on a fixed scale, with a posture-coloured strip in a bottom band of height Xheight.
 * notfiyDateChange hands in the list and clears the selection. Touches or setSelectPossion then
 * set currselectindex, and the next onDraw adds a marker bitmap over that bar and a square rounded
 * popup of time, count and dB lines, sized once in init from measured text. onDraw stores
 * dataXdensity and width, and onTouchEvent reads them back, so a touch maps to bars using the last
 * drawn layout. Once showPopGuide is called, drawing switches to a centred sample popup instead of
 * the chart.
 */
package com.drasara.fatbird.view1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.drasara.fatbird.R;
import com.drasara.fatbird.entity.SleepPosture;
import com.drasara.fatbird.entity.SnoreMinute;
import com.drasara.fatbird.utils.DBUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DetailsLinearChart extends FrameLayout {
    private Paint paint;
    private List<SnoreMinute> list;
    /**
     * Index of the selected bar, or -1 for none; it may hold a slot index past the end of the
     * list, which onDraw then skips.
     */
    private int currselectindex;
    private onSelectChangeListener monSelectChangeListener;
    /**
     * x keeps the last touch X in pixels and onDraw uses it to decide whether the popup must be
     * pinned to the left or right edge.
     */
    private int x, y;
    /**
     * Height in pixels of the bottom posture band; bars stand on top of it, and setShowX sets it
     * to 0 so bars can use the full height.
     */
    private int Xheight;
    /**
     * Left and right insets of the plot area; both stay 0 here, so slots span the full view width.
     */
    private int paindleftdata = 0;
    private int paindrightdata = 0;
    /**
     * Count that fills the plot height: with height 400 and Xheight 20, one count is 380/20 = 19
     * px, and a count above 20 gives a bar taller than the plot that the canvas clips.
     */
    private int Ymax = 20;
    private int dialogheight;
    private int dialogwidth;
    /**
     * Field initializers run after super(), so getContext() inside dp2px already returns the
     * context given to the constructor.
     */
    private float dialogmarginheight = dp2px(8);
    private float dialogpaddingheight = dp2px(18);
    private float dialogpaddingwidth = dp2px(8);
    private float dialogtextspacing = dp2px(6);
    private Paint paintdialog;
    private Paint paintexttime;
    /**
     * Lower bound on the number of slots: fewer than 240 entries still get width/240 each, leaving
     * empty space on the right.
     */
    private int minDataNumber = 240;
    private int textheight;
    private int textwidth;
    /**
     * Zero-pads hours and minutes, so 5 prints as "05".
     */
    private DecimalFormat df = new DecimalFormat("00");
    private boolean isShowX;
    /**
     * Reused each draw for the popup's small triangle pointer; pathwidth is its base and
     * pathheight its height.
     */
    private Path path = new Path();
    private int pathwidth = dp2px(10);
    private int pathheight = dp2px(6);
    /**
     * Gates both touch handling and the request that the parent not intercept touches.
     */
    private boolean enable = true;
    private Bitmap bitmap;
    /**
     * Slot width in pixels, written by onDraw and read by onTouchEvent to turn a touch X into an
     * index.
     */
    float dataXdensity;
    private boolean isShowPop = true;
    /**
     * Only showPopGuide() sets this, and this class never clears it, so once set the chart stays
     * in guide mode.
     */
    private boolean isShowPopGuide=false;

    public DetailsLinearChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setonSelectChangeListener(onSelectChangeListener monSelectChangeListener) {
        this.monSelectChangeListener = monSelectChangeListener;
    }

    public void notfiyDateChange(List<SnoreMinute> list) {
        this.list = list;
        currselectindex = -1;
        invalidate();
    }

    /**
     * setWillNotDraw(false) is needed because a FrameLayout otherwise skips its own onDraw. The
     * software layer lets the shadow layer on paintdialog render around the rounded rect.
     */
    private void init() {
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.positioning);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        Xheight = (int) getResources().getDimension(R.dimen.y8);
        Rect rect = new Rect();
        paintdialog = new Paint();
        paintdialog.setStyle(Paint.Style.FILL);
        paintdialog.setColor(getResources().getColor(R.color.white_ff));

        paintexttime = new Paint();
        paintexttime.setColor(getResources().getColor(R.color.black5));
        paintexttime.setTextSize(sp2px(11));
        paintexttime.setAntiAlias(true);
        // The bounds of one sample line size all four popup lines. The rect's height is the line
        // height, and its width sets the popup width.
        paintexttime.getTextBounds("时间 01:23", 0, "时间 01:23".length(), rect);
        textwidth = rect.width();
        textheight = rect.height();

        paint = new Paint();

        // Worked at density 3 with text 150×30: width is 150 + 24 + 30 = 204 and height is 4·30 +
        // 3·18 + 54 = 228. The larger value wins for both sides, giving a 228×228 popup.
        dialogwidth = (int) (textwidth + dialogpaddingwidth + dp2px(10));
        dialogheight = (int) (textheight * 4 + dialogtextspacing * 3 + dialogpaddingheight * 1);

        if (dialogheight > dialogwidth) {
            dialogwidth = dialogheight;
        } else {
            dialogheight = dialogwidth;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(isShowPopGuide){
            showPopGuide(canvas);
        }else {
            // Without data nothing is drawn, and no selection popup appears either.
            if (list == null || list.size() == 0) {
                return;
            }
            height = getHeight();
            width = getWidth();
            // Pixels per count: height minus the posture band, divided by Ymax.
            float dataYdensity = ((float) (height - Xheight)) / Ymax;
            int size = list.size();
            if (size < minDataNumber) size = minDataNumber;
            // For example, width 1080 with 120 entries uses 240 slots of 4.5 px; with 300 entries,
            // each slot is 3.6 px.
            dataXdensity = (width * 1f - (paindleftdata + paindrightdata)) / size;
            // Draws one rectangle per run of equal postures from initX, advancing start by each
            // run's width. The per-minute strip drawn in the loop below then paints the same band
            // again.
            if (isShowX) {
                List<SleepPosture> listsp = initX();
                int start = paindleftdata;
                for (int i = 0; i < listsp.size(); i++) {
                    SleepPosture sp = listsp.get(i);
                    switch (sp.getPosture()) {
                        case 1:
                            paint.setColor(getResources().getColor(R.color.orange4));
                            break;
                        case 2:
                            paint.setColor(getResources().getColor(R.color.orange5));
                            break;
                        case 3:
                            paint.setColor(getResources().getColor(R.color.blue5));
                            break;
                        default:
                            paint.setColor(getResources().getColor(R.color.white_ff));
                            break;
                    }
                    // Truncated to whole pixels: a 10-minute run at 4.5 px is 45 px, and a
                    // 3-minute run is 13 px rather than 13.5.
                    int widthdata = (int) (dataXdensity * sp.getDuaration());
                    canvas.drawRect(start, height - Xheight, start + widthdata, height, paint);
                    start += widthdata;
                }
            }
            //柱子中心偏移
            centent = dataXdensity / 2;
            oldTextX = 0;
            for (int i = 0; i < list.size(); i++) {
                SnoreMinute snoreMinute = list.get(i);
                float left = paindleftdata + i * dataXdensity;
                //次数柱
                int heightdate = (int) (snoreMinute.getAnitCount() * dataYdensity);
                if (snoreMinute.getAnitCount() > 8) {
                    paint.setColor(getResources().getColor(R.color.red1));
                } else if (snoreMinute.getAnitCount() > 4) {
                    paint.setColor(getResources().getColor(R.color.yel1ow2));
                } else {
                    paint.setColor(getResources().getColor(R.color.green1));
                }
                canvas.drawRect(left, height - heightdate - Xheight, left + dataXdensity, height - Xheight, paint);
                //睡姿条
                switch (snoreMinute.getPosture()) {
                    case 1:
                        paint.setColor(getResources().getColor(R.color.blue5));
                        break;
                    case 3:
                        paint.setColor(getResources().getColor(R.color.orange4));
                        break;
                    case 4:
                        paint.setColor(getResources().getColor(R.color.orange5));
                        break;
                    default:
                        paint.setColor(getResources().getColor(R.color.white_ff));
                        break;
                }
                // One strip cell per minute in the bottom band; with Xheight 0 the rect has no
                // height.
                canvas.drawRect(left, height - Xheight, left + dataXdensity, height, paint);
            }

            // The popup is drawn only for an index inside the list, so slots past the last entry
            // never show one.
            if (currselectindex != -1 && currselectindex < list.size()) {
                // Centre of the selected slot, measured without the left inset, which is added
                // where the popup is placed.
                int xsnore = (int) (dataXdensity * currselectindex + centent);
                RectF oval3;
                // Popup placement uses the last touch X, not the bar centre. With width 1080, a
                // 228 px popup and x = 50, 50 - 114 < 0, so the popup is pinned to the left edge;
                // near the right edge it is pinned flush right; otherwise it is centred on the
                // bar.
                if (x - dialogwidth / 2 < 0) {
                    oval3 = new RectF(paindleftdata + 0, dialogmarginheight, paindleftdata + dialogwidth, (dialogmarginheight + dialogheight));
                } else if ((x + dialogwidth / 2) > width) {
                    oval3 = new RectF(paindleftdata + width - dialogwidth, dialogmarginheight, paindleftdata + width, (dialogheight + dialogmarginheight));
                } else {
                    oval3 = new RectF(paindleftdata + xsnore - dialogwidth / 2, dialogmarginheight, paindleftdata + xsnore + dialogwidth / 2, (dialogheight + dialogmarginheight));
                }

                if (isShowPop) {
                    if (currselectindex >= 0 && currselectindex < list.size()) {
                        int i = (int) (list.get(currselectindex).getAnitCount() * dataYdensity);
                        paint.setColor(getResources().getColor(R.color.gray_8f));
                        paint.setStrokeWidth(3f);
                        //头部位置图标
                        int y = (int) (height - list.get(currselectindex).getAnitCount() * dataYdensity - Xheight);//y坐标
                        int x = (int) (paindleftdata + dataXdensity * currselectindex + centent);//x坐标
                        int bh = bitmap.getHeight();
                        int bw = bitmap.getWidth();
                        canvas.drawBitmap(bitmap, x - bw / 2, y - bh, paint);
                    }
                    path.reset();
                    // The shadow is on only for the rounded rect and is cleared before the pointer
                    // is drawn, so the triangle casts none.
                    paintdialog.setShadowLayer(20, 0, 0, getResources().getColor(R.color.gray_e0));//参数shadowRadius阴影范围, 参数dx阴影在X轴偏移量, 参数dy阴影在Y轴偏移量, 参数shadowColor阴影颜色.
                    canvas.drawRoundRect(oval3, 6, 6, paintdialog);
                    // oval3.bottom always equals dialogmarginheight + dialogheight, so the test
                    // below fails whenever that margin is positive. The second branch then runs,
                    // with the base on the popup's bottom edge and the apex pathheight - 1 px
                    // below it, pointing down.
                    int ysnore = (int) (oval3.bottom + pathheight);
                    if ((ysnore - pathheight) < dialogheight) {
                        path.moveTo(xsnore, ysnore + 1);
                        path.lineTo(xsnore - pathwidth / 2, ysnore + pathheight);
                        path.lineTo(xsnore + pathwidth / 2, ysnore + pathheight);
                    } else {
                        path.moveTo(xsnore, ysnore - 1);
                        path.lineTo(xsnore - pathwidth / 2, ysnore - pathheight);
                        path.lineTo(xsnore + pathwidth / 2, ysnore - pathheight);
                    }
                    path.close();
                    paintdialog.clearShadowLayer();
                    canvas.drawPath(path, paintdialog);

                    SnoreMinute bean = list.get(currselectindex);
                    int time = bean.getMinute();
                    // Minutes since the start become hh:mm, so 166 gives 02:46.
                    String sj1 = getContext().getString(R.string.shijian) + ' ' + df.format(time / 60) + ':' + df.format(time % 60);
                    // The first baseline sits dialogpaddingheight below the popup top, and each
                    // later line moves down by textheight + dialogtextspacing.
                    canvas.drawText(sj1, oval3.left + dialogpaddingwidth, (oval3.top + dialogpaddingheight), paintexttime);
                    String dh2 = getContext().getString(R.string.dahan) + ' ' + bean.getAnitCount() + getContext().getString(R.string.ci);
                    canvas.drawText(dh2, oval3.left + dialogpaddingwidth, (oval3.top + dialogpaddingheight + textheight + dialogtextspacing), paintexttime);
                    // The dB figure is whatever DBUtils.getDb returns for the minute's voxAvg.
                    String fb3 = getContext().getString(R.string.fenbei) + ' ' + DBUtils.getDb(bean.getVoxAvg()) + getContext().getString(R.string.dB);
                    canvas.drawText(fb3, oval3.left + dialogpaddingwidth, (oval3.top + dialogpaddingheight + (textheight + dialogtextspacing) * 2), paintexttime);
                    String zh4 = getContext().getString(R.string.zhihan) + ' ' + bean.getAnitCount() + getContext().getString(R.string.ci);
                    canvas.drawText(zh4, oval3.left + dialogpaddingwidth, (oval3.top + dialogpaddingheight + (textheight + dialogtextspacing) * 3), paintexttime);
                }

                canvas.save();
            }
        }
    }

    /**
     * Uses the same popup layout as a real selection, centred horizontally, with the marker's
     * bottom at mid-height and fixed sample text. It reads nothing from list, so it works before
     * any data arrives.
     */
    private void showPopGuide(Canvas canvas) {
        int xsnore = (int) (getWidth()/2);
        RectF oval3 = new RectF(paindleftdata + xsnore - dialogwidth / 2, dialogmarginheight, paindleftdata + xsnore + dialogwidth / 2, (dialogheight + dialogmarginheight));

        paint.setColor(getResources().getColor(R.color.gray_8f));
        paint.setStrokeWidth(3f);
        //头部位置图标
        int y = getHeight()/2;//y坐标
        int x = (int) (xsnore);//x坐标
        int bh = bitmap.getHeight();
        int bw = bitmap.getWidth();
        canvas.drawBitmap(bitmap, x - bw / 2, y - bh, paint);
        path.reset();
        paintdialog.setShadowLayer(20, 0, 0, getResources().getColor(R.color.gray_e0));//参数shadowRadius阴影范围, 参数dx阴影在X轴偏移量, 参数dy阴影在Y轴偏移量, 参数shadowColor阴影颜色.
        canvas.drawRoundRect(oval3, 6, 6, paintdialog);
        int ysnore = (int) (oval3.bottom + pathheight);
        if ((ysnore - pathheight) < dialogheight) {
            path.moveTo(xsnore, ysnore + 1);
            path.lineTo(xsnore - pathwidth / 2, ysnore + pathheight);
            path.lineTo(xsnore + pathwidth / 2, ysnore + pathheight);
        } else {
            path.moveTo(xsnore, ysnore - 1);
            path.lineTo(xsnore - pathwidth / 2, ysnore - pathheight);
            path.lineTo(xsnore + pathwidth / 2, ysnore - pathheight);
        }
        path.close();
        paintdialog.clearShadowLayer();
        canvas.drawPath(path, paintdialog);

        String sj1 = getContext().getString(R.string.shijian) + ' ' + "02:46";
        canvas.drawText(sj1, oval3.left + dialogpaddingwidth, (oval3.top + dialogpaddingheight), paintexttime);
        String dh2 = getContext().getString(R.string.dahan) + ' ' +"15"+ getContext().getString(R.string.ci);
        canvas.drawText(dh2, oval3.left + dialogpaddingwidth, (oval3.top + dialogpaddingheight + textheight + dialogtextspacing), paintexttime);
        String fb3 = getContext().getString(R.string.fenbei) + ' ' +"66"+ getContext().getString(R.string.dB);
        canvas.drawText(fb3, oval3.left + dialogpaddingwidth, (oval3.top + dialogpaddingheight + (textheight + dialogtextspacing) * 2), paintexttime);
        String zh4 = getContext().getString(R.string.zhihan) + ' ' +"15"+ getContext().getString(R.string.ci);
        canvas.drawText(zh4, oval3.left + dialogpaddingwidth, (oval3.top + dialogpaddingheight + (textheight + dialogtextspacing) * 3), paintexttime);

    }

    /**
     * Run-length groups consecutive minutes with the same posture into one SleepPosture whose
     * duration is the run length. Postures 1,1,3,3,3,1 give (1,2), (3,3), (1,1): a change closes
     * the open run with num and resets num to 0, and the trailing num++ counts the new minute. An
     * empty list gives an empty result, and the final run is closed after the loop.
     */
    private List<SleepPosture> initX() {
        if (list == null) {
            return null;
        }
        List<SleepPosture> listSP = new ArrayList<SleepPosture>();
        int mode;
        int num = 0;
        int duration;
        SleepPosture sleepposture = null;
        for (int i = 0; i < list.size(); i++) {
            SnoreMinute snore = list.get(i);
            mode = snore.getPosture();
            if (sleepposture == null) {
                sleepposture = new SleepPosture();
                listSP.add(sleepposture);
                num++;
                duration = num;
                sleepposture.setDuaration(duration);
                sleepposture.setPosture(mode);
                continue;
            } else if (sleepposture.getPosture() != mode) {
                duration = num;
                sleepposture.setDuaration(duration);
                sleepposture = new SleepPosture();
                listSP.add(sleepposture);
                sleepposture.setPosture(mode);
                num = 0;
            }
            num++;
        }
        // 最后一段的时长
        if (sleepposture != null) {
            sleepposture.setDuaration(num);
        }
        return listSP;
    }

    public int setSelectPossionAfter(int possion) {
        if (possion == -1) {
            possion = currselectindex;
        }
        possion++;
        for (int i = possion; i < list.size(); i++) {
        }
        return -1;
    }

    public int setSelectPossionBefor(int possion) {
        if (possion == -1) {
            possion = currselectindex;
        }
        possion--;
        for (int i = possion; i >= 0; i--) {
        }
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (enable) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    private float centent;
    float oldTextX;
    private int width;
    private int height;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTouchEvent;
        if (enable && list != null) {
            onTouchEvent = true;
        } else {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down on an empty list returns false, so no move events follow for that
                // gesture; otherwise the down falls through and selects like a move.
                if (list == null || list.isEmpty()) {
                    return false;
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                x = (int) event.getX();

                // Touches outside the padded area are still consumed but change nothing.
                if (x < paindleftdata || x > width - paindrightdata) {
                    return onTouchEvent;
                }
                // Slot from touch X: x = 450 with 4.5 px slots gives index 100. The stored index
                // changes for any slot, but the listener fires and a redraw is requested only for
                // a slot whose anit count is above zero.
                int currselectindex = (int) ((x - paindleftdata) * 1.0f / dataXdensity);
                if (this.currselectindex != currselectindex) {
                    this.currselectindex = currselectindex;
                    if (currselectindex >= 0) {
                        if (currselectindex < list.size()) {
                            if (list.get(currselectindex).getAnitCount() > 0) {
                                if (monSelectChangeListener != null) {
                                    monSelectChangeListener.onSelectChange(this, currselectindex, event);
                                }
                                isShowPop = true;
                                invalidate();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                break;
            default:
                break;
        }

        return onTouchEvent;
    }

    /**
     * Selects an index from code without calling the listener. An out-of-range index is ignored,
     * and so is the already selected one, which is why it will not re-show a popup hidden by
     * dissmess at the same index.
     */
    public void setSelectPossion(int possion) {
        if (possion >= 0 && possion <= list.size() - 1 && currselectindex != possion) {
            currselectindex = possion;
            isShowPop = true;
            invalidate();
        }
    }

    public interface onSelectChangeListener {
        /**
         * Receives the chart, the new index and the touch event that caused it.
         */
        void onSelectChange(DetailsLinearChart linear, int possion, MotionEvent event);
    }

    /**
     * Rounds to the nearest pixel, so 8 dp at density 2.625 becomes (int)(21 + 0.5) = 21.
     */
    private int dp2px(int dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses scaledDensity, so text follows the user's font-size setting.
     */
    private int sp2px(int spValue) {
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Takes effect on the next draw. Hiding the band gives bars the full height, because
     * dataYdensity divides by height - Xheight.
     */
    public void setShowX(boolean showX) {
        this.isShowX = showX;
        Xheight = showX ? (int) getResources().getDimension(R.dimen.y8) : 0;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void showPopGuide() {
        isShowPopGuide=true;
        invalidate();
    }

    /**
     * Hides the marker and popup but keeps currselectindex, so only a selection of a different
     * slot shows them again.
     */
    public void dissmess() {
        isShowPop = false;
        invalidate();
    }

    /**
     * Fills list with 120 + 420 + 7 = 547 entries: minutes counting up from 45, random counts from
     * 0 to 19, and postures i/200 + 1, giving 1 for the first 200, 2 for the next 200 and 3 for
     * the rest.
     */
    private void getList() {
        list = new ArrayList<SnoreMinute>();
        for (int i = 0; i < 120 + 420 + 7; i++) {
            SnoreMinute snoreMinute = new SnoreMinute();
            snoreMinute.setMinute(i + 45);
            snoreMinute.setAnitCount(new Random().nextInt(20));
            snoreMinute.setPosture(i / 200 + 1);
            list.add(snoreMinute);
        }
    }

}
