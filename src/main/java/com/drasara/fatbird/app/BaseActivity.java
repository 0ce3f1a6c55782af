/*
 * Gives each screen built on it a shared setup. On creation it sets a thread policy that logs disk
 * and network access on the calling thread and registers the activity with CurrentApp. While
 * CurrentApp.device_h is still 0, it also stores the screen size, density and bar heights in
 * CurrentApp's static fields. setContentView inflates the layout into rootView and builds the
 * TitleBar, whose clicks go to the empty hooks below; the title setters depend on it having run.
 * Network results arrive in setData, and onResume and onPause report each screen to MobclickAgent.
 */
package com.drasara.fatbird.app;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.drasara.fatbird.R;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.fatbird.view.MyToast;
import com.drasara.frame.net.NetWorkActivity;
import com.drasara.frame.net.ResultData;

import java.lang.reflect.Method;

public abstract class BaseActivity extends NetWorkActivity {
    protected CurrentApp app;
    protected View rootView;
    private TitleBar title;
    protected final int NULL = -1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        // A subclass may already have set app; otherwise it is fetched here. If obtainApp gives
        // null, the activity stays untracked, the failure is reported, and onDestroy skips the
        // removal.
        if (app == null) {
            app = CurrentApp.obtainApp(this);
        }
        if (app != null)
            app.addActivity(this);
        else
            MobclickAgent.reportError(mContext, "Error: CurrentApp.obtainApp(this)=null");
        initCurrapp();
    }

    protected void initCurrapp() {
        // A device_h of 0 means the shared metrics were never filled. The first activity to reach
        // this fills them, and later activities reuse the static values unchanged.
        if (CurrentApp.device_h == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics gives the full panel size, including system bars, whereas the
            // resource metrics below supply density and dpi only.
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            CurrentApp.device_w = dm.widthPixels;
            CurrentApp.device_h = dm.heightPixels;
            CurrentApp.density = metrics.density;
            CurrentApp.device_h_dips = metrics.ydpi;
            CurrentApp.device_w_dips = metrics.xdpi;
            CurrentApp.notifyHeight = getStatusBarHeight();
            CurrentApp.nativeHeight = getNativegHeight();
            // Both heights are the panel height minus the status and navigation bars, e.g. 2340 -
            // 72 - 126 = 2142 pixels. With no navigation bar the middle term is 0.
            CurrentApp.windowHeight = CurrentApp.device_h - CurrentApp.notifyHeight - CurrentApp.nativeHeight;
            CurrentApp.viewHeight = CurrentApp.device_h - CurrentApp.notifyHeight - CurrentApp.nativeHeight;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated without a parent so the root view can be handed to TitleBar
        // before it is attached to the window.
        rootView = LayoutInflater.from(mContext).inflate(layoutResID, null);
        // Each title button click is routed back to the matching overridable hook of this
        // activity.
        title = new TitleBar(mContext, rootView, new TitleBtnOnClickListener() {
            @Override
            public void onRightBtnOnClick(View v) {
                BaseActivity.this.onRightBtnOnClick(v);
            }

            @Override
            public void onRightBtnOnClick1(View v) {
                BaseActivity.this.onRightBtnOnClick1(v);
            }

            @Override
            public void onLeftBtnOnClick(View v) {
                BaseActivity.this.onLeftBtnOnClick(v);
            }

            @Override
            public void onContentBtnOnClick(View v) {
                BaseActivity.this.onContentBtnOnClick(v);
            }
        });
        // On KitKat (API 19) and later the status bar becomes translucent, so the content can draw
        // beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.setContentView(rootView);
    }

    /**
     * title is only created in setContentView, so this and the other title setters must be called
     * after it.
     */
    protected void setTitle(int leftDrawableId, int leftTextId, int contentTextId, int contentDrawableId, int rightDrawableId, int rightTextId,
                            int rightDrawableId1, int rightTextId1) {
        title.setTitle(leftDrawableId, leftTextId, contentTextId, contentDrawableId, rightDrawableId, rightTextId, rightDrawableId1, rightTextId1);
    }

    protected void setTitle(int leftDrawableId, int leftTextId, String contentTextId, int contentDrawableId, int rightDrawableId, int rightTextId,
                            int rightDrawableId1, int rightTextId1) {
        title.setTitle(leftDrawableId, leftTextId, contentTextId, contentDrawableId, rightDrawableId, rightTextId, rightDrawableId1, rightTextId1);
    }

    protected void setTitleContent(int resId) {
        title.setTitleContent(resId);
    }

    protected void setTitleContentBack(int resId) {
        title.setTitleContentBack(resId);
    }

    protected void setTitleBack() {
        title.setTitleBack();
    }

    protected void setGoneTile() {
        title.setGoneTile();
    }

    protected void setVisibleTile() {
        title.setVisibleTile();
    }

    protected void setStatusBar(boolean isShow) {
        title.setStatusBar(isShow);
    }

    /**
     * Empty hooks: subclasses override only the ones for the title buttons they show.
     */
    protected void onRightBtnOnClick(View v) {

    }

    protected void onRightBtnOnClick1(View v) {

    }

    protected void onLeftBtnOnClick(View v) {

    }

    public void onContentBtnOnClick(View v) {

    }

    /**
     * Unchecked cast to whatever type the caller assigns; a wrong type fails with
     * ClassCastException where the result is used.
     */
    @SuppressWarnings("unchecked")
    protected <T> T f(int resId) {
        return (T) findViewById(resId);
    }

    @SuppressWarnings("unchecked")
    protected <T> T f(View roorView, int resId) {
        return (T) roorView.findViewById(resId);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Matches the addActivity in onCreate and is skipped when no app was obtained.
        if (app != null)
            app.removeActivity(this);
    }

    protected void showText(String text) {
        MyToast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void showText(int resId) {
        MyToast.makeText(this, getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    protected void showGuid(int turnPageKey) {

    }

    /**
     * Only codes 600 and 0 are handled; every other code is ignored here and left to overriding
     * subclasses.
     */
    @Override
    public void setData(ResultData data) {
        if (data.getRecode() == 600) { // 网络错误
            showText(getString(R.string.wljzsb));
        } else if (data.getRecode() == 0) {
            showText(R.string.keybd);
            AppUtil.startLoginActivity(mContext);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

	/*
     * 实现界面统计 (注：非Activity形式的类需要自行调用)
	 */

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public int getStatusBarHeight() {
        int result = 0;
        // A lookup miss returns id 0, and the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public int getNativegHeight() {
        int result = 0;
        // Returns 0 when no navigation bar is detected; otherwise it returns the platform
        // navigation_bar_height dimension in pixels.
        if (checkDeviceHasNavigationBar()) {
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * If the system config says there is no bar, the result is false. Otherwise the
     * qemu.hw.mainkeys property may override it: "1" means none, "0" means a bar, and any other
     * value or an absent one keeps the config value. If reflection throws, the config value stands.
     */
    public boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        // If this config resource is missing, the value starts as false, and only a "0" property
        // below can turn it true.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
            if (hasNavigationBar == false) {
                return hasNavigationBar;
            }
        }
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. get is
            // static, so the object passed to invoke is ignored.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

}
