/*
 * Filters touch events before the pager sees them, to block paging in one direction or entirely,
 * as slide_mode selects.
 */
package com.drasara.fatbird.view1;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class StopSlideViewPager extends ViewPager {
    public static final int slide_defuate = 0;
    public static final int slide_no_left = 1;
    public static final int slide_no_right = 2;
    public static final int slide_no_slide = 3;

    float beforeX;

    private int slide_mode;

    /**
     * Takes one of the slide_ constants; other values reach the directional branch, where neither
     * direction check matches and events pass through.
     */
    public void setSlide_mode(int _mode) {
        slide_mode = _mode;
    }

    public StopSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StopSlideViewPager(Context context) {
        super(context);
        setCurrentItem(Integer.MAX_VALUE / 2);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // slide_no_slide returns true, consuming every event without passing it on.
        switch (slide_mode) {
            case slide_defuate:
                return super.dispatchTouchEvent(event);
            case slide_no_slide:
                return true;
            case slide_no_left:
            case slide_no_right:
            default:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        beforeX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A positive value means the finger moved right since the last accepted
                        // point. A blocked move returns false before reaching the pager and leaves
                        // beforeX unchanged, so later moves are measured from the last accepted
                        // point.
                        float motionValue = event.getX() - beforeX;
                        if (motionValue < 0 && slide_mode == slide_no_left) return false;
                        if (motionValue > 0 && slide_mode == slide_no_right) return false;
                        if (slide_mode == slide_no_slide) return false;
                        beforeX = event.getX();
                        break;
                }
        }
        return super.dispatchTouchEvent(event);
    }


}
