/*
 * Provides Activity and Context extensions that check and request runtime permission groups
 * through the Assent library, with the groups taken from PermissionsGather. There are two request
 * families: one reports a single Boolean, and the other reports granted and denied lists to a
 * PermissionCallback. Each request first checks whether every permission in the list is already
 * held. If so, it answers at once without asking Assent to request anything. Otherwise Assent
 * requests the whole list, and its result is turned into the chosen callback shape.
 */
@file:JvmName("PermissionsKt")

package com.heytap.store.platform.permission

import android.app.Activity
import android.content.Context
import com.afollestad.assent.Permission
import com.afollestad.assent.denied
import com.afollestad.assent.granted
import com.afollestad.assent.hasPermissions
import com.afollestad.assent.permanentlyDenied
import com.afollestad.assent.requestPermissions

/**
 * 检测权限组是否授权了
 *
 * @param permissions 权限组申请
 */
internal fun Context.checkPermissions(permissions: PermissionsGather) = checkPermissions(permissions.value)

/**
 * 检测权限组是否授权了
 *
 * @param permissions 权限组申请
 */
internal fun Activity.checkPermissions(permissions: PermissionsGather) = checkPermissions(permissions.value)

/**
 * 检测权限组是否授权了
 *
 * @param permissions 权限组申请
 */
internal fun Context.checkPermissions(permissions: List<Permission>) = hasPermissions(*permissions.toTypedArray())

/**
 * 检测权限组是否授权了
 *
 * @param permissions 权限组申请
 */
internal fun Activity.checkPermissions(permissions: List<Permission>) = hasPermissions(*permissions.toTypedArray())

/**
 * 请求权限
 *
 * @param resultCallback 获取权限是否申请成功
 */
internal fun Activity.requestLocationPermissions(resultCallback: (Boolean) -> Unit) {
    // Goes through the private Activity-taking helper so that the LOCATION group gets the same
    // already-granted shortcut and all-granted check as the other groups.
    requestPermissions(this, resultCallback, gather = PermissionsGather.LOCATION)
}

/**
 * 请求权限
 *
 * @param permissions 权限组申请
 * @param resultCallback 获取权限是否申请成功
 */
internal fun Activity.requestPermissions(
    permissions: List<Permission>,
    resultCallback: (Boolean) -> Unit
) {
    // 已经申请了
    if (checkPermissions(permissions)) {
        // In this branch the callback runs synchronously, before this function returns. In the
        // other branch it runs later, when Assent delivers the result.
        resultCallback(true)
        return
    }
    // The callback gets true only if isAllGranted holds for every requested permission, so a
    // partial grant reports false.
    requestPermissions(*permissions.toTypedArray(), callback = {
        resultCallback.invoke(it.isAllGranted(*permissions.toTypedArray()))
    })
}

/**
 * 请求权限
 *
 * @param resultCallback 获取权限是否申请成功
 */
private fun requestPermissions(
    activity: Activity,
    resultCallback: (Boolean) -> Unit,
    gather: PermissionsGather
) {
    // 已经申请了
    val permissions = gather.value
    // Follows the same check-then-request flow as the list overload, but takes the list from the
    // gather's value.
    if (activity.checkPermissions(permissions)) {
        resultCallback(true)
        return
    }
    activity.requestPermissions(*permissions.toTypedArray(), callback = {
        resultCallback.invoke(it.isAllGranted(*permissions.toTypedArray()))
    })
}

/**
 * 请求权限
 *
 * @param resultCallback 获取权限是否申请成功
 */
internal fun Activity.requestCallRecordsPermissions(resultCallback: (Boolean) -> Unit) {
    requestPermissions(this, resultCallback, gather = PermissionsGather.CALL_LOG)
}

/**
 * 请求权限
 *
 * @param resultCallback 获取权限是否申请成功
 */
