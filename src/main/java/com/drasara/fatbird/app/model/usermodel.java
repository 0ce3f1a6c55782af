/*
 * Logs in by name and password. login stores the caller's listener and builds a form holding the
 * MD5andKL.md5 password and the language from AppUtil.getLanguage2, then posts it to
 * URL_PASSWORLD_LOGIN. The overridden callbacks forward each result to that listener.
 */
package com.drasara.fatbird.app.model;

import android.content.Context;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.entity.AppUser;
import com.drasara.fatbird.utils.AppUtil;
import com.drasara.fatbird.utils.MD5andKL;
import com.drasara.frame.net.NetResponseImpl;
import com.drasara.frame.net.ResultData;

import java.util.HashMap;

public class usermodel extends BaseModel implements Iusermodel {
	public usermodel(Context mContext) {
		super(mContext);
	}
	/**
	 * Replaced on every login call, so replies to an earlier call go to the newest listener.
	 */
	NetResponseImpl u;
	@Override
	public void login(String name, String pass, NetResponseImpl u) {
		this.u=u;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("loginName", name);
		map.put("passWord", MD5andKL.md5(pass));
		map.put("language", AppUtil.getLanguage2(mContext) + "");
		request(Constants.UrlPost.URL_PASSWORLD_LOGIN, AppUser.class, map);
	}
	@Override
	public void setData(ResultData obj) {
		super.setData(obj);
		u.setData(obj);
	}
	@Override
	public void setDataCatch(ResultData obj) {
		super.setDataCatch(obj);
		u.setDataCatch(obj);
	}
}
