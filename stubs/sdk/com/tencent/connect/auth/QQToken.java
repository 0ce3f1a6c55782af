// Stand-in for the QQ open SDK's QQToken: the session (token, openid) of a Tencent instance.
package com.tencent.connect.auth;

public class QQToken {
    /** SharedPreferences holding the local QQ identity: openid, nickname, gender, figureurl_qq_2. */
    public static final String LOCAL_IDENTITY = "qq_local_identity";
    private String accessToken;
    private long expiresAt;
    private String openId;

    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }

    public void setAccessToken(String token, String expiresInSeconds) {
        accessToken = token;
        expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }
}
