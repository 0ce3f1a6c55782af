package com.drasara.fatbird.app;

/**
 * A fragment that takes part in the host's back handling.
 */
public interface FragmentBackHandler {
    boolean onBackPressed();
}
