package com.drasara.server;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.Constants.UrlPost;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.drasara.server.StubServer.num;

/** The stand-in backend's endpoints of the start: key login, the update check and its download. */
class UserRoutes {
    private final StubServer s;
    private String apkVersion, apkPath;

    UserRoutes(StubServer server) {
        s = server;
        s.route(UrlPost.URL_KEY_LOGIN, true, this::keyLogin);
        s.route(UrlPost.URL_GETUPDATE, false, this::getUpdate);
    }

    /** 1 with the user while the key is the user's current one, 2 (not logged in) once a later sign-in replaced it. */
    private String keyLogin(StubServer.Req req) {
        return req.user.get("loginKey").equals(req.p.get("key")) ? StubServer.reply(1, req.user) : StubServer.reply(2, null);
    }

    /** 1 with the latest version (updatePath: the full URL of its file) when it is newer than the one asked about, else 2. */
    private String getUpdate(StubServer.Req req) throws Exception {
        if (compare(s.latestVersion, req.p.get("version")) <= 0) {
            return StubServer.reply(2, null);
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("versionName", "V" + s.latestVersion);
        v.put("updateExplain", s.updateExplain);
        if (!s.latestVersion.equals(apkVersion)) {
            apkPath = Constants.SERVER + "files/" + s.keepFile("snorecircle-" + s.latestVersion + ".apk", ("apk " + s.latestVersion).getBytes());
            apkVersion = s.latestVersion;
        }
        v.put("updatePath", apkPath);
        return StubServer.reply(1, v);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
