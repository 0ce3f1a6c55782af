package com.drasara.fatbird.view1;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * List row that slides its content (second child) to the left to uncover the action behind it
 * (first child, laid out at the right edge), e.g. a delete button. A release past half the action
 * width, or a fling to the left, keeps it open; otherwise it closes.
 */
public class SwipeListLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private View actionView, contentView;
    private int offset;
    private float downX, downY;

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == contentView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return actionView.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-actionView.getWidth(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                offset = left;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int w = actionView.getWidth();
                boolean open = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > w / 2);
                dragHelper.settleCapturedViewAt(open ? -w : 0, releasedChild.getTop());
                invalidate();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        actionView = getChildAt(0);
        contentView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A relayout puts the content back at 0; keep the row as far open as it was.
        contentView.offsetLeftAndRight(offset);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A mainly sideways move belongs to the row, so the list must not take it for a scroll.
            float dx = Math.abs(ev.getX() - downX);
            if (dx > dragHelper.getTouchSlop() && dx > Math.abs(ev.getY() - downY)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
