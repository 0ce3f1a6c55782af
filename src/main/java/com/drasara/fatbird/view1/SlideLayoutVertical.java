/*
 * Lets the first child be raised by growing its bottom margin while the finger moves up, and
 * treats a raise past a threshold as completion. Each ACTION_DOWN captures the child's layout
 * params and recomputes the threshold from the current sizes. Release below the threshold drops
 * the child to margin 0; otherwise the listener receives the release event. The parent is told not
 * to intercept, so it cannot take over the drag, and reset lets other code drop the child back at
 * any time.
 */
package com.drasara.fatbird.view1;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.drasara.fatbird.R;

public class SlideLayoutVertical extends LinearLayout {
    public SlideLayoutVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    float downY;
    float recentY = 0;
    int height;
    int offsY = 0;
    LinearLayout.LayoutParams lp;
    LinearLayout.LayoutParams lp2;

    public void setonMoveCompleteListener(onMoveCompleteListener monMoveCompleteListener) {
        this.monMoveCompleteListener = monMoveCompleteListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    onMoveCompleteListener monMoveCompleteListener;

    public interface onMoveCompleteListener {
        void onMoveComplete(MotionEvent event);
    }

    private void init() {
        lp = (LinearLayout.LayoutParams) getChildAt(0).getLayoutParams();
        lp2 = (LinearLayout.LayoutParams) getChildAt(0).getLayoutParams();
        height = getHeight();
        // offsY is container height minus child height minus twice the x10 dimension; e.g. 800 -
        // 100 - 40 = 660.
        offsY = ((int) (height - getChildAt(0).getHeight() - 2 * getResources().getDimension(R.dimen.x10)));

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = recentY = event.getY();
                init();

                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                // Only upward movement counts: downY - moveY is positive when the finger is above
                // the down point.
                if (downY - moveY <= 0) {
                    break;
                }
                lp.bottomMargin = (int) (downY - moveY);
                Log.i("iiiiiiiiiiiiii", lp.bottomMargin + "  " + offsY);
                // Past the threshold the margin is not applied, but lp keeps the value, so release
                // reports completion.
                if (lp.bottomMargin >= offsY) {
                    return false;
                }
                getChildAt(0).setLayoutParams(lp);

                recentY = moveY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reaching offsY leaves the child raised and passes the release event to the
                // listener.
                if (lp.bottomMargin >= offsY) {
                    if (monMoveCompleteListener != null) {
                        monMoveCompleteListener.onMoveComplete(event);
                    }
                    return true;
                }
                // Otherwise the child drops back to the bottom.
                lp.bottomMargin = 0;
                getChildAt(0).setLayoutParams(lp);
                break;
        }

        return b;
    }

    Handler han = new Handler() {

        // Same cycle on the y axis: above 100 it scrolls to arg1 - 100 and reposts after 100 ms;
        // otherwise it removes pending what = 1 messages and scrolls to arg1.
        public void handleMessage(android.os.Message msg) {
            Message ms = new Message();

            if (msg.arg1 > 100) {
                SlideLayoutVertical.this.scrollTo(0, msg.arg1 - 100);
                ms.what = 1;
                ms.arg1 = msg.arg1;
                han.sendMessageDelayed(ms, 100);

            } else {
                ms.what = 1;
                ms.arg1 = msg.arg1;
                han.sendMessageDelayed(ms, 100);
                han.removeMessages(1);
                SlideLayoutVertical.this.scrollTo(0, msg.arg1);
            }
        }
    };

    /**
     * Drops the child back to the bottom. lp is set by init(), or taken from the child here if no
     * touch has happened yet.
     */
    public void reset(){
        if (lp == null) {
            lp = (LinearLayout.LayoutParams) getChildAt(0).getLayoutParams();
        }
        lp.bottomMargin = 0;
        getChildAt(0).setLayoutParams(lp);
    }
}
