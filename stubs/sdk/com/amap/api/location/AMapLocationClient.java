// Stand-in for AMap's location client (the served com.amap.api:location ships only arm native code, needs
// an AMap key and AMap's servers for the address, and its constructor throws a checked Exception the app
// does not catch): startLocation reports the fix handed to setFix, or errorCode 12 (no fix) if none.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static AMapLocation fix;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    /** Hands the client the fix the next startLocation reports (null: none). */
    public static void setFix(AMapLocation location) {
        fix = location;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void onDestroy() {
        listener = null;
    }

    public void startLocation() {
        final AMapLocation location = fix != null ? fix : new AMapLocation(12, 0, 0, "", "", "");
        final AMapLocationListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onLocationChanged(location);
                }
            });
        }
    }
}
