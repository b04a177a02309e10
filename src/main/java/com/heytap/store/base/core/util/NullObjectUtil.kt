package com.heytap.store.base.core.util

object NullObjectUtil {
    @JvmStatic
    fun isNullOrEmpty(array: Array<*>?): Boolean = array == null || array.isEmpty()
}
