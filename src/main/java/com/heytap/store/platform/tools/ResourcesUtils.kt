/*
 * Each lookup goes through the Application from ContextGetterUtils; getColor uses ContextCompat,
 * which picks the right framework call for the running API level.
 */
package com.heytap.store.platform.tools

import androidx.core.content.ContextCompat

/** The application's resources by id. */
object ResourcesUtils {
    @JvmStatic
    fun getString(id: Int): String = ContextGetterUtils.getApp().getString(id)

    @JvmStatic
    fun getColor(id: Int): Int = ContextCompat.getColor(ContextGetterUtils.getApp(), id)

    @JvmStatic
    fun getDimensionPixelSize(id: Int): Int = ContextGetterUtils.getApp().resources.getDimensionPixelSize(id)
}
