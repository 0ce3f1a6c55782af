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
 * per user id: device day files (URL_SNORE_MEDIA, name to text), recorder rows and minutes (URL_REC_DATA,
 * URL_REC_MINUTEDATA) and recorder audio (URL_REC_MEDIA, name to bytes).
 */
public class DataRoutes {
    public final Map<Long, Map<String, String>> snoreFiles = new LinkedHashMap<>();
    public final Map<Long, List<Map<String, Object>>> recRows = new LinkedHashMap<>();
    public final Map<Long, List<Map<String, Object>>> recMinutes = new LinkedHashMap<>();
    public final Map<Long, Map<String, byte[]>> recFiles = new LinkedHashMap<>();
    private final StubServer s;

    DataRoutes(StubServer server) {
        s = server;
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
     * For the user's night of recordDate among all nights the server holds (one a day file "<userId>-<date>.txt"):
     * the share of nights with fewer snores (heavier snoring) and with fewer recorded minutes (better sleep), as
     * "NN%"; 2 without that night.
     */
    private synchronized String rank(StubServer.Req req) {
        Map<String, int[]> nights = new LinkedHashMap<>();
        for (Map<String, String> files : snoreFiles.values()) {
            for (Map.Entry<String, String> f : files.entrySet()) {
                nights.put(f.getKey(), night(f.getValue()));
            }
        }
        int[] mine = nights.remove(req.userId() + "-" + req.p.get("recordDate") + ".txt");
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

    /**
     * A day file's night: [snores, minutes]. Each item after the header "<deviceId>-<type>-1-" is a record frame in
     * hex as the device sent it (the "[...]" items that type 11 adds to the first of a date are passed over). Bytes
     * 4..7 are its time: BCD day, hour, minute and second, or for type 11 the device's seconds. A sleep record
     * (byte 8 0xA1) is a snore when its stop level, byte 12, is above 0 (type 11: the low 7 bits; other types also
     * when byte 16's top bit is set, which the app stores as level 100).
     */
    private static int[] night(String file) {
        String[] items = file.split("-");
        boolean dj = "11".equals(items[1]);
        Set<Long> minutes = new HashSet<>();
        int snores = 0;
        for (int i = 3; i < items.length; i++) {
            String f = items[i];
            if (f.length() < 34 || !f.matches("[0-9A-F]+")) {
                continue;
            }
            minutes.add(dj ? Long.parseLong(f.substring(8, 16), 16) / 60 : Long.parseLong(f.substring(8, 14), 16));
            if (b(f, 8) == 0xA1 && (dj ? (b(f, 12) & 0x7F) > 0 : b(f, 12) > 0 || b(f, 16) >= 0x80)) {
                snores++;
            }
        }
        return new int[]{snores, minutes.size()};
    }

    /** Byte i of a frame in hex. */
    private static int b(String frame, int i) {
        return Integer.parseInt(frame.substring(2 * i, 2 * i + 2), 16);
    }
}
