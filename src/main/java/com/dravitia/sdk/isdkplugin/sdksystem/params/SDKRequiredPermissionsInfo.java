package com.dravitia.sdk.isdkplugin.sdksystem.params;

public class SDKRequiredPermissionsInfo {
    private final String[] dynamicPermissions;

    public SDKRequiredPermissionsInfo(String[] dynamicPermissions) {
        this.dynamicPermissions = dynamicPermissions;
    }

    /**
     * Permissions that must be requested at run time (Android 6.0 and later).
     */
    public String[] getDynamicPermissions() {
        return dynamicPermissions;
    }
}
