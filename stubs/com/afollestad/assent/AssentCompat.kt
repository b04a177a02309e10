// Stand-in for the Assent calls the shop makes (hasPermissions, requestPermissions and the result's
// granted / denied / permanentlyDenied properties), which the served Assent 3.0.0-RC4 offers under
// other names: each hands on to RC4's isAllGranted, askForPermissions and AssentResult.
@file:JvmName("AssentCompat")

package com.afollestad.assent

import android.app.Activity
import android.content.Context

fun Context.hasPermissions(vararg permissions: Permission): Boolean = isAllGranted(*permissions)

fun Activity.requestPermissions(vararg permissions: Permission, requestCode: Int = 20, callback: (AssentResult) -> Unit) =
    askForPermissions(*permissions, requestCode = requestCode, callback = callback)

val AssentResult.granted: Set<Permission> get() = granted()

val AssentResult.denied: Set<Permission> get() = denied()

val AssentResult.permanentlyDenied: Set<Permission> get() = permanentlyDenied()
