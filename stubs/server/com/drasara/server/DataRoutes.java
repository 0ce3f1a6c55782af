package com.drasara.server;

/** The stand-in backend's endpoints of stored nights: ranks and uploads. */
class DataRoutes {
    private final StubServer s;

    DataRoutes(StubServer server) {
        s = server;
    }
}