internal fun Activity.requestCameraPermissions(resultCallback: (Boolean) -> Unit) {
    requestPermissions(this, resultCallback, gather = PermissionsGather.CAMERA)
}

/**
 * 请求权限
 *
 * @param resultCallback 获取权限是否申请成功
 */
internal fun Activity.requestStoragePermissions(resultCallback: (Boolean) -> Unit) {
    requestPermissions(this, resultCallback, gather = PermissionsGather.STORAGE)
}

/**
 * 请求权限
 *
 * @param resultCallback 获取权限是否申请成功
 */
internal fun Activity.requestContactsPermissions(resultCallback: (Boolean) -> Unit) {
    requestPermissions(this, resultCallback, gather = PermissionsGather.CONTACTS)
}

/**
 * 请求权限
 *
 * @param resultCallback 获取权限是否申请成功
 */
internal fun Activity.requestCallPermissions(resultCallback: (Boolean) -> Unit) {
    requestPermissions(this, resultCallback, gather = PermissionsGather.CALL)
}

/** 请求日历权限 */
fun Activity.requestCalendarPermissions(resultCallback: (Boolean) -> Unit) = requestPermissions(this, resultCallback, gather = PermissionsGather.CALENDAR)


/**
 * Unwraps a gather into its permission list so that the PermissionCallback overloads below share
 * one implementation.
 */
private fun requestPermissions(
    activity: Activity,
    gather: PermissionsGather,
    callback: PermissionCallback
) = requestPermissions(activity, gather.value, callback)

/**
 * These overloads are chosen by callback type: passing a PermissionCallback selects this variant
 * instead of the Boolean one.
 */
internal fun Activity.requestLocationPermissions(resultCallback: PermissionCallback) {
    requestPermissions(this, PermissionsGather.LOCATION, resultCallback)
}

internal fun Activity.requestCallPermissions(resultCallback: PermissionCallback) {
    requestPermissions(this, PermissionsGather.CALL, resultCallback)
}

internal fun Activity.requestCallRecordsPermissions(resultCallback: PermissionCallback) {
    requestPermissions(this, PermissionsGather.CALL_LOG, resultCallback)
}

internal fun Activity.requestCameraPermissions(resultCallback: PermissionCallback) {
    requestPermissions(this, PermissionsGather.CAMERA, resultCallback)
}

internal fun Activity.requestContactsPermissions(resultCallback: PermissionCallback) {
    requestPermissions(this, PermissionsGather.CONTACTS, resultCallback)
}

internal fun Activity.requestStoragePermissions(resultCallback: PermissionCallback) {
    requestPermissions(this, PermissionsGather.STORAGE, resultCallback)
}

private fun requestPermissions(
    activity: Activity,
    list: List<Permission>,
    callback: PermissionCallback,
) {
    // When every permission is already held, onGranted receives the full list with true and
    // onDenied is not called.
    if (activity.checkPermissions(list)) {
        callback.onGranted(AssentUtil.permissionString(list), true)
        return
    }

    activity.requestPermissions(*list.toTypedArray()) {
        // isAllGranted is evaluated over the whole requested list. It is therefore false whenever
        // any requested permission was not granted, even though onGranted still fires for the
        // partial set.
        val isAllGranted = it.isAllGranted(*list.toTypedArray())
        val granted = it.granted
        val denied = it.denied
        val permanentlyDenied = it.permanentlyDenied

        // Both callbacks can fire for one result. For example, requesting A and B, granting A and
        // denying B calls onGranted([A], false) and then onDenied([B], ...). If both lists are
        // empty, neither callback fires.
        if (granted.isNotEmpty()) {
            callback.onGranted(AssentUtil.permissionString(granted), isAllGranted)
        }

        if (denied.isNotEmpty()) {
            // The second argument is true whenever the result's permanentlyDenied list is
            // non-empty.
            callback.onDenied(AssentUtil.permissionString(denied), !permanentlyDenied.isEmpty())
        }
    }
}
