package com.drasara.frame.Utils;

/**
 * Where NetRequest2 delivers results: MAIN = through a Handler on the thread that built it;
 * any other mode = directly on the network thread.
 */
public enum ThreadMode {
    MAIN
}
