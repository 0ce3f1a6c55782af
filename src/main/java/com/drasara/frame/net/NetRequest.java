/*
 * Issues asynchronous OkHttp requests and delivers each outcome as a ResultData to the
 * NetResponseImpl given at construction. The main request picks the HTTP method for the url via
 * RequestUtils. For methods where invalidatesCache is true it checks login, adds headers and sends
 * the parameters as a form body; for the rest it sends a plain GET. With isCatch set, a separate
 * thread replays any saved reply for the same url and parameters through setDataCatch, and a later
 * 200 reply replaces that saved copy. Login state is shared through the static CurrentApp.KEY and
 * CurrentApp.user.
 */
package com.drasara.frame.net;

import android.content.Context;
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

public class NetRequest implements NetRequstImpl {
    public static final int TIMEOUT = 5 * 1000;
    /**
     * Replaced on each request by a copy with a 5-second connect timeout; OkHttp copies made with
     * newBuilder share one connection pool.
     */
    private OkHttpClient mOkHttpClient;
    private Context mContext;
    private final NetResponseImpl mNetResponseImpl;

    public NetRequest(Context context, NetResponseImpl mNetResponseImpl) {
        mContext = context;
        this.mNetResponseImpl = mNetResponseImpl;
        mOkHttpClient = new OkHttpClient();

    }

    private NetRequest setUrl(String url) {
        return this;
    }

