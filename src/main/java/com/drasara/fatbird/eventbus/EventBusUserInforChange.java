/*
 * Carries two flags, one for a user-info change and one for a head change; each setter returns the
 * same instance so both flags can be set in one chained expression.
 */
package com.drasara.fatbird.eventbus;

public class EventBusUserInforChange {
    private boolean isUserinforChange;
    private boolean isHeadChange;

    public boolean isUserinforChange() {
        return isUserinforChange;
    }

    public EventBusUserInforChange setUserinforChange(boolean userinforChange) {
        isUserinforChange = userinforChange;
        return this;
    }

    public boolean isHeadChange() {
        return isHeadChange;
    }

    public EventBusUserInforChange setHeadChange(boolean headChange) {
        isHeadChange = headChange;
        return this;
    }

}
