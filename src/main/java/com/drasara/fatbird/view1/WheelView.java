package com.drasara.fatbird.view1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling picker. offset blank rows sit above and below the items, so the selected item is
 * always in the middle row, between two lines; a released scroll snaps to the nearest row.
 */
public class WheelView extends ScrollView {
    private LinearLayout views;
    private List<String> items = new ArrayList<String>();
    private int offset = 1;
    private int selectedIndex = 1;// row of the selection, blank rows included: the first item is row offset
    private int itemHeight;
    private int lastScrollY;
    private Paint paint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        paint.setColor(Color.parseColor("#c2c2c2"));
        paint.setStrokeWidth(density);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOffset(int offset) {
        this.offset = offset;
        selectedIndex = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        views.removeAllViews();
        for (int i = 0; i < items.size() + offset * 2; i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            if (i >= offset && i < offset + items.size())
                tv.setText(items.get(i - offset));
            views.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
        selectedIndex = offset;
        refresh();
    }

    /**
     * Selects the item equal to value; an unknown value leaves the selection as it is.
     */
    public void setValue(String value) {
        int index = items.indexOf(value);
        if (index >= 0) {
            selectedIndex = index + offset;
            scrollTo(0, index * itemHeight);
            refresh();
        }
    }

    public String getSeletedValue() {
        return items.get(selectedIndex - offset);
    }

    /**
     * Row of the selection counting the offset blank rows, so with offset 2 the first item is 2.
     */
    public int getSeletedIndex() {
        return selectedIndex;
    }

    private void refresh() {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex ? Color.parseColor("#1b5e20") : Color.parseColor("#8f8f8f"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A value set before the first layout could not be scrolled to yet.
        if (changed)
            scrollTo(0, (selectedIndex - offset) * itemHeight);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (items.isEmpty())
            return;
        int index = offset + Math.min(Math.max(Math.round((float) t / itemHeight), 0), items.size() - 1);
        if (index != selectedIndex) {
            selectedIndex = index;
            refresh();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            postDelayed(snap, 50);
        }
        return super.onTouchEvent(ev);
    }

    // Waits until a fling has stopped, then centres the selected row.
    private Runnable snap = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() == lastScrollY) {
                smoothScrollTo(0, (selectedIndex - offset) * itemHeight);
            } else {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float top = getScrollY() + offset * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, paint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, paint);
    }
}
