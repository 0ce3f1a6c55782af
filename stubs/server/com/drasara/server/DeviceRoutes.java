package com.drasara.server;

/** The stand-in backend's endpoints of the devices: binding, settings, debug log. */
class DeviceRoutes {
    private final StubServer s;

    DeviceRoutes(StubServer server) {
        s = server;
    }
}
