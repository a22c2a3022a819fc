// Stand-in for PermissionMadeEasy's permission groups, each with the Android permissions it asks for.
package com.somesh.permissionmadeeasy.enums;

import android.Manifest;

public enum Permission {
    // The hosts compare the granted list with their one-entry {ACCESS_FINE_LOCATION} array.
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION);

    public final String[] manifestPermissions;

    Permission(String... manifestPermissions) {
        this.manifestPermissions = manifestPermissions;
    }
}
