package com.drasara.server;

/** The stand-in backend's endpoints of the main screen: messages, news, found, feedback, location. */
class MainRoutes {
    private final StubServer s;

    MainRoutes(StubServer server) {
        s = server;
    }
}
