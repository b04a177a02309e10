/*
 * Groups permissions into named sets that are requested together; each constant carries its list
 * in value.
 */
package com.heytap.store.platform.permission

import com.afollestad.assent.Permission

/** The permission groups the shop asks for together. */
enum class PermissionsGather(val value: List<Permission>) {
    /**
     * Fine and coarse location are asked together; LocationServiceImpl accepts either one.
     */
    LOCATION(listOf(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)),
    CALL_LOG(listOf(Permission.READ_CALL_LOG)),
    CAMERA(listOf(Permission.CAMERA)),
    STORAGE(listOf(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)),
    CONTACTS(listOf(Permission.READ_CONTACTS)),
    CALL(listOf(Permission.CALL_PHONE)),
    CALENDAR(listOf(Permission.READ_CALENDAR, Permission.WRITE_CALENDAR))
}
