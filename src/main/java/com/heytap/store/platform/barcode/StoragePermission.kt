package com.heytap.store.platform.barcode

import android.app.Activity
import com.heytap.store.base.core.util.permission.PermissionDialog

/** True when the album may be read; otherwise asks for the storage (media) permission and gives false. */
fun checkAndRequestReadExternalStoragePermission(activity: Activity): Boolean =
    PermissionDialog.recheckMediaDialog(activity, 1)
