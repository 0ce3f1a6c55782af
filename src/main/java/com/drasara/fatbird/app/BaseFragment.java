/*
 * Base for fragments on NetWorkFragment. It builds a TitleBar in onCreateView and forwards its
 * button clicks to public hooks that subclasses override. setData and setDataCatch are empty, so
 * each subclass handles its own results. onBackPressed returns true unless overridden. finish
 * hands the back action to the hosting activity rather than closing anything itself. A Bundle can
 * be attached with setBundle and read back with getBundle.
 */
package com.drasara.fatbird.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.drasara.fatbird.view.MyToast;
import com.drasara.frame.net.NetWorkFragment;
import com.drasara.frame.net.ResultData;

public class BaseFragment extends NetWorkFragment implements FragmentBackHandler {
    /**
     * The field is static, so it holds one value shared by every fragment class, not one per
     * instance.
     */
    public static String FRAGMENT_TAG = "";
    protected View rootView;
    private TitleBar title;
    protected final int NULL = -1;
    private Bundle bundle;

    private Displayimpl mdimpl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // TitleBar gets rootView as it stands when onCreateView starts; the view returned comes
        // from the superclass.
        title = new TitleBar(mContext, rootView, new TitleBtnOnClickListener() {
            @Override
            public void onRightBtnOnClick(View v) {
                BaseFragment.this.onRightBtnOnClick(v);
            }

            @Override
            public void onRightBtnOnClick1(View v) {
                BaseFragment.this.onRightBtnOnClick1(v);
            }

            @Override
            public void onLeftBtnOnClick(View v) {
                BaseFragment.this.onLeftBtnOnClick(v);
            }

            @Override
            public void onContentBtnOnClick(View v) {
                BaseFragment.this.onContentBtnOnClick(v);
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * title exists only after onCreateView, so the title setters and getStatusBarHeight must be
     * called after it.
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

    /**
     * Empty hooks, public here rather than protected as in the activities; subclasses override
     * those they need.
     */
    public void onRightBtnOnClick(View v) {

    }

    public void onRightBtnOnClick1(View v) {

    }

    public void onLeftBtnOnClick(View v) {
    }

    public void onContentBtnOnClick(View v) {

    }

    /**
     * Both result callbacks do nothing, so a subclass that makes requests has to override them to
     * see results.
     */
    @Override
    public void setData(ResultData data) {

    }

    @Override
    public void setDataCatch(ResultData data) {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected void showText(String text) {
        MyToast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    protected void showText(int resId) {
        MyToast.makeText(mContext, getString(resId), Toast.LENGTH_SHORT).show();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unchecked cast to the caller's target type; a mismatch throws ClassCastException where the
     * result is used.
     */
    @SuppressWarnings("unchecked")
    protected <T> T f(View roorView, int resId) {
        return (T) roorView.findViewById(resId);
    }

    protected void showGuid(int turnPageKey) {

    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Returns true for every fragment that does not override it.
     */
    public boolean onBackPressed() {
        return true;
    }

    /**
     * mContext is cast to Activity, so it must be the hosting activity; that activity's own back
     * handling decides what closes.
     */
    protected void finish() {
        ((Activity) mContext).onBackPressed();
    }

    public int getStatusBarHeight() {
        // The height is read through TitleBar, not from resources as in the activities.
        return title.getStatusBarHeight();
    }
}
