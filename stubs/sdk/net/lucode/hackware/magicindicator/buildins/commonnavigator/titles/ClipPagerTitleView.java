// Stand-in for MagicIndicator's ClipPagerTitleView (library not served): a text title in its text colour,
// shown in the clip colour while selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ClipPagerTitleView extends TextView implements IPagerTitleView {
    private int textColor;
    private int clipColor;

    public ClipPagerTitleView(Context context) {
        super(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        showColor();
    }

    public void setClipColor(int color) {
        clipColor = color;
        showColor();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        showColor();
    }

    /**
     * The whole text switches colour at once; the library's title reveals the clip colour
     * gradually while paging.
     */
    private void showColor() {
        super.setTextColor(isSelected() ? clipColor : textColor);
    }
}
