/*
 * Sends one HTTP request through OkHttp and hands the parsed result to a NetResponseImpl. The
 * nested Builder collects the settings and copies them into an instance. request2 can first start
 * a background read of a file cache, keyed by an MD5 of the URL plus the parameters as JSON, and
 * then enqueues the network call. A 200 body is cached and parsed by getObject or getObjectList.
 * Results reach setDataCatch through the Handler in MAIN mode, or directly on the worker thread
 * otherwise. One static OkHttpClient is shared by every instance.
 */
package com.drasara.frame.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.drasara.fatbird.Constants;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.fatbird.utils.ClassReflection;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.fatbird.utils.MD5andKL;
import com.drasara.frame.Utils.RequestUtils;
import com.drasara.frame.Utils.ThreadMode;
import com.drasara.util.DecUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetRequest2 {
    public final String TAG = "NetRequest";

    /**
     * Created by the first constructor that finds it null and reused by all later instances; each
     * request derives a per-call copy from it.
     */
    private static OkHttpClient mOkHttpClient;
    private Context mContext;
    protected String url;
    protected Type type;
    protected Class cla;
    /**
     * Connect timeout in milliseconds, used whenever time is left at 0.
     */
    public static final int DEFUALTTIMEOUT = 5000;
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    /**
     * Form fields sent in the body; their Gson JSON is also part of the cache key.
     */
    protected HashMap<String, String> parment;
    protected boolean isCatch;
    /**
     * Connect timeout in milliseconds; 0 means DEFUALTTIMEOUT.
     */
    protected long time;
    /**
     * Opaque object attached to every network result, success or failure; the result read from the
     * cache does not get it.
     */
    protected Object callback;

    protected NetResponseImpl mNetResponseImpl;

    private String method;
    /**
     * ThreadMode.MAIN routes results through handler; any other value calls setDataCatch directly
     * on the thread that produced them.
     */
    private Enum thread;

    public NetRequest2(Context context) {
        mContext = context;
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructed this instance,
     * which is where setDataCatch runs for queued results; every message carries a ResultData.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mNetResponseImpl.setDataCatch((ResultData) msg.obj);
        }
    };

    public void request2() {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "the requst url is null !!!");
            return;
        }
        // With neither type nor cla set, getObject parses the result member as a String.
        if (cla == null) {
            cla = String.class;
        }

        if (thread == null) {
            thread = ThreadMode.MAIN;
        }

        // The cache read runs alongside the network call, so the receiver can get both a cached
        // and a fresh result, in either order.
        if (isCatch) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The key must match the one written after a 200 response; a null
                        // parameter map is serialized by Gson as "null".
                        String md5url = MD5andKL.md5(url + new Gson().toJson(parment));
                        String json = FileUtils.getUrlCatch(mContext, md5url);
                        // A missing cache entry delivers nothing, and any parse or I/O exception
                        // is only printed.
                        if (json != null) {
                            ResultData<Object> data;
                            if (type != null) {
                                data = getObjectList(json, type);
                            } else {
                                data = getObject(json, cla);
                            }
                            data.setUrl(url);
                            data.setJSON(json);

                            if (thread == ThreadMode.MAIN) {
                                Message message = new Message();
                                message.obj = data;
                                handler.sendMessage(message);
                            } else {
                                mNetResponseImpl.setDataCatch(data);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        if (TextUtils.isEmpty(method))
            method = RequestUtils.getMethod(url);

        // Only methods that invalidatesCache accepts get the login check, headers and form body;
        // every other method is sent as a plain GET, and parment is not added to the URL.
        if (RequestUtils.invalidatesCache(method)) {
            // Without a login key the method returns before sending anything, although a cache
            // read may already be running.
            if (!isVerifyKeyNext(url)) {
                Log.i("", "not login~~");
                return;
            }
            if (!TextUtils.isEmpty(CurrentApp.KEY)) {
                requestBuilder.addHeader("key", CurrentApp.KEY);
            }
            // Any exception here, including one from a null parameter map, only omits the "drasara"
            // header; the request still goes out.
            try {
                if (isAddDec(url)) {
                    requestBuilder.addHeader("drasara", DecUtil.encode(parment.get("phone")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // OkHttp rejects a null body for methods such as POST, so an empty FormBody is used
            // when there are no parameters.
            if (parment != null && !parment.isEmpty()) {
                FormBody formBody = map2FormBody(parment);
                requestBuilder.method(method, formBody);
            } else {
                FormBody formBody = new FormBody.Builder().build();
                requestBuilder.method(method, formBody);
            }
        } else {
            requestBuilder.get();
        }

        if(time == 0)
         time=DEFUALTTIMEOUT;

        // the shared client keeps its settings; the timeout applies to this call only
        OkHttpClient client = mOkHttpClient.newBuilder().connectTimeout(time, TimeUnit.MILLISECONDS).build();

        Request request = requestBuilder.build();
        Call mcall = client.newCall(request);
        mcall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 600 marks a transport failure, kept apart from real HTTP codes; it always goes
                // through the handler, whatever the thread mode.
                ResultData<Object> ultData = new ResultData<Object>(url, 600);
                ultData.setCallback(callback);
                Log.i("URL", url + "\n600");

                Message message = new Message();
                message.obj = ultData;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so this string serves caching, parsing and
                // setJSON.
                String json = response.body().string();
                Log.i("URL", url + "\n" + response);
                int code = response.code();
                // Only an exact 200 is parsed and cached; any other code, for example 201 or 404,
                // yields an empty ResultData with that code.
                if (code == 200) {
                    // The body is cached before parsing, so even a body that fails to parse is
                    // stored and later served from the cache.
                    if (isCatch) {
                        String md5url = MD5andKL.md5(url + new Gson().toJson(parment));
                        FileUtils.saveUrlCatch(mContext, md5url, json);
                    }
                    ResultData<Object> data;
                    if (type != null) {
                        data = getObjectList(json, type);
                    } else {
                        data = getObject(json, cla);
                    }
                    data.setUrl(url);
                    data.setCallback(callback);
                    data.setJSON(json);
                    if (thread == ThreadMode.MAIN) {
                        Message message = new Message();
                        message.obj = data;
                        handler.sendMessage(message);
                    } else {
                        mNetResponseImpl.setDataCatch(data);
                    }
                } else {
                    ResultData<Object> ultData = new ResultData<Object>(url, code);
                    ultData.setCallback(callback);
                    if (thread == ThreadMode.MAIN) {
                        Message message = new Message();
                        message.obj = ultData;
                        handler.sendMessage(message);
                    } else {
                        mNetResponseImpl.setDataCatch(ultData);
                    }
                }
            }
        });

    }

    /**
     * Returns true when a key is already set or ClassReflection.isExistField finds the URL in
     * Constants.IgnoreKey. Otherwise it loads the logged-in user from the database and copies its
     * login key into CurrentApp.KEY. If the key is still empty, it opens the login screen and
     * returns false. It may change CurrentApp.user and CurrentApp.KEY as a side effect.
     */
    private boolean isVerifyKeyNext(String url) {
        boolean next = true;
        if (TextUtils.isEmpty(CurrentApp.KEY)) {
            boolean exist = ClassReflection.isExistField(Constants.IgnoreKey.class, url);
            if (!exist) {
                if (CurrentApp.user == null)
                    CurrentApp.user = new AppUserInforDB(mContext).getLoginUserInfor();
                if (CurrentApp.user != null)
                    CurrentApp.KEY = CurrentApp.user.getLoginKey();

                if (TextUtils.isEmpty(CurrentApp.KEY)) {
                    AppUtil.startLoginActivity(mContext);
                    Log.e("data1", url + "\n 需要登录在可以访问哦");
                    next = false;
                }
            }
        }
        return next;
    }

    /**
     * True when ClassReflection.isExistField finds the URL in Constants.AddDec; request2 then adds
     * the encoded "phone" parameter as a header.
     */
    private boolean isAddDec(String url) {
        return ClassReflection.isExistField(Constants.AddDec.class, url);
    }

    private FormBody map2FormBody(HashMap<String, String> parment) {
        FormBody.Builder formBody = new FormBody.Builder();
        for (String key : parment.keySet()) {
            formBody.add(key, parment.get(key));
        }
        return formBody.build();
    }


    /**
     * The NetRequest2 is created in the constructor and returned by build; calling build again
     * overwrites that same instance's fields instead of making a new one.
     */
    public static class Builder {
        private String url;
        private Type type;
        private Class cla;
        private HashMap<String, String> parment;
        private Object callback;
        private boolean isCatch;
        private NetResponseImpl mNetResponseImpl;
        private long time;
        private String method;
        private NetRequest2 request2;
        private Enum thread;

        public Builder(Context context) {
            request2 = new NetRequest2(context);
        }

        public NetRequest2 build() {
            request2.url = url;
            request2.cla = cla;
            request2.type = type;
            request2.parment = parment;
            request2.isCatch = isCatch;
            request2.callback = callback;
            request2.time = time;
            request2.mNetResponseImpl = mNetResponseImpl;
            request2.method = method;
            request2.thread = thread;
            return request2;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCla(Class cla) {
            this.cla = cla;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setParment(HashMap<String, String> parment) {
            this.parment = parment;
            return this;
        }

        public Builder setCatch(boolean aCatch) {
            isCatch = aCatch;
            return this;
        }

        public Builder setCallback(Object callback) {
            this.callback = callback;
            return this;
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public Builder setmNetResponseImpl(NetResponseImpl mNetResponseImpl) {
            this.mNetResponseImpl = mNetResponseImpl;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setThread(Enum thread) {
            this.thread = thread;
            return this;
        }
    }


    //解释json

    @SuppressWarnings("unchecked")
    private ResultData<Object> getObjectList(String json, Type type) {

        ResultData<Object> data = null;
        try {
            data = new Gson().fromJson(json, ResultData.class);
            // Takes the first colon at index 10 or later and keeps everything after it except the
            // final character, so the result value is assumed to be the last member. For
            // {"code":200,"result":[1,2]}, the colon at index 7 is skipped, the one at 20 is
            // found, and [1,2] is kept.
            int starindex = json.indexOf(":", 10);
            if (starindex != -1) {
                String sequence = json.substring(starindex + 1, json.length() - 1);
                System.out.println("sequence:" + sequence);
                // The sliced text replaces result only when the envelope already has a non-null
                // result; otherwise Gson's plain parse of the envelope stands.
                if (data.getResult() != null && type != null) {
                    ArrayList<?> list = (ArrayList) new Gson().fromJson(sequence, type);
                    data.setResult(list);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
            System.out.println("转换异常");
        }
        // Never returns null: after an exception the caller gets either the envelope parsed so far
        // or an empty ResultData.
        if (data == null) {
            data = new ResultData<Object>();
        }
        return data;
    }

    private ResultData<Object> getObject(String json, Class<?> cla) {

        ResultData<Object> data = null;
        try {

            data = new Gson().fromJson(json, ResultData.class);
            // Same slicing as getObjectList, but the slice is parsed into the single class cla;
            // when cla is String.class, Gson must be able to read the slice as a string.
            int starindex = json.indexOf(":", 10);
            System.out.println("json: " + json);
            if (starindex != -1) {
                String sequence = json.substring(starindex + 1, json.length() - 1);
                if (data.getResult() != null && cla != null) {
                    Object phoneCodeB2 = new Gson().fromJson(sequence, cla);
                    data.setResult(phoneCodeB2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("转换异常");
        }
        // An exception, including a NullPointerException when Gson returns null for an empty body,
        // leaves data null, so an empty ResultData is returned instead.
        if (data == null) {
            data = new ResultData<Object>();
        }
        return data;
    }

}
