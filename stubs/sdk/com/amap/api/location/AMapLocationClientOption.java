// Stand-in for AMap's AMapLocationClientOption: the options the app sets change nothing here, as the
// local AMapLocationClient already reports one fix per startLocation (once-location).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving }

    public void setLocationMode(AMapLocationMode mode) { }
    public void setOnceLocation(boolean once) { }
    public void setOnceLocationLatest(boolean latest) { }
}
