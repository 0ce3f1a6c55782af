package com.drasara.server;

/** The stand-in backend's endpoints of the phone recorder. */
class RecRoutes {
    private final StubServer s;

    RecRoutes(StubServer server) {
        s = server;
    }
}
