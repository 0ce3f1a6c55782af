package com.drasara.fatbird.app;

/**
 * Display hook of a fragment (BaseFragment.mdimpl); it declares nothing.
 */
public interface Displayimpl {
}
