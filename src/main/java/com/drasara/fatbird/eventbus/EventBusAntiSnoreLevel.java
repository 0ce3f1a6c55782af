package com.drasara.fatbird.eventbus;

/**
 * Anti-snore test level for BluetoothService, as the text command sent to the device ("w01" ends
 * the test, "wNN" runs level NN).
 */
public class EventBusAntiSnoreLevel {
    private String level;

    public EventBusAntiSnoreLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }
}
