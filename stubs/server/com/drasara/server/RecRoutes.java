package com.drasara.server;

import com.drasara.fatbird.Constants.UrlPost;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.drasara.server.StubServer.num;

/**
 * The stand-in backend's endpoints of the phone recorder: the nights it sums up (URL_GET_RECDATE, kept per
 * user id and recordDate, a resend replaces), their rank among all kept nights, and how many audio files per
 * night the app may send.
 */
public class RecRoutes {
    public final Map<Long, Map<String, Map<String, String>>> nights = new LinkedHashMap<>();
    /** Audio files the app may send per night (URL_REC_MEDIA_STRATEGY): 0, 1, 10, 50 or -1 for all. */
    public int mediaStrategy = -1;

    RecRoutes(StubServer s) {
        s.route(UrlPost.URL_GET_RECDATE, true, this::night);
        s.route(UrlPost.URL_GET_RECRANK, true, this::rank);
        s.route(UrlPost.URL_REC_MEDIA_STRATEGY, true, req -> StubServer.reply(1, String.valueOf(mediaStrategy)));
    }

    /** Keeps the night's sums; 2 without a recordDate. */
    private synchronized String night(StubServer.Req req) {
        String day = req.p.get("recordDate");
        if (day == null) {
            return StubServer.reply(2, null);
        }
        nights.computeIfAbsent(req.userId(), k -> new LinkedHashMap<>()).put(day, new LinkedHashMap<>(req.p));
        return StubServer.reply(1, null);
    }

    /**
     * Among the other nights kept: the share with a lower snore index (si) and with a lower sleep score than
     * the ones sent, as "NN%".
     */
    private synchronized String rank(StubServer.Req req) {
        int heavier = 0, better = 0, all = 0;
        for (Map.Entry<Long, Map<String, Map<String, String>>> u : nights.entrySet()) {
            for (Map<String, String> n : u.getValue().values()) {
                if (u.getKey() == req.userId() && n.get("recordDate").equals(req.p.get("recordDate"))) {
                    continue;
                }
                all++;
                heavier += num(n.get("si")) < num(req.p.get("si")) ? 1 : 0;
                better += num(n.get("sleepScore")) < num(req.p.get("sleepScore")) ? 1 : 0;
            }
        }
        all = Math.max(1, all);
        return StubServer.reply(1, new String[]{heavier * 100 / all + "%", better * 100 / all + "%"});
    }
}
