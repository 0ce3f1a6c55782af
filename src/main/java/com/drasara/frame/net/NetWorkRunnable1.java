/*
 * Base for background tasks that issue requests via NetRequest and uploads via NetUpload, always
 * passing itself as the listener. Its run, setData and setDataCatch do nothing, so a subclass
 * provides the task body and handles results. The list overloads of request encode a list as a
 * single JSON string under one key and forward it to the map overload, which makes a new
 * NetRequest each time. Results come back on the network classes' calling thread, as nothing
 * reposts them.
 */
package com.drasara.frame.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetWorkRunnable1 implements Runnable, NetResponseImpl {
    protected Context mContext;
    /**
     * Shared NetUpload, created on first use by uploadImages or uploadFile and reused afterwards
     * by those two methods.
     */
    NetUpload nr;

    public NetWorkRunnable1(Context mContext) {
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
        // This local variable hides the field, so uploadFiles builds a new NetUpload on every
        // call.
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
        // A separate single-thread executor per call; calling shutdown after execute still runs
        // the queued upload, then the thread ends. Any exception from uploadFile is printed and
        // not rethrown.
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
        // Null or empty lists return early, so no request is built and the listener never fires.
        if (list == null || list.size() == 0)
            return;
        Gson gson = new Gson();
        // Serialises the list to a single JSON array string. The map then holds one entry, jsonstr
        // mapped to that string, and the request uses the given class and no cache.
        String json = gson.toJson(list);
        HashMap<String, String> MAP = new HashMap<String, String>();
        MAP.put(jsonstr, json);
        request(url, cla, MAP);
    }

    protected void request(String url, Class<?> cla, String jsonstr,
                           List<?> list, int timeout) {
        if (list == null || list.size() == 0)
            return;
        // The same as the overload above, except Gson writes only @Expose-annotated fields and the request uses a null class.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .create();
        String json = gson.toJson(list);
        HashMap<String, String> MAP = new HashMap<String, String>();
        MAP.put(jsonstr, json);
        request(url, null, MAP);
    }

    protected void request(String url, Class<?> cla,
                           HashMap<String, String> parment, boolean needcache, Object callback) {
        // A new NetRequest per call with this object as listener; needcache and callback are
        // forwarded unchanged.
        NetRequest nr = new NetRequest(mContext, NetWorkRunnable1.this);
        nr.request(url, cla, parment, needcache, callback);
    }

    protected void request(String url, Class<?> cla,
                           HashMap<String, String> parment) {
        // Defaults: needcache false, callback null.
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
