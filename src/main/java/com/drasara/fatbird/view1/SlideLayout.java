/*
 * Lets the first child be dragged rightward by changing its left margin, and treats a drag past a
 * threshold as completion. Each ACTION_DOWN records the start x and recomputes the threshold from
 * the current sizes. Moves set the margin to the drag distance, and release either reports
 * completion to the listener or snaps the child back to 0.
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

public class SlideLayout extends LinearLayout {
    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    float downx;
    float recentx = 0;
    int width;
    int offsx = 0;
    LinearLayout.LayoutParams lp;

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
        // offsx is the margin at which the child nears the right edge: container width minus child
        // width minus twice the x10 dimension; e.g. 600 - 120 - 40 = 440.
        lp = (LinearLayout.LayoutParams) getChildAt(0).getLayoutParams();
        width = getWidth();
        offsx = ((int) (width - getChildAt(0).getWidth() - 2 * getResources().getDimension(R.dimen.x10)));

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downx = recentx = event.getX();
                init();

                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                // Leftward or zero movement from the down point is ignored, and the margin keeps
                // its last value.
                if (moveX - downx <= 0) {
                    break;
                }
                lp.leftMargin = (int) (moveX - downx);
                Log.i("iiiiiiiiiiiiii", lp.leftMargin + "  " + offsx);
                // At or past the threshold the margin is not applied, so the child stops where it
                // was, but lp.leftMargin keeps the larger value for the release check.
                if (lp.leftMargin >= offsx) {
                    return false;
                }
                getChildAt(0).setLayoutParams(lp);

                recentx = moveX;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The child is left in place and the listener gets the release event.
                if (lp.leftMargin >= offsx) {
                    if (monMoveCompleteListener != null) {
                        monMoveCompleteListener.onMoveComplete(event);
                    }
                    return true;
                }
                // Short of the threshold the child snaps back to the start.
                lp.leftMargin = 0;
                getChildAt(0).setLayoutParams(lp);
                break;
        }

        return b;
    }

    Handler han = new Handler() {

        // While arg1 exceeds 100 it scrolls to arg1 - 100 and reposts the same value after 100 ms.
        // Otherwise it queues one more message, removes all pending what = 1 messages including
        // that one, and scrolls to arg1.
        public void handleMessage(android.os.Message msg) {
            Message ms = new Message();

            if (msg.arg1 > 100) {
                SlideLayout.this.scrollTo(msg.arg1 - 100, 0);
                ms.what = 1;
                ms.arg1 = msg.arg1;
                han.sendMessageDelayed(ms, 100);

            } else {
                ms.what = 1;
                ms.arg1 = msg.arg1;
                han.sendMessageDelayed(ms, 100);
                han.removeMessages(1);
                SlideLayout.this.scrollTo(msg.arg1, 0);
            }
        }
    };

}
