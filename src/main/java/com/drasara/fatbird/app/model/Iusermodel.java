/*
 * Login contract: the name and password go in, and the result comes back through the
 * NetResponseImpl callback.
 */
package com.drasara.fatbird.app.model;

import com.drasara.frame.net.NetResponseImpl;

public interface Iusermodel {
    void login(String name, String pass, NetResponseImpl u);
}
