/*
 * Runs file and image uploads through NetUpload for an activity and hands each upload's result to
 * the activity's own setData on the UI thread. Every upload builds a fresh NetUpload whose
 * anonymous listener wraps the ResultData in a Runnable for runOnUiThread, so a subclass overrides
 * setData to handle results. Results given to a listener's setDataCatch are dropped.
 */
package com.drasara.frame.net;

import android.app.Activity;
import android.content.Context;

import com.drasara.fatbird.app.CurrentApp;

import java.util.HashMap;

public class NetWorkActivity1 extends Activity implements NetResponseImpl {
    /**
     * Set to the activity itself in the constructor, then passed as the context to every
     * NetUpload.
     */
    protected Context mContext;

    public NetWorkActivity1() {
        mContext = this;
    }

    protected void uploadFiles(String up, Class type,// 上传文件
                               final String[] paths, Object[] callback) {
        NetUpload nr = new NetUpload(mContext, new NetResponseImpl() {
            @Override
            public void setData(final ResultData obj) {
                // Posting through runOnUiThread means setData runs on the main thread, whatever
                // thread NetUpload calls the listener from.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NetWorkActivity1.this.setData(obj);
                    }
                });
            }

            @Override
            public void setDataCatch(ResultData obj) {

            }

        });
        // Both uploadFiles overloads pass CurrentApp.KEY as the last argument, while uploadImage
        // passes the caller's mediaType in that slot.
        nr.uploadFiles(up, type, paths, callback, CurrentApp.KEY);

    }

    protected void uploadFiles(String random_no_id, Class type, HashMap map,// 上传文件
                               final String[] paths, Object[] callback) {
        NetUpload nr = new NetUpload(mContext, new NetResponseImpl() {
            @Override
            public void setData(final ResultData obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NetWorkActivity1.this.setData(obj);
                    }
                });
            }

            @Override
            public void setDataCatch(ResultData obj) {

            }

        });
        // Same flow as the first overload, with random_no_id and map forwarded to NetUpload along
        // with the paths.
        nr.uploadFiles(random_no_id, type, map, paths, callback, CurrentApp.KEY);

    }

    protected void uploadImage(String up, Class type,// 上传图片
                               final String[] paths, Object[] callback,
                               String mediaType) {
        NetUpload nr = new NetUpload(mContext, new NetResponseImpl() {
            @Override
            public void setData(final ResultData obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NetWorkActivity1.this.setData(obj);
                    }
                });
            }

            @Override
            public void setDataCatch(ResultData obj) {

            }

        });
        nr.uploadImages(up, type, paths, callback, mediaType);
    }

    /**
     * Empty by default; a subclass overrides it to receive upload results, which arrive here on
     * the UI thread.
     */
    @Override
    public void setData(ResultData data) {

    }

    @Override
    public void setDataCatch(ResultData data) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
