// Stand-in for MagicIndicator's CommonNavigator (library not served): a horizontal strip of the adapter's
// titles (sharing the width in adjust mode, else scrolling to keep the current one in view) with the
// adapter's indicator over them. Title clicks are left to the listeners the caller sets on them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {
    private static final int MATCH = LayoutParams.MATCH_PARENT;
    private static final int WRAP = LayoutParams.WRAP_CONTENT;
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private boolean pivotScroll;
    private LinearLayout titles;
    private IPagerIndicator indicator;
    private HorizontalScrollView scroller;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** When on, a scrolling strip keeps the current position centred while the pager scrolls, not only on selection. */
    public void setEnablePivotScroll(boolean pivotScroll) {
        this.pivotScroll = pivotScroll;
    }

    /**
     * Only stored here, so a changed adapter shows at the next build; the library's navigator
     * observes its adapter and rebuilds the strip when its data change.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        return titles == null ? null : (IPagerTitleView) titles.getChildAt(index);
    }

    /** Builds the strip from the adapter; MagicIndicator.setNavigator calls it. */
    public void build() {
        removeAllViews();
        FrameLayout content = new FrameLayout(getContext());
        titles = new LinearLayout(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.addView((View) adapter.getTitleView(getContext(), i),
                    adjustMode ? new LinearLayout.LayoutParams(0, MATCH, 1) : new LinearLayout.LayoutParams(WRAP, MATCH));
        }
        content.addView(titles, new LayoutParams(adjustMode ? MATCH : WRAP, MATCH));
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            indicator.setTitleContainer(titles);
            content.addView((View) indicator, new LayoutParams(MATCH, MATCH));
        }
        if (adjustMode) {
            scroller = null;
            addView(content, new LayoutParams(MATCH, MATCH));
        } else {
            scroller = new HorizontalScrollView(getContext());
            scroller.setHorizontalScrollBarEnabled(false);
            scroller.setFillViewport(true);
            scroller.addView(content, new LayoutParams(WRAP, MATCH));
            addView(scroller, new LayoutParams(MATCH, MATCH));
        }
        onPageSelected(0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (pivotScroll) {
            centre(position, positionOffset, false);
        }
    }

    public void onPageSelected(int position) {
        selected = position;
        for (int i = 0; i < titles.getChildCount(); i++) {
            // Titles are only marked with setSelected; the library instead calls each title's
            // onSelected, onDeselected, onEnter and onLeave, which this IPagerTitleView lacks.
            titles.getChildAt(i).setSelected(i == position);
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        centre(position, 0, true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        centre(selected, 0, false);
    }

    private void centre(int position, float offset, boolean smooth) {
        View a = titles == null ? null : titles.getChildAt(position);
        if (scroller == null || a == null) {
            return;
        }
        View b = titles.getChildAt(Math.min(position + 1, titles.getChildCount() - 1));
        float mid = (a.getLeft() + a.getRight()) / 2f * (1 - offset) + (b.getLeft() + b.getRight()) / 2f * offset;
        int x = (int) (mid - scroller.getWidth() / 2f);
        if (smooth) {
            scroller.smoothScrollTo(x, 0);
        } else {
            scroller.scrollTo(x, 0);
        }
    }
}
