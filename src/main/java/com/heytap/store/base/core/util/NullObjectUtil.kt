package com.heytap.store.base.core.util

object NullObjectUtil {
    @JvmStatic
    fun isNullOrEmpty(array: Array<*>?): Boolean = array == null || array.isEmpty()

    /** Whether [index] points at an element of [list]; false for a null list. */
    @JvmStatic
    fun isIndexInOfBounds(list: List<*>?, index: Int): Boolean = list != null && index >= 0 && index < list.size

    /** Whether [list] is null or empty, or has no element at [index]. */
    @JvmStatic
    fun isNullOrEmptyOrIndexOut(list: List<*>?, index: Int): Boolean = list.isNullOrEmpty() || !isIndexInOfBounds(list, index)

    @JvmStatic
    fun isNullOrEmpty(list: Collection<*>?): Boolean = list == null || list.isEmpty()

    @JvmStatic
    fun isNull(any: Any?): Boolean = any == null
}
