/*
 * Base for background tasks that send requests through NetRequest and uploads through NetUpload,
 * with the object itself as the listener for every result. setData, setDataCatch and run are empty
 * here, so a subclass supplies both the work and the result handling. The list overloads of
 * request turn a list into one JSON form field with Gson and then delegate to the map overload,
 * which builds a new NetRequest per call. No handler is involved, so results arrive on whatever
 * thread the network classes call back on.
 */
package com.drasara.frame.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetWorkRunnable implements Runnable, NetResponseImpl {
    protected Context mContext;
    /**
     * Created lazily by uploadImages and uploadFile and reused by later calls on this object;
     * uploadFiles never touches it.
     */
    NetUpload nr;

    public NetWorkRunnable(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void setData(ResultData obj) {
    }

    @Override
    public void run() {
    }

    protected void uploadImages(String url, Class type, String[] paths,
                                Object[] callback, String nullname) {// 上传图片
        if (nr == null)
            nr = new NetUpload(mContext, this);
        nr.uploadImages(url, type, paths, callback, nullname);
    }

    protected void uploadFiles(String url, Class type, String[] paths,
                               Object[] callback, String nullname) {// 上传文件
        // This local hides the field nr, so each uploadFiles call gets its own NetUpload.
        NetUpload nr = new NetUpload(mContext, this);
        nr.uploadFiles(url, type, paths, callback, nullname);
    }

    protected void uploadFile(String url, Class type, String paths,
                              Object callback, String nullname) {
        if (nr == null)
            nr = new NetUpload(mContext, this);
        nr.uploadFile(url, type, paths, callback, nullname);
    }

    protected void uploadFile1(final String url, final Class type,// 上传文件
                               final String paths, final Object callback, final String nullname) {
        // One executor per call; shutdown after execute lets the queued upload finish, then the
        // thread stops. Exceptions from uploadFile are printed and swallowed.
        ExecutorService threadPool = Executors.newSingleThreadExecutor();
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadFile(url, type, paths, callback, nullname);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        threadPool.shutdown();
    }

    protected void request(String url, Class<?> cla, String jsonstr,
                           List<?> list) {
        // A null or empty list returns before anything is sent, so no listener method is called.
        if (list == null || list.size() == 0)
            return;
        Gson gson = new Gson();
        // The whole list becomes one JSON array stored under key jsonstr. For example, two items
        // give {jsonstr: "[{...},{...}]"}. The request goes out with the given class and caching off.
        String json = gson.toJson(list);
        HashMap<String, String> MAP = new HashMap<String, String>();
        MAP.put(jsonstr, json);
        request(url, cla, MAP);
    }

    protected void request(String url, Class<?> cla, String jsonstr,
                           List<?> list, int timeout) {
        if (list == null || list.size() == 0)
            return;
        // Gson built this way writes only fields marked with @Expose; every other field is left
        // out of the JSON array.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .create();
        String json = gson.toJson(list);
        HashMap<String, String> MAP = new HashMap<String, String>();
        MAP.put(jsonstr, json);
        request(url, cla, MAP);
    }

    protected void request(String url, Class<?> cla,
                           HashMap<String, String> parment, boolean needcache, Object callback) {
        // The local hides the NetUpload field; a fresh NetRequest is built for every request.
        NetRequest nr = new NetRequest(mContext, NetWorkRunnable.this);
        nr.request(url, cla, parment, needcache, callback);
    }

    protected void request(String url, Class<?> cla,
                           HashMap<String, String> parment) {
        // Defaults: needcache false and no callback.
        request(url, cla, parment, false, null);
    }

    protected void request(String url, Class<?> cla,
                           HashMap<String, String> parment, boolean needcache) {
        request(url, cla, parment, needcache, null);
    }

    @Override
    public void setDataCatch(ResultData obj) {

    }


}