    /**
     * When type is non-null the reply is parsed as a list by getObjectList, otherwise as cla by
     * getObject. callback is only attached to each network ResultData so the receiver can route
     * it.
     */
    public void request(final String url, final Class<?> cla, final Type type, final HashMap<String, String> parment, final boolean isCatch, final Object callback) {
        if (isCatch) {
            // The cache read runs alongside the network call, so cached and fresh results can
            // arrive in either order; the cached result carries no callback.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String jsonparam = new Gson().toJson(parment);
                        // The key is the MD5 of url plus the JSON of parment, so different
                        // parameters are stored apart; it must match the key built in onResponse.
                        String md5url = MD5andKL.md5(url + jsonparam);
                        String json = FileUtils.getUrlCatch(mContext, md5url);
                        if (json != null) {
                            ResultData<Object> jlist;
                            if (type != null) {
                                jlist = getObjectList(json, type);
                            } else {
                                jlist = getObject(json, cla);
                            }
                            jlist.setUrl(url);
                            jlist.setJSON(json);
                            mNetResponseImpl.setDataCatch(jlist);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        String method = RequestUtils.getMethod(url);
        //判断方式 POST 或 get
        if (RequestUtils.invalidatesCache(method)) {
            // On false the login screen has been started and nothing is sent, so the receiver
            // hears nothing for this call.
            if (!isVerifyKeyNext(url)) {//登录验证
                Log.i("", "not login~~");
                return;
            }
            if (!TextUtils.isEmpty(CurrentApp.KEY)) {
                requestBuilder.addHeader("key", CurrentApp.KEY);
            }
            //判断是否加密
            try {
                // Adds the header only for URLs listed in Constants.AddDec; any exception here,
                // such as a null parment, skips the header and the request still goes out.
                if (isAddDec(url)) {
                    requestBuilder.addHeader("drasara", DecUtil.encode(parment.get("phone")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ///判断是否需要参数
            if (parment != null && !parment.isEmpty()) {
                FormBody formBody = map2FormBody(parment);
                requestBuilder.method(method, formBody);
            } else {
                // An empty body is attached because OkHttp rejects methods such as POST that have
                // no body.
                FormBody formBody = new FormBody.Builder().build();
                requestBuilder.method(method, formBody);
            }
        } else {
            // This branch ignores parment and skips the login check, so any parameters must
            // already be in the url.
            requestBuilder.get();
        }
        mOkHttpClient = mOkHttpClient.newBuilder().connectTimeout(5 * 1000, TimeUnit.MILLISECONDS).build();
        Request request = requestBuilder.build();
        Call mcall = mOkHttpClient.newCall(request);
        // Both callbacks run on an OkHttp worker thread, not the main thread.
        mcall.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                ResultData<Object> jlist = new ResultData<>(url, 600);
                jlist.setCallback(callback);
                Log.i("URL", url + "\n" + 600);
                mNetResponseImpl.setData(jlist);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 is parsed; any other status, including other 2xx codes, reaches
                // the receiver as a bare ResultData of url and code.
                String result = response.body().string();
                Log.i("URL", url + "\n" + response);
                int code = response.code();
                if (code == 200) {
                    if (isCatch) {
                        String jsonparam = new Gson().toJson(parment);
                        String md5url = MD5andKL.md5(url + jsonparam);
                        FileUtils.saveUrlCatch(mContext, md5url, result);
                    }
                    ResultData<Object> jlist;
                    if (type != null) {
                        jlist = getObjectList(result, type);
                    } else {
                        jlist = getObject(result, cla);
                    }
                    jlist.setUrl(url);
                    jlist.setCallback(callback);
                    jlist.setJSON(result);
                    mNetResponseImpl.setData(jlist);
                } else {
                    ResultData<Object> jlist = new ResultData<>(url, code);
                    jlist.setCallback(callback);
                    mNetResponseImpl.setData(jlist);
                }
            }
        });
    }

    /**
     * Returns true when a key is already held or the url is listed in Constants.IgnoreKey.
     * Otherwise it loads the saved login user once, copies its login key into CurrentApp.KEY, and
     * returns false after starting the login activity if the key is still empty.
     */
    private boolean isVerifyKeyNext(String url) {
        if (TextUtils.isEmpty(CurrentApp.KEY)) {
            if (!(ClassReflection.isExistField(Constants.IgnoreKey.class, url))) {
                //验证是否在线
                if (CurrentApp.user == null) {
                    CurrentApp.user = new AppUserInforDB(mContext).getLoginUserInfor();
                }
                if (CurrentApp.user != null) {
                    CurrentApp.KEY = CurrentApp.user.getLoginKey();
                }
                if (TextUtils.isEmpty(CurrentApp.KEY)) {
                    AppUtil.startLoginActivity(mContext);
                    Log.e("data1", url + "\n" + " 需要登录在可以访问哦");
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isAddDec(String url) {
        return ClassReflection.isExistField(Constants.AddDec.class, url);
    }

    /**
     * 将map转换成 FormBody
     */
    private FormBody map2FormBody(HashMap<String, String> parment) {
        // Fields are added in HashMap iteration order, which need not match insertion order.
        FormBody.Builder formBody = new FormBody.Builder();
        for (String key : parment.keySet()) {
            formBody.add(key, parment.get(key));
        }
        return formBody.build();
    }

    /**
     * Parses like HttpClient.getpar: the whole reply fills the header fields, then the text after
     * the first ':' at index 10 or later, minus the last character, is parsed with t as result.
     * Failures are caught, and it never returns null.
     */
    private ResultData<Object> getObjectList(String JSON, Type t) {
        ResultData<Object> jlist = null;
        try {
            jlist = new Gson().fromJson(JSON, ResultData.class);

            int starindex = JSON.indexOf(":", 10);
            if (starindex != -1) {
                String sequence = JSON.substring(starindex + 1, JSON.length() - 1);
                System.out.println("sequence:" + sequence);
                if (jlist.getResult() != null) {
                    if (t != null) {
                        ArrayList<?> objlist = new Gson().fromJson(sequence, t);
                        jlist.setResult(objlist);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("转换异常");
        }
        if (jlist == null) {
            jlist = new ResultData<>();
        }
        return jlist;
    }

    /**
     * Same slicing as getObjectList, but the slice is parsed as a single object of class t, with
     * no list cast.
     */
    @SuppressWarnings("rawtypes")
    private ResultData<Object> getObject(String JSON, Class t) {
        ResultData<Object> jlist = null;
        try {
            jlist = new Gson().fromJson(JSON, ResultData.class);

            int starindex = JSON.indexOf(":", 10);
            System.out.println("json: " + JSON);
            if (starindex != -1) {
                String sequence = JSON.substring(starindex + 1, JSON.length() - 1);
                if (jlist.getResult() != null) {
                    if (t != null) {
                        Object objlist = new Gson().fromJson(sequence, t);
                        jlist.setResult(objlist);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("转换异常");
        }
        if (jlist == null) {
            jlist = new ResultData<>();
        }
        return jlist;
    }

    /**
     * Leaves cla null, so the reply is parsed as a list of type.
     */
    @Override
    public void request(String url, Type type, HashMap<String, String> parment, boolean isCatch, Object callback) {
        request(url, null, type, parment, isCatch, callback);
    }

    /**
     * Leaves type null, so getObject parses the result as cla.
     */
    @Override
    public void request(String url, Class<?> cla, HashMap<String, String> parment, boolean isCatch, Object callback) {
        request(url, cla, null, parment, isCatch, callback);
    }

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
}
