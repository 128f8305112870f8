/*
 * Stand-in for XXPermissions' com.hjq.permissions.Permission (XXPermissions is not served by any registry here).
 * The permission names the app asks for; they are Android's own names.
 */
package com.hjq.permissions;

public final class Permission {
    public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";

    private Permission() {
    }
}
