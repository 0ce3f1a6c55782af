// Stand-in for MagicIndicator's IPagerIndicator (library not served): drawn over the strip's titles,
// following the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {
    /** The strip's title views; they share the indicator's parent, so their bounds are in its coordinates. */
    void setTitleContainer(ViewGroup titles);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
