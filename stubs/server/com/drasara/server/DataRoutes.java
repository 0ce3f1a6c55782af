package com.drasara.server;

import com.drasara.fatbird.Constants.UrlPost;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in backend's endpoints of stored nights: ranks and uploads. What each user uploads is kept
 * per user id: device rows (URL_DEV_DATA), device day files (URL_SNORE_MEDIA, name to text), recorder
 * rows and minutes (URL_REC_DATA, URL_REC_MINUTEDATA) and recorder audio (URL_REC_MEDIA, name to bytes).
 */
public class DataRoutes {
    public final Map<Long, List<Map<String, Object>>> devRows = new LinkedHashMap<>();
    public final Map<Long, Map<String, String>> snoreFiles = new LinkedHashMap<>();
    public final Map<Long, List<Map<String, Object>>> recRows = new LinkedHashMap<>();
    public final Map<Long, List<Map<String, Object>>> recMinutes = new LinkedHashMap<>();
    public final Map<Long, Map<String, byte[]>> recFiles = new LinkedHashMap<>();
    private final StubServer s;

    DataRoutes(StubServer server) {
        s = server;
        s.route(UrlPost.URL_DEV_DATA, true, req -> rows(devRows, req, "snoreJson"));
        s.route(UrlPost.URL_REC_DATA, true, req -> rows(recRows, req, "recsnoreJson"));
        s.route(UrlPost.URL_REC_MINUTEDATA, true, req -> rows(recMinutes, req, "recsnoreJson"));
        s.route(UrlPost.URL_SNORE_MEDIA, true, this::snoreMedia);
        s.route(UrlPost.URL_REC_MEDIA, true, this::recMedia);
        s.route(UrlPost.URL_GET_RANK, true, this::rank);
    }

    /** Keeps the posted JSON array of rows; 2 when the form holds none. */
    private synchronized String rows(Map<Long, List<Map<String, Object>>> into, StubServer.Req req, String field) {
        String json = req.p.get(field);
        if (json == null) {
            return StubServer.reply(2, null);
        }
        List<Map<String, Object>> list = StubServer.GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        into.computeIfAbsent(req.userId(), k -> new ArrayList<>()).addAll(list);
        return StubServer.reply(1, null);
    }

    /** A day's command file "<deviceId>-<type>-1-<cmd>-<cmd>-...", kept under its name (a resend replaces it). */
    private synchronized String snoreMedia(StubServer.Req req) throws Exception {
        if (req.file == null) {
            return StubServer.reply(2, null);
        }
        snoreFiles.computeIfAbsent(req.userId(), k -> new LinkedHashMap<>()).put(req.fileName, new String(req.file, "UTF-8"));
        return StubServer.reply(1, s.keepFile(req.fileName, req.file));
    }

    private synchronized String recMedia(StubServer.Req req) throws Exception {
        if (req.file == null) {
            return StubServer.reply(2, null);
        }
        recFiles.computeIfAbsent(req.userId(), k -> new LinkedHashMap<>()).put(req.fileName, req.file);
        return StubServer.reply(1, s.keepFile(req.fileName, req.file));
    }

    /**
     * For the user's night of recordDate among all nights the server holds: the share of nights with fewer
     * snores (heavier snoring) and with fewer recorded minutes (better sleep), as "NN%"; 2 without that night.
     */
    private synchronized String rank(StubServer.Req req) {
        Map<String, int[]> nights = new LinkedHashMap<>();
        for (Map.Entry<Long, List<Map<String, Object>>> e : devRows.entrySet()) {
            Map<String, Set<Object>> minutes = new LinkedHashMap<>();
            for (Map<String, Object> row : e.getValue()) {
                String key = e.getKey() + "/" + row.get("recordDate");
                int[] n = nights.computeIfAbsent(key, k -> new int[2]);
                n[0] += ((Number) row.get("stopLevel")).intValue() > 0 ? 1 : 0;
                minutes.computeIfAbsent(key, k -> new HashSet<>()).add(row.get("minute"));
                n[1] = minutes.get(key).size();
            }
        }
        int[] mine = nights.remove(req.userId() + "/" + req.p.get("recordDate"));
        if (mine == null) {
            return StubServer.reply(2, null);
        }
        int heavier = 0, better = 0;
        for (int[] n : nights.values()) {
            heavier += n[0] < mine[0] ? 1 : 0;
            better += n[1] < mine[1] ? 1 : 0;
        }
        int all = Math.max(1, nights.size());
        return StubServer.reply(1, new String[]{heavier * 100 / all + "%", better * 100 / all + "%"});
    }
}
