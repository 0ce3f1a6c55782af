package com.drasara.server;

/** The stand-in backend's endpoints of music and meditation. */
class MusicRoutes {
    private final StubServer s;

    MusicRoutes(StubServer server) {
        s = server;
    }
}
