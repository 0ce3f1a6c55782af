/*
 * Gives screens built on NetWorkActivity1 the same shared setup as BaseActivity. It installs a
 * thread policy that logs disk and network access, registers the activity with CurrentApp, and
 * fills CurrentApp's static screen metrics once. It wraps each layout with a TitleBar that
 * forwards button clicks to overridable hooks. setData turns result codes 600 and 0 into toasts,
 * and code 0 also opens login. Unlike BaseActivity, onCreate always replaces app with obtainApp's
 * result and registers it directly, and onDestroy removes it without a check.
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
import com.drasara.frame.net.NetWorkActivity1;
import com.drasara.frame.net.ResultData;

import java.lang.reflect.Method;

public abstract class BaseActivity1 extends NetWorkActivity1 {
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
        // app is assigned on every create, so any value a subclass set beforehand is replaced.
        app = CurrentApp.obtainApp(this);
        app.addActivity(this);
        initCurrapp();
    }

    protected void initCurrapp() {
        // The metrics are static and shared with BaseActivity, so whichever activity type runs
        // first fills them, and they stay set after that.
        if (CurrentApp.device_h == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            // Real metrics cover the whole panel including system bars, e.g. 1080x2340; density
            // and dpi come from the resource metrics.
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            CurrentApp.device_w = dm.widthPixels;
            CurrentApp.device_h = dm.heightPixels;
            CurrentApp.density = metrics.density;
            CurrentApp.device_h_dips = metrics.ydpi;
            CurrentApp.device_w_dips = metrics.xdpi;
            CurrentApp.notifyHeight = getStatusBarHeight();
            CurrentApp.nativeHeight = getNativegHeight();
            // Usable height is the panel height minus the status and navigation bars, e.g. 2340 -
            // 72 - 0 = 2268 when no navigation bar is detected.
            CurrentApp.windowHeight = CurrentApp.device_h - CurrentApp.notifyHeight - CurrentApp.nativeHeight;
            CurrentApp.viewHeight = CurrentApp.device_h - CurrentApp.notifyHeight - CurrentApp.nativeHeight;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated with no parent so TitleBar can find its views in rootView before
        // the view is set as content.
        rootView = LayoutInflater.from(mContext).inflate(layoutResID, null);
        // The anonymous listener forwards each title click to the same-named hook on this
        // activity.
        title = new TitleBar(mContext, rootView, new TitleBtnOnClickListener() {
            @Override
            public void onRightBtnOnClick(View v) {
                BaseActivity1.this.onRightBtnOnClick(v);
            }

            @Override
            public void onRightBtnOnClick1(View v) {
                BaseActivity1.this.onRightBtnOnClick1(v);
            }

            @Override
            public void onLeftBtnOnClick(View v) {
                BaseActivity1.this.onLeftBtnOnClick(v);
            }

            @Override
            public void onContentBtnOnClick(View v) {
                BaseActivity1.this.onContentBtnOnClick(v);
            }
        });
        // The translucent status bar flag is only added from API 19 onward; earlier devices keep
        // an opaque bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.setContentView(rootView);
    }

    /**
     * Uses the title built in setContentView, so it must be called after that.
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
     * Empty by default; subclasses override the hooks for the buttons they configure.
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
     * The cast is unchecked, and a mismatched target type throws ClassCastException at the caller.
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
        // Undoes the addActivity from onCreate so the app's list no longer holds this screen.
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
     * Codes other than 600 and 0 fall through with no effect.
     */
    @Override
    public void setData(ResultData data) {
        if (data.getRecode() == 600) { // 网络错误
            showText(getString(R.string.wljzsb));
        } else if (data.getRecode() == 0) {
            // Code 0 shows a message and then starts the login activity.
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
        // Returns 0 when the platform has no status_bar_height dimension.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public int getNativegHeight() {
        int result = 0;
        // The navigation bar height counts only when checkDeviceHasNavigationBar reports a bar.
        if (checkDeviceHasNavigationBar()) {
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * A false system config ends the check. Otherwise "0" in qemu.hw.mainkeys means a bar, "1" means
     * none and any other value keeps the config value; a reflection failure keeps the config value.
     */
    public boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            // A missing config resource leaves the value false, so only the property can report a
            // bar.
            hasNavigationBar = rs.getBoolean(id);
            if (hasNavigationBar == false) {
                return hasNavigationBar;
            }
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // Reached by reflection because SystemProperties is not public API; any failure falls
            // to the empty catch.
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
