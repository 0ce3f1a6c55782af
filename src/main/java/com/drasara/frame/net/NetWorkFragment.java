/*
 * Gives fragments helpers that send requests through NetRequest and uploads through NetUpload,
 * then route each result back to the fragment's setData or setDataCatch. Most helpers build a
 * fresh NetRequest or NetUpload whose listener packs the ResultData into a Message tagged SETDATE
 * or SETDATECATCH and sends it to han, which calls the matching method. mContext stays null until
 * onAttach sets it, and every helper passes it on. The class is abstract, leaving setData and
 * setDataCatch to subclasses.
 */
package com.drasara.frame.net;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class NetWorkFragment extends Fragment implements
        NetResponseImpl {
    protected Context mContext;
    /**
     * Message codes that han uses to choose between setData (1) and setDataCatch (2).
     */
    private static final int SETDATE = 1;
    private static final int SETDATECATCH = 2;

    /**
     * Shortest form: caching flag false and no callback.
     */
    protected void request(String url, Class<?> cla, HashMap<String, String> parment) {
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
        // The Class form calls a six-argument NetRequest.request with null in the third slot,
        // while the Type form below calls a five-argument overload.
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

    protected void uploadFile(String url, Class type, String paths,// 上传文件
                              Object callback, String nullname) {

        // Unlike the other helpers, the fragment itself is the listener here, so NetUpload calls
        // setData and setDataCatch directly on whatever thread it uses, without going through han.
        NetUpload nr = new NetUpload(mContext, NetWorkFragment.this);
        nr.uploadFile(url, type, paths, callback, nullname);
    }

    protected void uploadFile1(final String url, final Class type,// 上传文件
                               final String paths, final Object callback,
                               final String nullname) {
        // A new single-thread executor is made per call; shutdown right after execute still lets
        // the submitted upload run before the thread ends. Exceptions from uploadFile are printed
        // and not rethrown.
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

    protected void uploadFiles(String up, Class type,// 上传文件
                               final String[] paths, Object[] callback, String keyname) {
        // Only setData results are forwarded; this setDataCatch is empty, so uploadFiles and
        // uploadImage never reach the fragment's setDataCatch.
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
     * Built while the fragment is constructed, so the no-argument Handler binds to that thread's
     * looper and handleMessage runs there. A message whose what is neither 1 nor 2 is ignored.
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

    @Override
    public void onAttach(Activity context) {
        // Stored before super.onAttach so mContext holds the activity for every later request and
        // upload.
        mContext = context;
        super.onAttach(context);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
