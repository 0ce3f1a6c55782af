/*
 * Answers three sign-in web endpoints over HTTPS on loopback port 443, using only in-memory tables
 * that qqToken and wechatCode fill, so tokens and codes must be registered before the app asks.
 * /oauth2.0/me answers a known access token with its app and openid. /sns/oauth2/access_token
 * trades a code once for a random token. /sns/userinfo then returns that code's profile only when
 * the token's openid matches the one sent. handle is synchronized, so the three maps change one
 * request at a time.
 */
package com.drasara.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the web APIs of QQ (graph.qq.com: oauth2.0/me) and WeChat (api.weixin.qq.com:
 * sns/oauth2/access_token, sns/userinfo), which the app calls by host name: an HTTPS server on
 * 127.0.0.1:443 with a self-signed certificate for both hosts (src/test/resources/standin.p12). The tests'
 * JVM maps the hosts to 127.0.0.1 and trusts the certificate (surefire argLine in pom.xml). It answers from
 * what it was given: QQ access tokens with their app and openid, WeChat codes with their user's profile.
 */
public class SignInServices {
    private final Map<String, String[]> qqTokens = new HashMap<>();
    private final Map<String, Map<String, Object>> wechatCodes = new HashMap<>();
    private final Map<String, Map<String, Object>> wechatTokens = new HashMap<>();
    private HttpsServer https;

    public SignInServices start() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = SignInServices.class.getResourceAsStream("/standin.p12")) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        https.start();
        return this;
    }

    public void stop() {
        https.stop(0);
    }

    /** A QQ access token issued to the app clientId for the user openid. */
    public void qqToken(String token, String clientId, String openid) {
        qqTokens.put(token, new String[]{clientId, openid});
    }

    /** A WeChat authorization code (good once) for the user openid with this profile. */
    public void wechatCode(String code, String openid, String nickname, int sex, String headimgurl) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("openid", openid);
        u.put("nickname", nickname);
        u.put("sex", sex);
        u.put("headimgurl", headimgurl);
        u.put("privilege", new String[0]);
        u.put("unionid", derived("union:" + openid));
        wechatCodes.put(code, u);
    }

    /** The unionid QQ answers for a token. */
    public static String qqUnionid(String token) {
        return derived("union:" + token);
    }

    private static String derived(String seed) {
        return "UID_" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int i = pair.indexOf('=');
            q.put(i < 0 ? pair : pair.substring(0, i), i < 0 ? "" : pair.substring(i + 1));
        }
        String path = ex.getRequestURI().getPath(), body;
        if (path.equals("/oauth2.0/me")) {
            String[] t = qqTokens.get(q.get("access_token"));
            body = "callback( " + (t == null ? "{\"error\":100016,\"error_description\":\"access token check failed\"}"
                    : "{\"client_id\":\"" + t[0] + "\",\"openid\":\"" + t[1] + "\",\"unionid\":\"" + qqUnionid(q.get("access_token")) + "\"}") + " );\n";
        } else if (path.equals("/sns/oauth2/access_token")) {
            Map<String, Object> u = wechatCodes.remove(q.get("code"));
            Map<String, Object> r = new LinkedHashMap<>();
            if (u == null) {
                r.put("errcode", 40029);
                r.put("errmsg", "invalid code");
            } else {
                String token = UUID.randomUUID().toString().replace("-", "");
                wechatTokens.put(token, u);
                r.put("access_token", token);
                r.put("expires_in", 7200);
                r.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
                r.put("openid", u.get("openid"));
                r.put("scope", "snsapi_userinfo");
                r.put("unionid", u.get("unionid"));
            }
            body = StubServer.GSON.toJson(r);
        } else if (path.equals("/sns/userinfo")) {
            Map<String, Object> u = wechatTokens.get(q.get("access_token"));
            body = u != null && u.get("openid").equals(q.get("openid")) ? StubServer.GSON.toJson(u)
                    : "{\"errcode\":40001,\"errmsg\":\"invalid credential\"}";
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", path.startsWith("/oauth2.0") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
