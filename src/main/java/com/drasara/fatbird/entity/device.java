package com.drasara.fatbird.entity;

/**
 * Result of URL_DEV_BIND: the server's id of the bound device.
 */
public class device {
    private int id;

    public int getId() {
        return id;
    }
}
