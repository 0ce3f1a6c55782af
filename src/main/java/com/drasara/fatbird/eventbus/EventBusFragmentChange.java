package com.drasara.fatbird.eventbus;

/**
 * Posted by MainActivity each time the bottom tab changes.
 */
public class EventBusFragmentChange {
}
