package com.heytap.store.platform.permission;

import java.util.List;

/** The outcome of a permission request: the granted and the denied permissions' names. */
public interface PermissionCallback {
    void onGranted(List<String> permissions, boolean isAllGranted);

    void onDenied(List<String> permissions, boolean isPermanentlyDenied);
}
