package com.drasara.server;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.Constants.UrlPost;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The stand-in backend's endpoints of music: the sleep-music library (tracks are short quiet tones made here at
 * start and served under /files/), listening logs and feedback.
 */
public class MusicRoutes {
    /** What the app sent to URL_FEEDBACK and URL_MEDITATIONLOG: each post's params and its user's "userId". */
    public final List<Map<String, Object>> feedback = Collections.synchronizedList(new ArrayList<>()),
            meditationLog = Collections.synchronizedList(new ArrayList<>());
    private final StubServer s;
    private final List<Map<String, Object>> library = new ArrayList<>();

    MusicRoutes(StubServer server) throws IOException {
        s = server;
        String[] names = {"Ocean waves", "Night wind", "Soft bells"};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> m = track(names[i], 300 + 60 * i);
            m.put("musicId", 101 + i);
            m.put("type", 2);
            library.add(m);
        }
        s.route(UrlPost.URL_MUSICLIBRARY, true, req -> StubServer.reply(1, library));
        s.route(UrlPost.URL_MEDITATIONLOG, true, req -> keep(meditationLog, req, true));
        s.route(UrlPost.URL_FEEDBACK, true, req -> keep(feedback, req, !req.p.getOrDefault("content", "").trim().isEmpty()));
    }

    /** Keeps the post with its user; 1 when accepted, 2 (not kept) for an empty feedback. */
    private static String keep(List<Map<String, Object>> into, StubServer.Req req, boolean ok) {
        if (!ok) {
            return StubServer.reply(2, null);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>(req.p);
        m.put("userId", req.user.get("id"));
        into.add(m);
        return StubServer.reply(1, null);
    }

    /** A track without cover: its name and the URL of a half-second tone of the given pitch, as 16-bit WAV. */
    private Map<String, Object> track(String name, int hz) throws IOException {
        byte[] pcm = new byte[8000];
        for (int i = 0; i < pcm.length / 2; i++) {
            short v = (short) (800 * Math.sin(2 * Math.PI * hz * i / 8000));
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), new AudioFormat(8000, 16, 1, true, false), pcm.length / 2),
                AudioFileFormat.Type.WAVE, wav);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("imgPath", "");
        String file = "music-" + hz + ".wav";
        Files.write(new File(s.files, file).toPath(), wav.toByteArray());
        m.put("filePath", Constants.SERVER + "files/" + file);
        return m;
    }
}
