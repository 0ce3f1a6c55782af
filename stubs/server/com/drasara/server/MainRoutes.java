package com.drasara.server;

import com.drasara.fatbird.Constants.UrlGet;
import com.drasara.fatbird.Constants.UrlPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in backend's endpoints of the main screen: messages, news, location. */
public class MainRoutes {
    private final StubServer s;
    /** Message categories (HomeMessge fields and their language) and each one's messages, oldest first. */
    private final List<Map<String, Object>> cates = new ArrayList<>();
    private final Map<Object, List<Map<String, Object>>> messages = new HashMap<>();
    /** News items (FoundNewsItem's id and title, their language and whether they play in the banner). */
    private final List<Map<String, Object>> news = new ArrayList<>();

    MainRoutes(StubServer server) {
        s = server;
        s.route(UrlPost.URL_GET_MESSAGECATE, true, r -> StubServer.reply(1, of(cates, r.p.get("language"))));
        s.route(UrlPost.URL_GET_MESSAGEDETAIL, true, this::messageDetail);
        s.route(UrlPost.URL_NEWS_FIND, true, this::newsFind);
        s.route(UrlGet.NEWFINDVIEW, false, this::newsPage);
        s.route(UrlPost.URL_USERINFOR_ATTACH, true, this::attach);
    }

    /** A category for a language code; its content and time follow its newest message. */
    public long addCate(int language, String title) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", s.nextId++);
        c.put("title", title);
        c.put("language", String.valueOf(language));
        cates.add(c);
        messages.put(c.get("id"), new ArrayList<>());
        return (Long) c.get("id");
    }

    public void addMessage(long cate, String content, String time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("content", content);
        m.put("createTime", time);
        messages.get(cate).add(m);
        for (Map<String, Object> c : cates) {
            if (c.get("id").equals(cate)) {
                c.put("content", content);
                c.put("lastTime", time);
            }
        }
    }

    public long addNews(int language, boolean play, String title) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", s.nextId++);
        n.put("title", title);
        n.put("language", String.valueOf(language));
        n.put("play", play);
        news.add(n);
        return (Long) n.get("id");
    }

    private static List<Map<String, Object>> of(List<Map<String, Object>> list, String language) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) {
            if (m.get("language").equals(language)) {
                out.add(m);
            }
        }
        return out;
    }

    /** The category's messages; an unknown id has none. */
    private String messageDetail(StubServer.Req req) {
        List<Map<String, Object>> list = messages.get(Long.valueOf(req.p.get("id")));
        return StubServer.reply(1, list == null ? new ArrayList<>() : list);
    }

    /** The language's news, split into the banner (play) and the list (natural). */
    private String newsFind(StubServer.Req req) {
        Map<String, Object> found = new LinkedHashMap<>();
        List<Map<String, Object>> play = new ArrayList<>(), natural = new ArrayList<>();
        for (Map<String, Object> n : of(news, req.p.get("language"))) {
            ((Boolean) n.get("play") ? play : natural).add(n);
        }
        found.put("playNewsList", play);
        found.put("naturalNewsList", natural);
        return StubServer.reply(1, found);
    }

    private String newsPage(StubServer.Req req) {
        for (Map<String, Object> n : news) {
            if (String.valueOf(n.get("id")).equals(req.p.get("id"))) {
                return "<html><head><title>" + n.get("title") + "</title></head><body><h1>" + n.get("title") + "</h1></body></html>";
            }
        }
        return "<html><body>no such news</body></html>";
    }

    /** Keeps the phone's latest details and place on its user. */
    private String attach(StubServer.Req req) {
        req.user.put("attach", new HashMap<>(req.p));
        return StubServer.reply(1, null);
    }
}
