package com.drasara.frame.Utils;

/**
 * Where NetRequest2 delivers results. MAIN, the default and only mode: through a Handler on the
 * thread that built the request.
 */
public enum ThreadMode {
    MAIN
}
