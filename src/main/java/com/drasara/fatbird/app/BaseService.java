/*
 * Base for services on NetWorkService that are started rather than bound, since onBind returns
 * null. onCreate sets mContext to the service itself before the superclass onCreate runs. The
 * result callbacks are empty for subclasses to override. The four-argument uploadFiles forwards to
 * the five-argument overload with null as the fourth argument.
 */
package com.drasara.fatbird.app;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.NetWorkService;
import com.drasara.frame.net.ResultData;

public class BaseService extends NetWorkService {
    private NetRequest nr;
    protected Context mContext;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    protected void showText(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public void onCreate() {
        mContext = this;
        super.onCreate();
    }


    protected void uploadFiles(String url, Class type, String[] paths, String key) {
        uploadFiles(url, type, paths, null, key);

    }

    @Override
    public void setData(com.drasara.frame.net.ResultData data) {

    }

    @Override
    public void setDataCatch(com.drasara.frame.net.ResultData obj) {

    }
}
