package com.drasara.fatbird.eventbus;

/**
 * A permission request result forwarded over the EventBus to the screen that asked.
 */
public class Permission {
    private int requestCode;
    private String[] permissions;
    private int[] grantResults;

    public Permission(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int[] getGrantResults() {
        return grantResults;
    }
}
