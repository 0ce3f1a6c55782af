package com.drasara.server;

import com.drasara.fatbird.Constants.UrlPost;

import java.util.LinkedHashMap;
import java.util.Map;

/** The stand-in backend's endpoints of the start: key login, the update check and its download. */
class UserRoutes {
    private final StubServer s;

    UserRoutes(StubServer server) {
        s = server;
        s.route(UrlPost.URL_KEY_LOGIN, false, this::keyLogin);
        s.route(UrlPost.URL_GETUPDATE, false, this::getUpdate);
    }

    /** 1 with the user for a key it issued, 2 (not logged in) for any other. */
    private String keyLogin(StubServer.Req req) {
        Long id = s.keys.get(req.p.get("key"));
        return id == null ? StubServer.reply(2, null) : StubServer.reply(1, s.users.get(id));
    }

    /** 1 with the latest version when it is newer than the one asked about, else 2. */
    private String getUpdate(StubServer.Req req) throws Exception {
        if (compare(s.latestVersion, req.p.get("version")) <= 0) {
            return StubServer.reply(2, null);
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("versionName", "V" + s.latestVersion);
        v.put("updateExplain", s.updateExplain);
        v.put("updatePath", s.keepFile("snorecircle-" + s.latestVersion + ".apk", ("apk " + s.latestVersion).getBytes()));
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

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
