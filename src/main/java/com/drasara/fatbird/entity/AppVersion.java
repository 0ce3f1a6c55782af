/*
 * Holds a newer app version's name, download address and release notes; there are no setters, so
 * this class only reads the fields.
 */
package com.drasara.fatbird.entity;

import java.io.Serializable;

/**
 * New app version as answered by URL_GETUPDATE.
 */
public class AppVersion implements Serializable {
    /**
     * Fixed so that serialized copies stay readable after the class changes.
     */
    private static final long serialVersionUID = 1L;
    private String versionName;
    private String updatePath;//下载地址
    private String updateExplain;//更新说明

    public String getVersionName() {
        return versionName;
    }

    public String getUpdatePath() {
        return updatePath;
    }

    public String getUpdateExplain() {
        return updateExplain;
    }
}
