/*
 * A plain bean of four update fields: version name, download path, version code and an update
 * flag. Each has a getter and setter, and they default to null, null, 0 and false.
 */
package com.drasara.fatbird.update;

/**
 * Update state kept in the "appinfor" preferences.
 */
public class Update_VersionInforBean {
    private String versionName;
    private String updatePath;
    /**
     * versionName and versionCode are stored separately, and nothing here keeps them in step.
     */
    private int versionCode;
    private boolean isUpdate;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdatePath() {
        return updatePath;
    }

    public void setUpdatePath(String updatePath) {
        this.updatePath = updatePath;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Named getIsUpdate rather than isUpdate, so JavaBeans introspection sees a property called
     * isUpdate, not update.
     */
    public boolean getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }
}
