/*
 * Holds the token, expires_in and openid parsed from that reply, with getters only and no setters.
 */
package com.drasara.sleep.wxapi;

/**
 * Reply of sns/oauth2/access_token.
 */
public class WechatEntry {
    private String access_token;
    private long expires_in;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getOpenid() {
        return openid;
    }
}
