package com.drasara.fatbird.app.sync;

/**
 * Listener of SeacherHelper's search; SeacherHelper only holds a field of this type.
 */
public interface SearchListenner {
}
