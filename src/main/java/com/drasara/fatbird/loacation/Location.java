/*
 * Gets a single low-power position fix from the AMap location SDK and sends it, together with
 * language, app version and device details, to the user-info-attach URL through NetRequest. The
 * constructor builds the client, and startLocation starts it, rebuilding it first if an earlier
 * fix destroyed it. The listener fills one map, sends it whether the fix succeeded or not, then
 * destroys the client and nulls it, so each startLocation call leads to one upload. The server
 * reply is only logged in setData.
 */
package com.drasara.fatbird.loacation;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.drasara.fatbird.Constants;
import com.drasara.fatbird.entity.UserInforAttach;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.NetResponseImpl;
import com.drasara.frame.net.ResultData;

import java.util.HashMap;

/**
 * 地理位置信息
 */

public class Location implements NetResponseImpl{
    private Context context;
    private static final String TAG = "Location";
    private AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;

    /**
     * Builds the client at once, so the first startLocation reuses it.
     */
    public Location(Context context){
        this.context = context;
        init();
    }

    public void startLocation(){
        // The listener sets mLocationClient to null after every fix, so a second call needs a
        // fresh client built here.
        if (mLocationClient == null) {
            init();
        }
        mLocationClient.startLocation();
    }
    private  void init(){
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //单次定位
        mLocationOption.setOnceLocation(true);
       //获取一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    //声明定位回调监听器
    AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            HashMap<String, String> map = new HashMap<>();
            //手机默认语言
            map.put("language", "" + AppUtil.getLanguage2(context));
            //客户端类型，1为android
            map.put("clientType", "1");
            //app版本号
            map.put("appversions", UserInforAttach.getAppversions(context));
            //手机品牌
            map.put("phoneBrands", Build.BRAND);
            //手机型号
            map.put("phoneModel", Build.MODEL);
            //android版本
            map.put("systemVersion", Build.VERSION.RELEASE);
            // A null result or any non-zero error code counts as failure.
            if (null != amapLocation && amapLocation.getErrorCode() == 0) {
                //解析定位结果
                //获取位置描述信息
                map.put("location", amapLocation.getAddress());
                //获取纬度
                map.put("latitude", amapLocation.getLatitude() + "");
                //获取经度
                map.put("longitude", amapLocation.getLongitude() + "");
                //国家信息
                map.put("country", amapLocation.getCountry());
                //省信息
                map.put("city", amapLocation.getProvince());
                Log.i(TAG,amapLocation.getAddress());
            } else {
                //定位失败
                map.put("location", "");
                // On failure the same five location keys are still sent as empty strings, so both
                // branches send one key set.
                map.put("latitude", "");
                map.put("longitude", "");
                map.put("country", "");
                map.put("city", "");
            }
            // Location itself receives the reply through setData and setDataCatch.
            NetRequest nr = new NetRequest(context, Location.this);
            nr.request(Constants.UrlPost.URL_USERINFOR_ATTACH, String.class, map, false, null);
            // The client serves one result only; startLocation sees the null and rebuilds it.
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    };

    @Override
    public void setData(ResultData obj) {
        // Only the server's result code is logged.
        Log.i(TAG,"位置信息上传"+obj.getRecode());
    }

    /**
     * Error replies are ignored.
     */
    @Override
    public void setDataCatch(ResultData obj) {

    }
}
