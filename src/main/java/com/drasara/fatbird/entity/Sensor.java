package com.drasara.fatbird.entity;

/**
 * EventBus event carrying the current recording volume (dB) to the sleep screen.
 */
public class Sensor {
    private int value;

    public Sensor(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
