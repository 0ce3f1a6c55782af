package com.drasara.server;

/** The stand-in backend's endpoints of sign-in and the profile. */
class LoginRoutes {
    private final StubServer s;

    LoginRoutes(StubServer server) {
        s = server;
    }
}
