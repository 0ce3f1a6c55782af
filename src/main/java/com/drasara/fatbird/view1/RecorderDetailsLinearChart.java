/*
 * Draws a bar chart of snore counts per minute from a RecSnoreMinute list, with at least 240 bar
 * slots across the width. A touch, or a call to one of the setSelectPossion methods, selects a
 * bar. The selected bar gets a marker bitmap and a rounded popup showing the time, snore count and
 * average sound level. notfiyDateChange stores the list and clears the selection. onDraw computes
 * dataXdensity and width, and onTouchEvent later reuses them to turn a touch x into an index, so
 * touch mapping follows the last drawn layout.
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
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.drasara.fatbird.R;
import com.drasara.fatbird.entity.RecSnoreMinute;
import com.drasara.frame.Utils.FileUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 柱状图
 */

public class RecorderDetailsLinearChart extends FrameLayout {

    private Paint paint;//画
    private TextPaint Xpaint;
    private int width;
    private int height;

    /**
     * Height kept free under the bars; setShowX sets it to 0 so the bars reach the bottom.
     */
    private int Xheight;//X文字高度

    /**
     * Index of the selected entry; -1 means none, and onDraw draws no popup then.
     */
    int currselectindex;

    private boolean isShowX ;

    onSelectChangeListener monSelectChangeListener;

    private Paint paintdialog;
    private Paint paintexttime;

    private int textwidth;
    private int textheight;

    private boolean enable;

    private int paindleftdata = 0;//绘画数据到左边界距离 默认为0；
    private int paindrightdata = 0;//绘画数据到右边界距离 默认为0；

    int yTextpaindleft =(int) getResources().getDimension(R.dimen.x10);//y文字画到左边界的距离

    int paindtop =dp2px(18);//文字画到上边界的距离

    /**
     * A snore count of 20 fills the whole plot height; bars scale linearly from that.
     */
    int Ymax =20;

    Rect rect = new Rect();
    DecimalFormat decimalFormat = new DecimalFormat("00");

    String[] ytexts;
    Context context;
    /**
     * With fewer entries than this, bars keep the width of 240 slots and leave the right side
     * empty.
     */
    private int minDataNumber =    240;
    /**
     * Width of one bar in pixels, set in onDraw and read by onTouchEvent.
     */
    float dataXdensity;
    private float centent;

    float dialogmarginheight = dp2px(8);//dialog距离页面高度
    float dialogpaddingheight =  dp2px(18);
    float dialogpaddingwidth = dp2px(8);
    float dialogtextspacing = dp2px(6);
    DecimalFormat df = new DecimalFormat("00");

    Path path = new Path();
    int pathwidth =  dp2px(10);//三角形底边长度
    int pathheight = dp2px(6);//三角形高度长度

    /**
     * Marker drawn above the selected bar, with its bottom centre placed on the bar top.
     */
    Bitmap bitmap;

    public RecorderDetailsLinearChart(Context context, AttributeSet attrs) {
        super( context, attrs);
        enable = true;
        this.context = context;
        ytexts = new String[]{"20","0"};

        init();
    }

    /**
     * The listener gets a null event when the selection is changed through setSelectPossion rather
     * than by touch.
     */
    public interface onSelectChangeListener {
        void onSelectChange(RecorderDetailsLinearChart schRecoderChart, int index, MotionEvent event);
    }

    public void setonSelectChangeListener(onSelectChangeListener monSelectChartChangeListener) {
        this.monSelectChangeListener = monSelectChartChangeListener;
    }

    List<RecSnoreMinute> list;
    /**
     * 数据设置方法s
     */
    public void notfiyDateChange(List<RecSnoreMinute> list) {
        // The list is kept by reference; clearing the selection avoids a stale index into new
        // data.
        this.list = list;//设置数据
        currselectindex =-1;
        invalidate();
    }

