package com.drasara.server;

import com.drasara.fatbird.Constants.UrlPost;

import java.util.LinkedHashMap;
import java.util.Map;

/** The stand-in backend's endpoints of the devices: binding, settings, debug log, binding help. */
class DeviceRoutes {
    private final StubServer s;

    DeviceRoutes(StubServer server) {
        s = server;
        s.route(UrlPost.URL_DEV_BIND, true, this::bind);
        s.route(UrlPost.URL_UPDATE_PRODUCTINFO, true, this::updateProductInfo);
        s.route(UrlPost.URL_UPDEBUGLOG, true, this::upDebugLog);
        s.route(UrlPost.URL_BIDNHELPE, false, this::bindHelp);
    }

    /** The user's devices by device id, kept in the user as "devices". */
    @SuppressWarnings("unchecked")
    private Map<String, Map<String, Object>> devices(StubServer.Req req) {
        return (Map<String, Map<String, Object>>) req.user.computeIfAbsent("devices", k -> new LinkedHashMap<String, Map<String, Object>>());
    }

    /** Keeps the device under the user (again under the same id when it is posted again) and answers 1 with its id. */
    private String bind(StubServer.Req req) {
        Map<String, Object> d = devices(req).computeIfAbsent(req.p.get("deviceid"), k -> new LinkedHashMap<>());
        d.putIfAbsent("id", s.nextId++);
        d.putAll(req.p);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", d.get("id"));
        return StubServer.reply(1, result);
    }

    /** Keeps the settings with the user's device. */
    private String updateProductInfo(StubServer.Req req) {
        Map<String, Object> d = devices(req).computeIfAbsent(req.p.get("deviceid"), k -> new LinkedHashMap<>());
        d.remove("amount");
        d.putAll(req.p);
        return StubServer.reply(1, null);
    }

    /** Keeps the uploaded log under the name sent in the fileName header. */
    private String upDebugLog(StubServer.Req req) throws Exception {
        if (req.file == null) {
            return StubServer.reply(2, null);
        }
        String name = req.headers.getFirst("fileName");
        s.log("debug log " + name + ": " + s.keepFile((name == null ? req.fileName : name) + ".txt", req.file));
        return StubServer.reply(1, null);
    }

    private String bindHelp(StubServer.Req req) {
        return "<html><body><h1>Binding help</h1><p>Switch the device on and keep it next to the phone while it is"
                + " searched for.</p></body></html>";
    }
}
