// Stand-in for MagicIndicator's LinePagerIndicator (library not served): a line in its colour along the
// bottom, under the current title (under its content in MODE_WRAP_CONTENT), sliding as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_WRAP_CONTENT = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private int mode;
    private Integer[] colors = {Color.WHITE};
    private ViewGroup titles;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    public void setTitleContainer(ViewGroup titles) {
        this.titles = titles;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        onPageScrolled(position, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = titles == null ? 0 : titles.getChildCount();
        if (n == 0) {
            return;
        }
        View a = titles.getChildAt(Math.min(position, n - 1));
        View b = titles.getChildAt(Math.min(position + 1, n - 1));
        float la = a.getLeft() + inset(a), lb = b.getLeft() + inset(b);
        float ra = a.getRight() - inset(a), rb = b.getRight() - inset(b);
        // One colour per position, unblended; the library fades between the current and next
        // colours while scrolling.
        paint.setColor(colors[position % colors.length]);
        canvas.drawRect(la + (lb - la) * offset, getHeight() - lineHeight, ra + (rb - ra) * offset, getHeight(), paint);
    }

    /** Space between a title's edge and the line: none, or up to the title's content in MODE_WRAP_CONTENT. */
    private float inset(View title) {
        // Only container titles get an inset; a ClipPagerTitleView's line spans its whole width,
        // where the library fits it to the text.
        if (mode != MODE_WRAP_CONTENT || !(title instanceof ViewGroup) || ((ViewGroup) title).getChildCount() == 0) {
            return 0;
        }
        return (title.getWidth() - ((ViewGroup) title).getChildAt(0).getWidth()) / 2f;
    }
}