    private void init() {
        Xpaint = new TextPaint();
        Xpaint.setAntiAlias(true);

        Xpaint.setTextAlign( Paint.Align.CENTER);
        Xpaint.setColor(getResources().getColor(R.color.white_80) );
        Xpaint.setTextSize(sp2px(12));
        Rect rect =new Rect();
        Xpaint.getTextBounds("100", 0, "100".length(), rect);

bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.positioning);
        // Shadow layers on shapes such as the popup's round rect need software rendering on many
        // Android versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // FrameLayout skips onDraw by default, so without this call nothing is drawn.
        setWillNotDraw(false);
        Xheight =(int) getResources().getDimension(R.dimen.y8);

        ytexts = new String[]{""+Ymax,"0"};

        paintdialog = new Paint();
        paintdialog.setStyle(Paint.Style.FILL);
        paintdialog.setColor(getResources().getColor(R.color.white_ff));


        paintexttime = new Paint();
        paintexttime.setColor(getResources().getColor(R.color.black5));

        paintexttime.setTextSize(sp2px(11));
        paintexttime.setAntiAlias(true);
        // Measures a sample line to size the popup; the rect field is reused as the output.
        paintexttime.getTextBounds("时间 01:23", 0,"时间 01:23".length(), rect);
        textwidth = rect.width();
        textheight = rect.height();


        paint = new Paint();

        dialogwidth = (int) (textwidth+dialogpaddingwidth+dp2px(10));
        dialogheight = (int) (textheight*3+(dialogtextspacing)*3+dialogpaddingheight*1);

