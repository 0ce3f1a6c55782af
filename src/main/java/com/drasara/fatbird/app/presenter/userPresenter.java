/*
 * Forwards a login request to usermodel with itself as the network callback, then passes both the
 * setData and setDataCatch responses unchanged to the callback given in the constructor.
 */
package com.drasara.fatbird.app.presenter;

import android.content.Context;

import com.drasara.fatbird.app.model.Iusermodel;
import com.drasara.fatbird.app.model.usermodel;
import com.drasara.frame.net.NetResponseImpl;
import com.drasara.frame.net.ResultData;

/**
 * 用户表示层
 */

public class userPresenter extends BasePresenter implements NetResponseImpl  {
    NetResponseImpl iuserlogin;

    Iusermodel iusermodel;

    public userPresenter(Context mContext, NetResponseImpl iuserlogin){
        this.iuserlogin = iuserlogin;
        this.iusermodel = new usermodel(mContext);
    }

    public void login(String user, String pass){
        iusermodel.login(user, pass, this);
    }

    @Override
    public void setData(ResultData obj) {
        iuserlogin.setData(obj);
    }

    @Override
    public void setDataCatch(ResultData obj) {
        iuserlogin.setDataCatch(obj);
    }

}
