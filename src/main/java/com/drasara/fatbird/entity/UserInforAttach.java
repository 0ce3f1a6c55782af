/*
 * Collects key names for attaching client and device details: location, client type, system
 * version, phone brand and model, and app version. It also holds the client type value 1 and a
 * helper for the app version text.
 */
package com.drasara.fatbird.entity;

import android.content.Context;

import com.drasara.fatbird.utils.AppUtil;

public  class UserInforAttach {

    public static final String COUNTRY="country";

    public static final String CITY="city";

    public static final String LOCATION="location";

    public static final String LONGITUDE="longitude";

    public static final String LATITUDE="latitude";

    /**客户端类型,1：android*/
    public static final String  CLIENTTYPE="clientType";

    public static final int  clientType=1;

    /**系统版本*/
    public static final String  SYSTEMVERSION="systemVersion";


    /**手机品牌*/
    public static final String  PHONEBRANDS="phoneBrands";

    public static final String  PHONEMODEL="phoneModel";

    /**app版本*/
    public static final String  APPVERSIONS="appversions";

    /**
     * Returns whatever AppUtil.getAppInfor yields for this Context, with no caching.
     */
    public static  String  getAppversions(Context c) {
        return AppUtil.getAppInfor(c);
    }

}
