/*
 * Converts a collection of Assent Permission values into their string values, keeping iteration
 * order and duplicates.
 */
package com.heytap.store.platform.permission

import com.afollestad.assent.Permission

internal object AssentUtil {

    fun permissionString(permissions: Collection<Permission>): List<String> {
        return mutableListOf<String>().apply {
            permissions.forEach {
                add(it.value)
            }
        }
    }


}
