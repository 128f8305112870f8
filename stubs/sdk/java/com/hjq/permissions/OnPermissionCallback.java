/*
 * Stand-in for XXPermissions' com.hjq.permissions.OnPermissionCallback (XXPermissions is not served here).
 * After a request: onGranted(granted, all) when at least one permission is held (all = every one asked
 * for is held); onDenied(denied, never) when at least one is not (never = at least one of them may not be
 * asked for again, so only the system settings can grant it). Both can be called for one request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
