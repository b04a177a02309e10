/*
 * Small collection helpers; isNullOrEmpty treats null like an empty collection.
 */
package com.platform.usercenter.mctools.datastructure

object Lists {
    @JvmStatic
    fun <T> newArrayList(): ArrayList<T> = ArrayList()

    @JvmStatic
    fun isNullOrEmpty(list: Collection<*>?): Boolean = list == null || list.isEmpty()
}
