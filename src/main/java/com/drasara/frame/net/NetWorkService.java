/*
 * A Service base that sends requests through NetRequest and uploads through NetUpload, then
 * delivers each result to its own setData or setDataCatch through han. Every helper builds a new
 * NetRequest or NetUpload whose anonymous listener wraps the ResultData in a Message tagged
 * SETDATE or SETDATECATCH. mContext is set in onCreate, so helpers called earlier pass null.
 * onBind returns null, so clients cannot bind to it.
 */
package com.drasara.frame.net;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Type;
import java.util.HashMap;

public class NetWorkService extends Service {
    protected Context mContext;
    /**
     * Message codes that han uses to choose between setData (1) and setDataCatch (2).
     */
    private static final int SETDATE = 1;
    private static final int SETDATECATCH = 2;
    private NetRequest nr;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // mContext becomes the service itself and is the context given to every NetRequest and
        // NetUpload.
        mContext = this;
        super.onCreate();
    }

    protected void request(String url, Class<?> cla, HashMap<String, String> parment) {
        // Shortest form: caching flag false and no callback.
        request(url, cla, parment, false, null);
    }

    protected void request(String url, Class<?> cla, HashMap<String, String> parment,
                           boolean isCatch) {
        request(url, cla, parment, isCatch, null);
    }

    protected void request(String url, Class<?> cla, HashMap<String, String> parment,
                           boolean isCatch, Object callback) {
        NetRequest nr = new NetRequest(mContext, new NetResponseImpl() {// 发起请求的类
            @Override
            public void setData(ResultData obj) {
                Message message = new Message();
                message.obj = obj;
                message.what = SETDATE;
                han.sendMessage(message);
            }

            @Override
            public void setDataCatch(ResultData obj) {
                Message message = new Message();
                message.obj = obj;
                message.what = SETDATECATCH;
                han.sendMessage(message);
            }
        });
        // Class-typed requests use NetRequest's six-argument overload with null as the third
        // argument, while the Type-typed form below uses the five-argument one.
        nr.request(url, cla, null, parment, isCatch, callback);// 发起请求
    }

    protected void request(String url, Type cla, HashMap<String, String> parment,
                           boolean isCatch, Object callback) {
        NetRequest nr = new NetRequest(mContext, new NetResponseImpl() {// 发起请求的类
            @Override
            public void setData(ResultData obj) {
                Message message = new Message();
                message.obj = obj;
                message.what = SETDATE;
                han.sendMessage(message);
            }

            @Override
            public void setDataCatch(ResultData obj) {
                Message message = new Message();
                message.obj = obj;
                message.what = SETDATECATCH;
                han.sendMessage(message);
            }
        });
        nr.request(url, cla, parment, isCatch, callback);// 发起请求
    }

    protected void request(String url, Type cla, HashMap<String, String> parment,
                           boolean isCatch) {
        request(url, cla, parment, isCatch, null);
    }

    protected void uploadFiles(String up, Class type,// 上传文件
                               final String[] paths, Object[] callback, String keyname) {
        // Only successful results are posted; this setDataCatch is empty, so uploads never reach
        // the service's setDataCatch.
        NetUpload nr = new NetUpload(mContext, new NetResponseImpl() {
            @Override
            public void setData(ResultData obj) {
                Message message = new Message();
                message.obj = obj;
                message.what = SETDATE;
                han.sendMessage(message);
            }

            @Override
            public void setDataCatch(ResultData obj) {

            }
        });
        nr.uploadFiles(up, type, paths, callback, keyname);
    }

    protected void uploadImage(String up, Class type,// 上传图片
                               final String[] paths, Object[] callback,
                               String mediaType) {
        NetUpload nr = new NetUpload(mContext, new NetResponseImpl() {
            @Override
            public void setData(ResultData obj) {
                Message message = new Message();
                message.obj = obj;
                message.what = SETDATE;
                han.sendMessage(message);
            }

            @Override
            public void setDataCatch(ResultData obj) {

            }
        });
        nr.uploadImages(up, type, paths, callback, mediaType);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, and
     * handleMessage runs on it: 1 calls setData, 2 calls setDataCatch, and any other value is
     * ignored.
     */
    private Handler han = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == SETDATE) {
                setData((ResultData) msg.obj);
            } else if (msg.what == SETDATECATCH) {
                setDataCatch((ResultData) msg.obj);
            }
        }
    };

    /**
     * Empty by default; a subclass overrides these to handle results delivered by han.
     */
    public void setData(ResultData data) {
    }

    public void setDataCatch(ResultData data) {
    }
}