        // The popup is made square with the larger side, e.g. width 80 and height 100 both become
        // 100.
        if(dialogheight>dialogwidth)dialogwidth = dialogheight;
        else  dialogheight =dialogwidth;



    }//init
    int dialogwidth;
    int dialogheight;
    @Override
    public void onDraw(Canvas canvas) {
        //如果没有集合
        if (list == null || list.size() ==0 ) return;
        height = getHeight();
        width = getWidth();


        int mindatalength = list.size();

        // Example: width 1080 with 60 entries uses 240 slots, so each bar is 4.5 px; 480 entries
        // give 2.25 px and fill the width.
        if(mindatalength < minDataNumber ) mindatalength = minDataNumber;

         dataXdensity = (width * 1.0f - (paindleftdata + paindrightdata) )/ mindatalength;//x轴方向dp比例
         centent = dataXdensity /2 ;

        // Pixels per snore count inside the area above Xheight.
        float dataYYdensity = (height- Xheight) *1.0f / Ymax;//y轴方向dp比例

        int timeHour= list.get(list.size()-1).getMinute() /60;

        oldTextX = 0;
            for (int i = 0; i < list.size(); i++) {
                RecSnoreMinute bean = list.get(i);

            float datax = paindleftdata +  dataXdensity * i;
            int datah = (int) ( dataYYdensity * (bean.getSnoreCount()) );
            // Counts above 8 are red, 5 to 8 yellow, and 4 or less green.
            if((bean.getSnoreCount()) > 8){
                paint.setColor(getResources().getColor(R.color.red1) );
            }else if((bean.getSnoreCount()) > 4){
                paint.setColor(getResources().getColor(R.color.yel1ow2) );
            }else{
                paint.setColor(getResources().getColor(R.color.green1) );
            }
            // Each bar runs from the bottom of the plot area up by count times dataYYdensity.
            canvas.drawRect(datax, height - datah - Xheight, datax + dataXdensity , height - Xheight, paint);
        }//for

        if (currselectindex != -1 && currselectindex < list.size()) {
            //判断是画右边还是左边弹出框
            int x = (int) (dataXdensity * currselectindex + centent);

            RectF oval3 = null;
            // The edge tests and the centred case all use the local x computed from the selected
            // index.
            if ( x - dialogwidth / 2 < 0) {//左
                oval3 = new RectF(paindleftdata + 0, dialogmarginheight,
                        paindleftdata + dialogwidth, dialogmarginheight + dialogheight);

            } else if ( x + dialogwidth / 2 > width) {//右
                oval3 = new RectF(paindleftdata + width - dialogwidth, dialogmarginheight,
                        paindleftdata + width, dialogheight + dialogmarginheight);

            } else {
                oval3 = new RectF(paindleftdata + x -dialogwidth / 2, dialogmarginheight,
                        paindleftdata + x + dialogwidth / 2, dialogheight+dialogmarginheight);
            }
            if (currselectindex >= 0&& currselectindex < list.size()) {
                int ycurr = (int) (  (list.get(currselectindex).getSnoreCount()) * dataYYdensity );
                paint.setColor(getResources().getColor(R.color.gray_8f) );
                paint.setStrokeWidth(3);
                // Y of the selected bar's top, where the marker's bottom is placed.
                int pointY = (int) (height  - (list.get(currselectindex).getSnoreCount())   *dataYYdensity - Xheight);
                int pointX = (int) (paindleftdata + dataXdensity * currselectindex + centent);

                //画定位图标
                int w2 = bitmap.getWidth();
                int h2 = bitmap.getHeight();
                canvas.drawBitmap( bitmap, pointX-w2/2, pointY-h2, paint);
            }
            //选中点

            //dialog
            path.reset();
            //阴影

            paintdialog.setShadowLayer(20, 0, 0, getResources().getColor(R.color.gray_e0));
            canvas.drawRoundRect(oval3, 6, 6, paintdialog);
            //dialog矩形
            //三角形
            int bottomMargintop = (int) (oval3.bottom + pathheight);
            // The first branch draws a triangle pointing up under the box. The other draws one
            // whose base sits on the box bottom and whose tip is pathheight below, at the selected
            // x.
            if ((bottomMargintop - pathheight) < dialogheight) {//上面
                path.moveTo(x, bottomMargintop + 1);
                path.lineTo(x - pathwidth / 2, bottomMargintop + pathheight);
                path.lineTo(x + pathwidth / 2, bottomMargintop + pathheight);
            } else {//下面
                path.moveTo(x, bottomMargintop - 1);
                path.lineTo(x - pathwidth / 2, bottomMargintop - pathheight);
                path.lineTo(x + pathwidth / 2, bottomMargintop - pathheight);
            }
            path.close();
            //关闭阴影层

            paintdialog.clearShadowLayer();
            canvas.drawPath(path, paintdialog);
            //参数
            RecSnoreMinute bean = list.get(currselectindex);
            // Minutes are split into hours and minutes, e.g. 125 shows as 02:05.
            int t = bean.getMinute();

            //设置字体大小不代表是这个大小，顶部和低部要填满
            String sj1 = getContext().getString(R.string.shijian)
                    +" "+(df.format(t/60)) + ":"+ df.format(t%60);
            canvas.drawText(sj1,
                    oval3.left+dialogpaddingwidth, oval3.top+dialogpaddingheight,  paintexttime);
            String dh2 = getContext().getString(R.string.dahan)+" "+bean.getSnoreCount() + getContext().getString(R.string.ci);
            canvas.drawText(dh2, oval3.left+dialogpaddingwidth,
                    oval3.top+dialogpaddingheight+textheight+dialogtextspacing,paintexttime);
            String fb3 = getContext().getString(R.string.fenbei)+" "+bean.getSoundAvg() + getContext().getString(R.string.dB);
            canvas.drawText(fb3, oval3.left+dialogpaddingwidth,
                    oval3.top+dialogpaddingheight+(textheight+dialogtextspacing)*2,paintexttime);

            canvas.save();



        }//if
    }//onDraw
    float oldTextX ;


    /**
     * 根据当前位置来定位后一个item对象
     */
    @Deprecated
    public int setSelectPossionAfter1(int currFlag) {
        // -1 starts the search from the current selection.
        if (currFlag == -1) currFlag = currselectindex;
        currFlag++;
        for (int i = currFlag; i < list.size(); i++) {
            if (list.get(i).getFileFlag() != -1) {
                String filePath = FileUtils.getAudioPath(context) + "/" + list.get(i).getFilePath();
                if (new File(filePath).exists()) {
                    setSelectPossion(i);
                    return i;
                }

            }
        }
        return -1;
    }

    /**
     * Selects and returns the first entry after currFlag whose file flag is not -1 and whose snore
     * count is above 0, or returns -1. Example: from 3, with entry 4 at count 0 and entry 5 at
     * count 2, it returns 5.
     */
    public int setSelectPossionAfter(int currFlag) {
        if (currFlag == -1) currFlag = currselectindex;
        currFlag++;
        for (int i = currFlag; i < list.size(); i++) {
            if (list.get(i).getFileFlag() != -1 && list.get(i).getSnoreCount() > 0) {
                setSelectPossion(i);
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据当前位置来定位前一个item对象
     */
    @Deprecated
    public int setSelectPossionBefor1(int currFlag) {
        if (currFlag == -1) currFlag = currselectindex;
        currFlag--;
        for (int i = currFlag; i >= 0; i--) {
            // currFlag may come in beyond the list, so indexes at or past the end are skipped.
            if (i < list.size() && list.get(i).getFileFlag() != -1) {
                String filePath = FileUtils.getAudioPath(context) + "/" + list.get(i).getFilePath();
                if (new File(filePath).exists()) {
                    setSelectPossion(i);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Searches backward for any entry with a snore count above 0; unlike setSelectPossionAfter, it
     * does not test the file flag.
     */
    public int setSelectPossionBefor(int currFlag) {
        if (currFlag == -1) currFlag = currselectindex;
        currFlag--;
        for (int i = currFlag; i >= 0; i--) {
            if (i < list.size() && list.get(i).getSnoreCount() > 0) {
                setSelectPossion(i);
                return i;
            }
        }
        return -1;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops a parent such as a scroll container from taking over the gesture while the chart
        // is enabled, so drags move the selection.
        if(enable)  getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    int x;
    int y;
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!enable || list == null ) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if(list == null || list.isEmpty() ) return false;
                // 按下与移动同样处理
            case MotionEvent.ACTION_MOVE:
                x = (int) event.getX();
                if (x >= paindleftdata && x <= width - paindrightdata) {
                    // Example: with 4.5 px bars, x of 100 gives index 22. A touch past the last
                    // bar stores that index, but there is no callback and no popup.
                    int index = (int) ((x - paindleftdata) * 1.0f / (dataXdensity));

                    if (currselectindex != index) {
                        currselectindex = index;
                        if (currselectindex >= 0 && currselectindex < list.size()) {
                            if (monSelectChangeListener != null)
                                monSelectChangeListener.onSelectChange(this, currselectindex, event);
                            invalidate();
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_UP:


                break;
            default:
                break;


        }
        // Returning true keeps the move events coming after the down event.
        return true;
    }

    /**
     * 选中某个点
     */
    public void setSelectPossion(int i) {
        // Out-of-range indexes and a missing list leave the selection unchanged.
        if(list == null || i<0 || i >( list.size() - 1 ) ){
            return;
        }
        // Only a real change notifies the listener and redraws.
        if (currselectindex != i) {
            currselectindex = i;
            if (monSelectChangeListener != null)
                monSelectChangeListener.onSelectChange(this, i, null);
            invalidate();
        }
    }

    public void setShowX(boolean showX) {
        this.isShowX = showX;
        // Xheight becomes 0 whatever value is passed.
        Xheight =0;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    private int dp2px(int dpVal) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 so the int cast rounds to the nearest pixel instead of truncating.
        return (int) (dpVal * scale + 0.5f);
    }


    private int sp2px(int dpVal) {
        float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (dpVal * fontScale + 0.5f);
    }
}
