// Stand-in for AMap's AMapLocationListener: gets each AMapLocation an AMapLocationClient reports.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
