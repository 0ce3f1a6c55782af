package com.drasara.fatbird.eventbus;

/**
 * Recorder state event; excption true means the microphone could not be used.
 */
public class EventBusRecorder {
    private boolean excption;

    public EventBusRecorder(boolean excption) {
        this.excption = excption;
    }

    public boolean isExcption() {
        return excption;
    }
}
