// Stand-in for MagicIndicator's IPagerTitleView (library not served): a title view of the CommonNavigator
// strip; the navigator marks the current one with View.setSelected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
}
